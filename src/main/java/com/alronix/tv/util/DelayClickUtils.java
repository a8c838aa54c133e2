package com.alronix.tv.util;

public class DelayClickUtils {

    private static final long MIN_DELAY = 800;
    /**
     * One timestamp for the whole app, starting at 0, so the first click always passes.
     */
    private static long lastClickTime;

    /**
     * True when the previous accepted click, on any button, was less than 800 ms ago; such a click
     * is ignored and does not restart the window.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < MIN_DELAY) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
