package com.alronix.tv.util;

import android.view.View;

public class FocusViewUtils {

    /**
     * Focus scale of each type: 0 small (banners, buttons), 1 medium (tabs, cards), 2 teacher and
     * course tiles.
     */
    private static final float[] SCALES = {1.05f, 1.1f, 1.08f};

    /**
     * Animates to an absolute scale, so repeated calls with the same state do nothing more.
     */
    public static void scaleView(View view, int type, boolean hasFocus) {
        // type must be 0, 1 or 2, else ArrayIndexOutOfBoundsException; losing focus always returns
        // the scale to 1.
        float scale = hasFocus ? SCALES[type] : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
    }
}
