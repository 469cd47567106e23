/*
 * Checks Activity_SaveShare under Robolectric with native graphics. It must show the bitmap left
 * in SharedState, save it as a JPEG in a "Photo Frame" folder of external storage, and share it as
 * a PNG through the FileProvider. Each test stores the picture before building the activity. The
 * options menu is driven by filling a RoboMenu and selecting an item by id. A null picture checks
 * that both actions then do nothing.
 */
package com.valvora.naturedualphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.valvora.naturedualphotoframe.util.SharedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Activity_SaveShareTest {

    /**
     * The picture must be stored before setupActivity, since the screen shows it during start-up.
     * Passing null models reaching the screen with nothing composed.
     */
    private Activity_SaveShare open(Bitmap picture) {
        SharedState.bitmap = picture;
        return Robolectric.setupActivity(Activity_SaveShare.class);
    }

    private static void select(Activity_SaveShare activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        // The RoboMenu has to be filled first, or findItem would have no item to return.
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    @Test
    public void showsTheComposedPictureAndGoesUp() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Activity_SaveShare activity = open(picture);

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Save Image", actionBar.getTitle());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        ImageView display = activity.findViewById(R.id.img_display);
        // assertSame shows the screen displays that very bitmap object, with no copy or rescale.
        assertSame(picture, ((BitmapDrawable) display.getDrawable()).getBitmap());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());

        // Home, the up arrow, must finish the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesAJpegAndScansItOnlyWhenThereIsAPicture() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frame");
        // With no picture, saving must neither create the folder nor show a toast.
        select(open(null), R.id.save_b);
        assertFalse(folder.exists());
        assertNull(ShadowToast.getTextOfLatestToast());

        select(open(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)), R.id.save_b);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name is FILENAME- followed by digits and .jpg, and 0xFF 0xD8 is the JPEG
        // start-of-image marker.
        assertTrue(saved[0].getName().matches("FILENAME-\\d+\\.jpg"));
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head(saved[0], 2));
        assertEquals("Image Saved Successfully...", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast must ask the media scanner to index the saved file by its file Uri.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void saveLeavesEarlierImagesInPlace() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frame");
        folder.mkdirs();
        // FILENAME-0 to FILENAME-9998 already exist, so the save must land on the one free name,
        // FILENAME-9999.jpg, leaving 10000 files and overwriting none.
        for (int i = 0; i < 9999; i++) new File(folder, "FILENAME-" + i + ".jpg").createNewFile();
        select(open(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)), R.id.save_b);
        assertEquals(10000, folder.list().length);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head(new File(folder, "FILENAME-9999.jpg"), 2));
    }

    @Test
    public void shareWritesAPngAndOffersItThroughTheFileProvider() throws IOException {
        Activity_SaveShare empty = open(null);
        select(empty, R.id.share_b);
        // A missing picture must start nothing at all.
        assertNull(shadowOf(empty).getNextStartedActivity());

        Activity_SaveShare activity = open(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        select(activity, R.id.share_b);

        // The share file has a fixed name in the external cache dir, and 0x89 'P' 'N' 'G' begins
        // every PNG.
        File file = new File(activity.getExternalCacheDir(), "toshare.png");
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head(file, 4));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name plus .fileprovider, the same one MenuHelper.shareImage
        // builds.
        assertEquals("com.valvora.naturedualphotoframe.fileprovider", stream.getAuthority());
        // Reading the Uri back through the content resolver shows the provider maps it to the
        // written file, with the same byte count.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(file.length(), in.readAllBytes().length);
        }
    }

    /**
     * Reads at most count bytes; a shorter file returns fewer bytes, which fails the array
     * comparisons.
     */
    private static byte[] head(File file, int count) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return in.readNBytes(count);
        }
    }
}
