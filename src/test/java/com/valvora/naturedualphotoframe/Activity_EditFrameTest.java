/*
 * Drives Activity_EditFrame under Robolectric with native graphics, opened on frame 7, and checks
 * its layout, photo picking and the hand-off to the result screen. A fake gallery provider is
 * registered under the MediaStore authority, so a picked Uri resolves to a PNG that the test
 * writes into the cache dir. Each pick clicks a panel, answers the recorded ACTION_PICK request,
 * idles the main looper so the loading finishes, then checks the panel. The last test captures the
 * frame and reads pixels back from SharedState.bitmap.
 */
package com.valvora.naturedualphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.valvora.naturedualphotoframe.util.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Activity_EditFrameTest {
    /**
     * Any media Uri will do, since Gallery ignores the query arguments; it only needs the media
     * authority so the resolver routes the query to Gallery.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/1");
    private ActivityController<Activity_EditFrame> controller;
    private Activity_EditFrame activity;

    /** Plays the gallery: MediaStore's DATA column answers with the photo the test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that each pick can point it at the latest photo before the result arrives.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs exactly one value per column, so this answers only a one-column
            // projection such as the DATA column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void openFrameSeven() {
        // Registered before the activity is built, so the query made while handling the result
        // reaches Gallery instead of the real media provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // setup runs create, start and resume and makes the activity visible. The window focus
        // change is delivered as well, because the panel checks depend on what the activity does
        // once it has focus. The extra 7 selects SharedState.frames[7].
        controller = Robolectric.buildActivity(Activity_EditFrame.class,
                new Intent().putExtra("id", 7)).setup().windowFocusChanged(true);
        activity = controller.get();
    }

    @Test
    public void opensFrameWithPanelsSizedAndPlaced() {
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Add Images", actionBar.getTitle());
        // Masking with DISPLAY_HOME_AS_UP tests that one flag, whatever other display options are
        // set.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals((int) SharedState.frames[7], shadowOf(activity.frameImage.getDrawable()).getCreatedFromResId());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());

        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // The expected values repeat the activity's integer math. For example, a 320x470 px screen
        // gives (int)(320*38.0)/100 = 121 px wide and (int)(470*65.0)/100 = 305 px high for the
        // left panel.
        assertSize(activity.leftPanel, (int) (display.widthPixels * 38.0) / 100, (int) (display.heightPixels * 65.0) / 100);
        assertSize(activity.rightPanel, (int) (display.widthPixels * 42.0) / 100, (int) (display.heightPixels * 67.0) / 100);
        // Positions, unlike sizes, are percentages of the laid-out frame image, so its measured
        // size must be non-zero first.
        int frameWidth = activity.frameImage.getWidth();
        int frameHeight = activity.frameImage.getHeight();
        assertTrue(frameWidth > 0 && frameHeight > 0);
        // For example, a frame 320 px wide puts the left panel at x = 28.8 and the right panel at
        // x = 156.8.
        assertEquals(frameWidth * 9.0f / 100, activity.leftPanel.getX(), 0.01f);
        assertEquals(frameHeight * 6.0f / 100, activity.leftPanel.getY(), 0.01f);
        assertEquals(frameWidth * 49.0f / 100, activity.rightPanel.getX(), 0.01f);
        assertEquals(frameHeight * 27.0f / 100, activity.rightPanel.getY(), 0.01f);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picksPhotosIntoThePanelsUnderTheFrame() throws IOException {
        // Request code 2 belongs to the left panel and 3 to the right. The loaded bitmap is scaled
        // so its longer side is 2000 px and its ratio is kept: 400x300 becomes 2000x1500, 300x300
        // becomes 2000x2000, and 300x600 becomes 1000x2000.
        pick(activity.leftPanel, 2, Color.RED, 400, 300, Activity.RESULT_OK);
        assertPhoto(activity.leftPanel, 2000, 1500);

        // A cancelled pick must leave the panel empty; the same request is then repeated with
        // RESULT_OK.
        pick(activity.rightPanel, 3, Color.BLUE, 300, 300, Activity.RESULT_CANCELED);
        assertEquals(0, activity.rightPanel.getChildCount());
        pick(activity.rightPanel, 3, Color.BLUE, 300, 300, Activity.RESULT_OK);
        assertPhoto(activity.rightPanel, 2000, 2000);

        // Picking again into a filled panel must replace its photo, since assertPhoto demands
        // exactly one child.
        pick(activity.leftPanel, 2, Color.GREEN, 300, 600, Activity.RESULT_OK);
        assertPhoto(activity.leftPanel, 1000, 2000);
    }

    @Test
    public void nextHandsTheComposedPictureToTheResultScreen() throws IOException {
        pick(activity.leftPanel, 2, Color.RED, 400, 300, Activity.RESULT_OK);
        pick(activity.rightPanel, 3, Color.BLUE, 300, 400, Activity.RESULT_OK);

        // Next must capture the whole layout_frame, with the panels and the frame image together,
        // into SharedState.bitmap and start the result screen.
        activity.findViewById(R.id.next).performClick();

        Bitmap picture = SharedState.bitmap;
        FrameLayout frame = activity.findViewById(R.id.layout_frame);
        // The picture matches the frame container's size, not the frame image's.
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());
        // The panel centres must show the picked colours, so the frame drawable has to be
        // transparent at those points.
        assertEquals(Color.RED, pixelAtCentre(picture, activity.leftPanel));
        assertEquals(Color.BLUE, pixelAtCentre(picture, activity.rightPanel));
        // Near the top-left corner the pixel must be fully opaque and not the left photo's red, so
        // the photo must not show through there.
        assertTrue(Color.alpha(picture.getPixel(2, 2)) == 255 && picture.getPixel(2, 2) != Color.RED);
        assertEquals(Activity_SaveShare.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void pick(ViewGroup panel, int requestCode, int color, int width, int height, int resultCode)
            throws IOException {
        // Every pick reuses one cache file, and Gallery.path is pointed at it before the click, so
        // the result resolves to this photo.
        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getPath();
        // The bytes are kept to show afterwards that the activity only reads the picked file and
        // never rewrites it.
        byte[] original = Files.readAllBytes(photo.toPath());

        panel.performClick();
        // The click must start ACTION_PICK on the external images collection with the panel's
        // request code. The recorded request is then answered directly through the shadow.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        assertEquals(requestCode, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, resultCode, new Intent().setData(PICKED));
        // Idling the main looper runs any work the activity posted back to it, so the photo is in
        // place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
    }

    private void assertPhoto(ViewGroup panel, int width, int height) {
        assertEquals(1, panel.getChildCount());
        GestureImageView photo = (GestureImageView) panel.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
        FrameLayout frame = activity.findViewById(R.id.layout_frame);
        // layout_frame must keep exactly three children with the frame image last. This keeps the
        // frame drawn over both panels and shows that a pick adds its view inside the panel, not
        // to the frame.
        assertSame(activity.frameImage, frame.getChildAt(frame.getChildCount() - 1));
        assertEquals(3, frame.getChildCount());
    }

    private static void assertSize(ViewGroup panel, int width, int height) {
        // Reads the layout params the activity set rather than measured sizes, so the values match
        // its integer results exactly.
        assertEquals(width, panel.getLayoutParams().width);
        assertEquals(height, panel.getLayoutParams().height);
    }

    private static int pixelAtCentre(Bitmap picture, ViewGroup panel) {
        // getX and getY are offsets inside the panel's parent, and the picture is taken to start
        // at that parent's corner. For example, a panel at x 28.8 that is 121 px wide samples x =
        // (int) 89.3 = 89.
        return picture.getPixel((int) (panel.getX() + panel.getWidth() / 2f),
                (int) (panel.getY() + panel.getHeight() / 2f));
    }
}
