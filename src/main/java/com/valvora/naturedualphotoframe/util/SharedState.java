/*
 * Holds process-wide static state that the screens read and write directly, with no
 * synchronization and no lifecycle of its own, so it is gone if the process is killed. The frame
 * array holds 25 distinct drawable ids. An index into it is the "id" extra the grid passes to the
 * editor. The bitmap stays null until the editor fills it.
 */
package com.valvora.naturedualphotoframe.util;

import android.graphics.Bitmap;

import com.valvora.naturedualphotoframe.R;

/**
 * State shared by the screens: the frames, in the order of the grid positions and of
 * Activity_EditFrame's percent tables, and the picture composed in the editor.
 */
public class SharedState {
    public static Integer[] frames = {
            R.drawable.frame_0, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9,
            R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14,
            R.drawable.frame_15, R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19,
            R.drawable.frame_20, R.drawable.frame_21, R.drawable.frame_22, R.drawable.frame_23, R.drawable.frame_24};

    /** Set by Activity_EditFrame.captureFrame, shown, saved and shared by Activity_SaveShare. */
    public static Bitmap bitmap;
}
