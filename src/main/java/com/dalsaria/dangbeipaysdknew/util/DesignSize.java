package com.dalsaria.dangbeipaysdknew.util;

/**
 * Screen size, in pixels, that the pay screen's sizes are written for.
 */
public class DesignSize {

    /**
     * 1280 by 720 is a 16:9 frame.
     */
    public static final int width = 1280;
    public static final int height = 720;
}
