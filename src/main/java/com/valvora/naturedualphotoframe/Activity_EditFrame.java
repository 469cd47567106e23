/*
 * Lets the user fill the two photo slots of a chosen frame and then hands the composed picture on.
 * onCreate reads the frame index from the "id" extra, sizes two RelativeLayout panels from
 * screen-size percentages for that index, and stacks them under the frame image in frameLayout.
 * onWindowFocusChanged then moves the panels by position percentages, once the frame image has
 * been laid out. Tapping a panel opens the gallery picker, and onActivityResult loads the picked
 * file into a gesture-enabled view inside that panel. Next snapshots frameLayout into
 * SharedState.bitmap before starting Activity_SaveShare, which reads it from there.
 */
package com.valvora.naturedualphotoframe;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.valvora.naturedualphotoframe.util.SharedState;

public class Activity_EditFrame extends AppCompatActivity {
    FrameLayout frameLayout;
    ImageView frameImage;
    /**
     * Laid-out size of frameImage in pixels, read in onWindowFocusChanged as the base for the
     * panels' X and Y offsets and logged after each pick.
     */
    int frameImageHeight, frameImageWidth;
    RelativeLayout leftPanel, rightPanel;
    /**
     * Request codes the two panel click listeners pass to startActivityForResult; onActivityResult
     * compares the returned code with them to decide which panel the picked image belongs to.
     */
    int LEFT_PHOTO =2,RIGHT_PHOTO=3;
    GestureImageView leftPhoto, rightPhoto;
    /**
     * Shared by both panels: each pick, left or right, overwrites the path and the bitmap.
     */
    String photoPath;
    Bitmap photoBitmap,frameBitmap;
    /**
     * Frame drawables indexed by selectedFrame; the percentage tables below use the same index, so
     * every table needs an entry for each frame.
     */
    Integer[] frameImages=SharedState.frames;
    ImageView next, back;
    /**
     * Panel sizes in pixels, computed once in onCreate from the screen size rather than from the
     * frame image's size.
     */
    int leftPanelWidth, leftPanelHeight;
    int rightPanelWidth, rightPanelHeight;

    /**
     * Index of the frame being edited, taken from the launch intent; being static, it holds the
     * index of the most recently opened frame.
     */
    public static int selectedFrame;

    /*These values are initial percentage in respect to original width and original height*/
    double[] leftPanelWidthPercent={27.0,38.0,35.0,48.0,38.0,40.0,38.0,38.0,37.0,45.0,46.0,38.0,46.0,45.0,40.0,40.0,37,38,31,38,39,40,36,46,41};
    double[] leftPanelHeightPercent={64.0,77.0,47.0,78.0,61.0,64.0,68.0,65.0,61.0,74.0,76.0,62.0,59.0,74.0,75.0,64.0,84,73,52,63,55,63,58,67,58};
    /**
     * The X and Y tables are percentages of frameImage's laid-out width and height and are applied
     * in onWindowFocusChanged; the width and height tables are applied to the screen's pixel size
     * in onCreate.
     */
    double[] leftPanelXPercent={11.0, 10.0, 19.0, 2.0, 14.0, 3.0, 13.0, 9.0, 11.0, 5.0, 3.0, 10.0, 0.0, 5.0, 1.0, 0.0, 13, 4, 4, 2, 0, 2, 4, 0, 0};
    double[] leftPanelYPercent={30.0, 21.0, 2.0, 21.0, 20.0, 4.0, 11.0, 6.0, 20.0, 14.0, 5.0, 19.0, 18.0, 7.0, 20.0, 6.0, 9, 16, 28, 17, 3, 18, 2, 2, 11};
    double[] rightPanelWidthPercent={28.0, 37.0, 35.0, 47.0, 35.0, 42.0, 37.0, 42.0, 38.0, 44.0, 45.0, 38.0, 48.0, 47.0, 39.0, 39.0, 37, 36, 32, 37, 35, 38, 37, 45, 43};
    double[] rightPanelHeightPercent={64.0, 77.0, 47.0, 77.0, 57.0, 66.0, 66.0, 67.0, 61.0, 74.0, 71.0, 62.0, 57.0, 73.0, 75.0, 60.0, 77, 74, 52, 63, 57, 64, 62, 67, 60};
    double[] rightPanelXPercent={63.0, 54.0, 49.0, 50.0, 53.0, 52.0, 52.0, 49.0, 53.0, 51.0, 50.0, 50.0, 48.0, 47.0, 59.0, 61.0, 50, 59, 68, 61, 65, 61, 63, 55, 57};
    double[] rightPanelYPercent={21.0, 21.0, 52.0, 22.0, 23.0, 34.0, 11.0, 27.0, 19.0, 13.0, 5.0, 19.0, 41.0, 9.0, 3.0, 36.0, 13, 15, 26, 18, 38, 18, 38, 32, 8};

    /**
     * Created near the end of onCreate and shown from the Next button only when loaded; it is
     * reloaded after each dismissal.
     */
    private InterstitialAd interstitialAd;
    /**
     * Scales so the longer side becomes maxSize while keeping the aspect ratio. Smaller images are
     * enlarged too. For example, 4000x3000 at 2000 gives scale 0.5 and 2000x1500, while 1000x500
     * gives scale 2 and 2000x1000. filter is the flag passed to createScaledBitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bm, float maxSize, boolean filter) {
        float  scale = Math.min(maxSize / bm.getWidth(), maxSize / bm.getHeight());
        return Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * scale), Math.round(scale * bm.getHeight()), filter);
    }

    /**
     * Copies frameLayout's drawing cache (panels and frame overlay together) into a new bitmap, so
     * the snapshot outlives the cache being disabled, and publishes it through SharedState. It
     * must run before Activity_SaveShare starts, because that activity's onCreate reads
     * SharedState.bitmap.
     */
    private void captureFrame(){
        frameLayout.setDrawingCacheEnabled(true);
        frameBitmap= Bitmap.createBitmap(frameLayout.getDrawingCache());
        frameLayout.setDrawingCacheEnabled(false);
        SharedState.bitmap = frameBitmap;
    }

    @Override
    protected void onActivityResult(int request_code, int result_code, Intent data) {
        super.onActivityResult(request_code, result_code, data);
        // A cancelled pick returns here, leaving both panels as they were.
        if (result_code != RESULT_OK) {
            return;
        }
        // Left-panel result: the content URI is resolved to a file path through the MediaStore
        // DATA column. The file is decoded and scaled so its longer side is 2000 px, then set on
        // leftPhoto with pan, zoom up to 2x, double-tap and free rotation, fitted inside and
        // centred. Any exception in these steps is caught and dropped without telling the user.
        if (request_code == LEFT_PHOTO) {
            try {
                Uri uriImage = data.getData();
                String[] pathColumn = { MediaStore.Images.Media.DATA };                Cursor cursor = getContentResolver().query(uriImage, pathColumn, null, null, null);
                cursor.moveToFirst();
                photoPath = cursor.getString(cursor.getColumnIndex(pathColumn[0]));
                cursor.close();
                photoBitmap = BitmapFactory.decodeFile(photoPath);
                photoBitmap = scaleBitmap(photoBitmap, 2000, false);
                leftPhoto.setImageBitmap(photoBitmap);
                leftPhoto.getController().getSettings().setMaxZoom(2f).setPanEnabled(true).setZoomEnabled(true).setDoubleTapEnabled(true).setRotationEnabled(true).setExitEnabled(false).setRestrictRotation(false).setOverscrollDistance(0.0f, 0.0f).setOverzoomFactor(2f).setFillViewport(false).setFitMethod(Settings.Fit.INSIDE).setGravity(Gravity.CENTER);
                // leftPhoto is removed before being added again because addView refuses a view
                // that already has a parent, which would happen on a second pick. Removing and
                // re-adding frameImage keeps it the last child of frameLayout, so it is drawn over
                // the panels.
                frameLayout.removeView(frameImage);
                leftPanel.removeView(leftPhoto);
                leftPanel.addView(leftPhoto);
                frameLayout.addView(frameImage);
                Log.d("Data", "Width" + frameImageWidth + "Height" + frameImageHeight);
            } catch (Exception e) {
            }
        }
        // Same steps for the right panel and rightPhoto, reusing photoPath and photoBitmap from
        // the left branch.
        if (request_code == RIGHT_PHOTO) {
            try {
                Uri uriImage = data.getData();
                String[] pathColumn = { MediaStore.Images.Media.DATA };                Cursor cursor = getContentResolver().query(uriImage, pathColumn, null, null, null);
                cursor.moveToFirst();
                photoPath = cursor.getString(cursor.getColumnIndex(pathColumn[0]));
                cursor.close();
                photoBitmap = BitmapFactory.decodeFile(photoPath);
                photoBitmap = scaleBitmap(photoBitmap, 2000, false);
                rightPhoto.setImageBitmap(photoBitmap);
                rightPhoto.getController().getSettings().setMaxZoom(2f).setPanEnabled(true).setZoomEnabled(true).setDoubleTapEnabled(true).setRotationEnabled(true).setExitEnabled(false).setRestrictRotation(false).setOverscrollDistance(0.0f, 0.0f).setOverzoomFactor(2f).setFillViewport(false).setFitMethod(Settings.Fit.INSIDE).setGravity(Gravity.CENTER);
                frameLayout.removeView(frameImage);
                rightPanel.removeView(rightPhoto);
                rightPanel.addView(rightPhoto);
                frameLayout.addView(frameImage);
                Log.d("Data", "Width" + frameImageWidth + "Height" + frameImageHeight);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity__edit_frame);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Add Images");
        }
        frameLayout = findViewById(R.id.layout_frame);
        frameImage = findViewById(R.id.i_frame);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; the value indexes frameImages and every
        // percentage table, so it must be in range for all of them.
        selectedFrame = intent.getIntExtra("id", 0);
        frameImage.setImageResource(frameImages[selectedFrame]);
        // Both gesture views share one MATCH_PARENT params object, so each fills its panel once
        // added.
        leftPhoto = new GestureImageView(this);
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        leftPhoto.setLayoutParams(layoutparams);
        rightPhoto = new GestureImageView(this);
        rightPhoto.setLayoutParams(layoutparams);
        leftPanel = new RelativeLayout(this);
        rightPanel = new RelativeLayout(this);
        // Screen size in pixels; the panel sizes come from it because frameLayout has not been
        // measured yet during onCreate.
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;

        final ViewGroup.LayoutParams params = frameImage.getLayoutParams();
        // The posted runnable runs after frameLayout has been laid out and copies its size into
        // frameImage's layout params.
        frameLayout.post(new Runnable() {
            public void run() {
                params.width=frameLayout.getWidth();
                params.height=frameLayout.getHeight();
            }
        });
        frameImage.requestLayout();

        // Example: on a 1080-px-wide screen with frame 0, (int)(1080 * 27.0) is 29160, and integer
        // division by 100 gives a left panel 291 px wide. Heights use the screen height in the
        // same way.
        leftPanelWidth=(int)(width*leftPanelWidthPercent[selectedFrame])/100;
        leftPanelHeight=(int)(height*leftPanelHeightPercent[selectedFrame])/100;
        rightPanelWidth=(int)(width*rightPanelWidthPercent[selectedFrame])/100;
        rightPanelHeight=(int)(height*rightPanelHeightPercent[selectedFrame])/100;

        ViewGroup.LayoutParams leftPanelParams = new ViewGroup.LayoutParams(leftPanelWidth,leftPanelHeight);
        ViewGroup.LayoutParams rightPanelParams = new ViewGroup.LayoutParams(rightPanelWidth,rightPanelHeight);
        leftPanel.setLayoutParams(leftPanelParams);
        rightPanel.setLayoutParams(rightPanelParams);
        // removeAllViews detaches frameImage from its layout position so it can be added again.
        // Adding it last draws it above both panels.
        frameLayout.removeAllViews();
        frameLayout.addView(leftPanel);
        frameLayout.addView(rightPanel);
        frameLayout.addView(frameImage);

        // Opens the system image picker; the choice comes back to onActivityResult with
        // LEFT_PHOTO.
        leftPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.putExtra("view ", "v1");
                startActivityForResult(i, LEFT_PHOTO);
            }
        });

        rightPanel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RIGHT_PHOTO);
            }
        });

        back=findViewById(R.id.back);
        next=findViewById(R.id.next);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Snapshot first, then start Activity_SaveShare, then show the interstitial if one has
        // finished loading, so the ad appears over the new screen; with no loaded ad the tap just
        // navigates.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureFrame();
                Intent intent = new Intent(Activity_EditFrame.this, Activity_SaveShare.class);
                startActivity(intent);

                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        });


        /*-------Add Native Banner-----**/
        try {
            // If the banner fails to load, only the empty onError runs and the container stays
            // empty; exceptions during setup are swallowed, so the editor still opens.
            NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.edit_native_banner));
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


        try {
            //------Interstitial Ad-----//
            interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.edit_interstitial));
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Requesting a fresh ad after dismissal lets isAdLoaded turn true again for a
                    // later Next tap.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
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
    }
    /**
     * Renders the loaded banner with the HEIGHT_50 template and appends it to banner_container; it
     * is called from onAdLoaded, so it runs only after a successful load.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Create native UI using the ad metadata.
        View adView  = NativeBannerAdView.render(getApplicationContext(), nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);

        // Add the Ad view into the ad container.

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
    }

    /**
     * Runs when the window gains or loses focus, by which time frameImage has been laid out, so
     * its size is known; it runs again on later focus changes, such as returning from the picker.
     * Example: with frame 0 and a frameImage 1000 px wide and 1400 px high, the left panel lands
     * at x 110 and y 420.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        frameImageHeight = frameImage.getHeight();
        frameImageWidth = frameImage.getWidth();
        leftPanel.setX((float) (frameImageWidth*leftPanelXPercent[selectedFrame])/100);
        leftPanel.setY((float) (frameImageHeight*leftPanelYPercent[selectedFrame])/100);
        rightPanel.setX((float) (frameImageWidth*rightPanelXPercent[selectedFrame])/100);
        rightPanel.setY((float) (frameImageHeight*rightPanelYPercent[selectedFrame])/100);
        super.onWindowFocusChanged(hasFocus);
    }
}
