/*
 * Exercises MenuHelper through the real menus of MainActivity and Activity_SaveShare. It selects
 * items by the ids 1 to 4 and reads the intent each one starts from the activity's shadow. A
 * second test checks that the notification extra raises a dialog both when it reaches a running
 * screen through a new intent and when it comes with the launch intent.
 */
package com.valvora.naturedualphotoframe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valvora.naturedualphotoframe.Activity_SaveShare;
import com.valvora.naturedualphotoframe.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuHelperTest {
    /**
     * The link rateApp must open: the store prefix followed by this app's package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.valvora.naturedualphotoframe";

    @Test
    public void menuItemsOfBothScreensStartTheirIntents() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // On the main screen, item ids 1 to 4 map to rate, share, more apps and privacy policy.
        assertView(select(main, menu, 1), STORE);
        Intent share = select(main, menu, 2);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // This exact text requires the app name resource to read "Photo Frame".
        assertEquals("Photo Frame\n" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertView(select(main, menu, 3), "https://example.com/more-apps");
        assertView(select(main, menu, 4), "https://example.com/privacy-policy");

        Activity result = Robolectric.setupActivity(Activity_SaveShare.class);
        menu = new RoboMenu(result);
        result.onCreateOptionsMenu(menu);
        assertView(select(result, menu, 1), STORE);
        assertEquals(Intent.ACTION_CHOOSER, select(result, menu, 2).getAction());
        assertView(select(result, menu, 3), "https://example.com/more-apps");
    }

    @Test
    public void notificationMessageIsShownOnlyWhenPresent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A plain launch with no extra must not raise any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // newIntent delivers the intent to the running activity, which must also pass it to
        // handleNotification, not only at creation.
        controller.newIntent(new Intent().putExtra("notification_message", "Fresh frames"));
        assertMessage("Fresh frames");

        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("notification_message", "Welcome");
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertMessage("Welcome");
    }

    private static Intent select(Activity activity, RoboMenu menu, int id) {
        activity.onOptionsItemSelected(menu.findItem(id));
        // Each call consumes one recorded start, so the returned intent belongs to the item just
        // selected, provided that item started exactly one activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String link) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    private static void assertMessage(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertDialog puts the text from setMessage into the view with id android.R.id.message.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
