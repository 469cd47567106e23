/*
 * Wraps one Activity and starts the app's outbound intents from it: the store page, a text share
 * of the app, pages whose addresses come from string resources, and an image share. Every link
 * action ends as an ACTION_VIEW of a parsed string, and both shares wrap an ACTION_SEND in a
 * chooser. handleNotification does not start anything; it reads the intent's message extra and
 * raises a dialog over the same activity.
 */
package com.valvora.naturedualphotoframe.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.valvora.naturedualphotoframe.R;

import java.io.File;

/**
 * The menu actions that MainActivity and Activity_SaveShare share, and the notification message.
 */
public class MenuHelper {
    /**
     * The package name is appended to this prefix, so rateApp and shareApp both point at this
     * app's own listing.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";
    private final Activity activity;

    public MenuHelper(Activity activity) {
        this.activity = activity;
    }

    public void rateApp() {
        openLink(STORE_LINK + activity.getPackageName());
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a newline, then the store address for this package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n"
                + STORE_LINK + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }

    public void moreApps() {
        openLink(activity.getString(R.string.more_apps_url));
    }

    public void privacyPolicy() {
        openLink(activity.getString(R.string.privacy_policy_url));
    }

    /**
     * Shows a non-empty "notification_message" extra in a dialog; an intent without one shows
     * nothing.
     */
    public void handleNotification(Intent intent) {
        String message = intent.getStringExtra("notification_message");
        if (message != null && !message.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Shares an image file through a chooser. The file is handed on as a content Uri of the app's
     * FileProvider, since a file:// Uri may not leave the app.
     */
    public void shareImage(File file, boolean b) {
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app. getUriForFile throws IllegalArgumentException for a file outside
        // the paths that provider exposes.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this read grant, the app that receives the share could not open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * The system picks whichever installed app handles the address, such as a browser or the store
     * app.
     */
    private void openLink(String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
