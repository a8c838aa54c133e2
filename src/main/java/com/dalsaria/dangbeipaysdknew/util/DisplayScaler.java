/*
 * Scales sizes from a design resolution to the current screen by proportion. initScreenSize must
 * run first, because it stores the display's pixel size in shared static fields; until then both
 * fields are zero and every scale method computes from zero.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayScaler {

    private static int screenWidth;
    private static int screenHeight;

    public static int scaleWidth(int width) {
        // Multiplies before dividing so integer division loses less; e.g. if the screen is 1920
        // wide and the design width 1280, 100 becomes 192000 / 1280 = 150.
        return width * screenWidth / DesignSize.width;
    }

    public static void initScreenSize(Activity activity) {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // A reported height of 672 is stored as 720, and 1008 as 1080; any other height is kept as
        // measured.
        if (screenHeight == 672) {
            screenHeight = 720;
        } else if (screenHeight == 1008) {
            screenHeight = 1080;
        }
    }

    public static int scaleHeight(int height) {
        return height * screenHeight / DesignSize.height;
    }

    public static int scaleUniform(int size) {
        // Divides the smaller screen side by the smaller design side, so one size fits both axes
        // and square elements stay square.
        return size * Math.min(screenWidth, screenHeight) / Math.min(DesignSize.width, DesignSize.height);
    }
}
