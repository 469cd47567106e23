/*
 * Checks MainActivity under Robolectric: its title and missing up arrow, the ad placeholder in the
 * banner, the storage permission request, and the frame grid. The grid test renders every adapter
 * position and follows two taps through to the intent that starts the editor.
 */
package com.valvora.naturedualphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.valvora.naturedualphotoframe.util.SharedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsTheFrameScreenWithAdAndPermissionRequest() {
        Application app = RuntimeEnvironment.getApplication();
        // Building from the package's launch intent shows that MainActivity is the screen the
        // launcher opens.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Select Frame", actionBar.getTitle());
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        // The banner's first child is the stub's native ad placeholder, whose text is "Ad".
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code must be 1, and the list must include both storage permissions; other
        // permissions may be requested as well.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
    }

    @Test
    public void gridShowsEachFrameAndATapOpensTheEditorOnIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = activity.findViewById(R.id.gv_images);

        assertEquals(25, grid.getAdapter().getCount());
        // All 25 ids must differ, so each grid position maps to exactly one frame.
        assertEquals(25, new HashSet<>(Arrays.asList(SharedState.frames)).size());
        for (int n = 0; n < 25; n++) {
            // No recycled view is passed, so each call builds a fresh ImageView.
            ImageView view = (ImageView) grid.getAdapter().getView(n, null, grid);
            assertEquals((int) SharedState.frames[n], shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        for (int n : new int[] {12, 24}) {
            // The position and id are both n, and the editor must receive the position as its "id"
            // extra, where -1 would mean the extra is missing. 24 is the last position.
            grid.performItemClick(grid, n, n);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Activity_EditFrame.class.getName(), started.getComponent().getClassName());
            assertEquals(n, started.getIntExtra("id", -1));
        }
    }
}
