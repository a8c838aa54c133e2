/*
 * Fixes the app's cache folder path on external storage when the class first loads.
 */
package com.alronix.tv.util;

import android.os.Environment;

public class Config {

    public static final String DEFAULT_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/AlronixTV";
}
