/*
 * Shows the frame catalogue from SharedState.frames in a grid and opens Activity_EditFrame for the
 * tapped frame. The tapped grid position is passed as the "id" extra, which the editor uses as its
 * frame index. onCreate also requests any missing storage and internet permissions, loads a native
 * banner and an interstitial ad, and hands the launch intent to MenuHelper.handleNotification.
 * onNewIntent forwards later intents only when they carry a non-empty notification_message.
 */
package com.valvora.naturedualphotoframe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.valvora.naturedualphotoframe.adapter.FrameAdapter;
import com.valvora.naturedualphotoframe.util.MenuHelper;
import com.valvora.naturedualphotoframe.util.SharedState;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    GridView gridView;
    /**
     * The same array the editor indexes, so grid positions line up with frame indexes.
     */
    Integer[] frameImages=SharedState.frames;
    private NativeBannerAd nativeBannerAd;
    private InterstitialAd interstitialAd;
    MenuHelper menuHelper;

    /**
     * Collects each of the three permissions not yet granted and requests them together with
     * request code 1. It returns false when a request was made and true when all were already
     * granted. Example: with only read granted, INTERNET and WRITE_EXTERNAL_STORAGE are requested.
     */
    private boolean checkPermissions() {
        int internetPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permission = new ArrayList<String>();
        if (internetPermission != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.INTERNET);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permission.isEmpty()) {
            ActivityCompat.requestPermissions(this, permission.toArray(new
                    String[permission.size()]), 1);
            return false;
        }
        return true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("Select Frame");
        }
        menuHelper=new MenuHelper(this);
        gridView = findViewById(R.id.gv_images);

        /*-------Add Native Banner-----**/
        try {
            nativeBannerAd = new NativeBannerAd(this, getString(R.string.main_native_banner));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Inflate Native Banner Ad into Container
                    inflateAd(nativeBannerAd);

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
            };
            // Request an ad
            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        }catch (Exception e){}

        // The adapter shows frameImages in array order, so a tapped position is also the frame's
        // index.
        gridView.setAdapter(new FrameAdapter(this, frameImages));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent intent = new Intent(MainActivity.this, Activity_EditFrame.class);
                intent.putExtra("id", position);
                startActivity(intent);
                // interstitialAd is read at tap time, after onCreate has assigned it further down;
                // the ad is shown only once loaded, over the editor that was just started.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        checkPermissions();

            try {
                //------Interstitial Ad-----//
                interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.main_interstitial));
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Requesting a fresh ad after dismissal lets a later grid tap show another
                        // interstitial.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                interstitialAd.setAdListener(interstitialAdListener);
                interstitialAd.loadAd();

            }catch (Exception e){}
            // Here the launch intent goes to MenuHelper without the notification_message check
            // that onNewIntent applies.
            menuHelper.handleNotification(getIntent());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 4 are the cases onOptionsItemSelected switches on; returning true makes
        // the menu visible.
        menu.add(0,1,0, "Rate App");
        menu.add(0,2,0, "Share App");
        menu.add(0,3,0, "More App");
        menu.add(0,4,0, "Privacy Policy");
        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the check and handleNotification
        // below see it instead of the launch intent.
        setIntent(intent);
        if(getIntent()!=null&&getIntent().getStringExtra("notification_message")!=null&&!getIntent().getStringExtra("notification_message").equals("")){
            menuHelper.handleNotification(getIntent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Ids 1 to 3 break to the super call at the end, Privacy Policy returns true at once, and
        // any other id returns false without reaching super.
        switch (id){
            case 1:
                menuHelper.rateApp();
                break;
            case 2:
                menuHelper.shareApp();
                break;
            case 3:
                menuHelper.moreApps();
                break;
            case 4:
                menuHelper.privacyPolicy();
                return true;
            default:
                return false;

        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Renders the loaded banner with the HEIGHT_120 template into banner_container; it runs from
     * onAdLoaded, so nothing is added if loading fails.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Create native UI using the ad metadata.
        View adView  = NativeBannerAdView.render(MainActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);

        // Add the Ad view into the ad container.

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
    }


}
