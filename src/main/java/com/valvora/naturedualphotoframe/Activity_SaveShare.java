/*
 * Shows the composed frame that Activity_EditFrame left in SharedState.bitmap and offers, from the
 * options menu, to save it as a JPEG in external storage or share it as a PNG through MenuHelper.
 * The menu also has app-level rate, share and more-apps actions. Save and share read
 * SharedState.bitmap at the moment the item is tapped, and both do nothing when it is null. A
 * native ad is loaded and added to banner_container once ready.
 */
package com.valvora.naturedualphotoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.valvora.naturedualphotoframe.util.MenuHelper;
import com.valvora.naturedualphotoframe.util.SharedState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class Activity_SaveShare extends AppCompatActivity {

    ImageView imageView;
    MenuHelper menuHelper;

    /**
     * Saves into a folder named after the app at the external storage root. The name uses a random
     * number from 0 to 9999, drawn again while a file with that name exists, so no earlier image is
     * replaced.
     */
    private void saveImage(Bitmap bitmap) {
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory()
                + "/"+getResources().getString(R.string.app_name));
        // If the folder can't be created, opening the stream below throws and the method returns
        // without a toast.
        sdCardDirectory.mkdirs();
        do {
            // Names look like FILENAME-4821.jpg, with the number between 0 and 9999.
            String fileName = "FILENAME-"+ new Random().nextInt(10000) +".jpg";
            savedFile = new File(sdCardDirectory, fileName);
        } while (savedFile.exists());
        // try-with-resources closes the stream on both success and failure; 100 is the highest
        // JPEG quality setting.
        try (FileOutputStream fOut = new FileOutputStream(savedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure the method stops here, so neither the toast nor the media-scan
            // broadcast happens.
            return;
        }
        Toast.makeText(this,"Image Saved Successfully...", Toast.LENGTH_SHORT).show();
        if (savedFile.getPath() != null) {
            // Asks the media scanner to index the new file so that gallery apps list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(savedFile);
            intent.setData(contentUri);
            getApplicationContext().sendBroadcast(intent);
        }else{

            Log.d("Data","Save Image Again");
        }
    }


    /**
     * Last file chosen by saveImage; each save replaces the reference.
     */
    File savedFile;
    private NativeAd nativeAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__save_share);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Save Image");
        }

        menuHelper=new MenuHelper(this);
        imageView=findViewById(R.id.img_display);

        try {
            nativeAd = new NativeAd(this, getString(R.string.save_native));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Inflate Native Ad into Container
                    inflateAd(nativeAd);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
            };
            // Request an ad
            nativeAd.setAdListener(nativeAdListener);
            nativeAd.loadAd();
        }catch (Exception e){}
        // Displays the image captured by Activity_EditFrame; if none has been stored, the view
        // stays empty.
        imageView.setImageBitmap(SharedState.bitmap);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu resource holding share_b and save_b, then adds three text items with
        // ids 1 to 3, which onOptionsItemSelected maps to MenuHelper calls.
        getMenuInflater().inflate(R.menu.menu_saveshare, menu);
        menu.add(0,1,0, "Rate App");
        menu.add(0,2,0, "Share App");
        menu.add(0,3,0, "More App");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every case breaks out to the super call at the end, so the superclass result is what
        // gets returned.
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
            // Writes a PNG copy to the external cache as toshare.png, overwriting the previous one
            // on each share, then passes that file to MenuHelper. Like saving, sharing is skipped when
            // no composed image has been stored, and when the file can't be written.
            case R.id.share_b:
                if (SharedState.bitmap == null) break;
                File mediaStorage=getApplicationContext().getExternalCacheDir();
                File file = new File(mediaStorage,"toshare.png");
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    SharedState.bitmap.compress(Bitmap.CompressFormat.PNG,100,fOut);
                    fOut.flush();
                } catch (IOException e) {
                    break;
                }
                menuHelper.shareImage(file,false);
                break;
            case R.id.save_b:
                if(SharedState.bitmap!=null){
                    saveImage(SharedState.bitmap);
                }
                break;
            case 1:
                menuHelper.rateApp();
                break;
            case 2:
                menuHelper.shareApp();
                break;
            case 3:
                menuHelper.moreApps();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Renders the loaded ad with the HEIGHT_300 template and appends it to banner_container; it is
     * called from onAdLoaded.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Create native UI using the ad metadata.
        View adView  = NativeAdView.render(Activity_SaveShare.this, nativeAd, NativeAdView.Type.HEIGHT_300);
        // Add the Ad view into the ad container.

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
    }

}
