/*
 * Glide transformation: transform shrinks the image, copies its pixels, runs blurRows twice with
 * the buffers swapped, and builds a new ARGB_8888 bitmap. equals, hashCode and updateDiskCacheKey
 * all depend on radius and sampling, so Glide's caches reuse a result only for the same settings.
 */
package com.alronix.tv.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Box blur: the bitmap is shrunk by sampling, then blurred with a horizontal and a vertical pass
 * of the given radius.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.alronix.tv.util.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context) {
        // Defaults: radius 25, so each pixel averages 51 neighbours per pass, and no shrinking.
        this(context, 25, 1);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // sampling must be at least 1, since zero throws ArithmeticException; e.g. 1920x1080 with
        // sampling 4 becomes 480x270, and Math.max keeps a side from reaching 0. The result keeps
        // this shrunk size.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, temp, width, height);
        // temp holds the row-blurred image transposed; reading it as height rows of width and
        // transposing again returns the column-blurred result to normal row order in pixels.
        blurRows(temp, pixels, height, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each row over 2 * radius + 1 pixels (edges repeated) and writes the result
     * transposed, so a second call with width and height swapped blurs the columns.
     */
    private void blurRows(int[] in, int[] out, int width, int height) {
        int div = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // The first window is centred on x = 0: with radius 2 it sums p0, p0, p0, p1, p2.
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Each channel sum is at most 255 * div, so ints do not overflow; for a 1-pixel
                // row every index clamps to 0 and the pixel is unchanged.
                out[x * height + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int remove = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "." + sampling).getBytes(CHARSET));
    }
}
