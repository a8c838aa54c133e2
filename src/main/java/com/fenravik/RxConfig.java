/*
 * Supplies fixed Retrofit settings: connect, read and write time-outs of 15 each, and the base URL
 * taken from AppConstants.BASE_ADDRESS.
 */
package com.fenravik;

import com.alronix.tv.constant.AppConstants;

/**
 * Retrofit settings; time-outs are in seconds.
 */
public class RxConfig {

    public static long getConnectTimeOut() {
        return 15;
    }

    public static long getReadTimeOut() {
        return 15;
    }

    public static long getWriteTimeOut() {
        return 15;
    }

    public static String getBaseUrl() {
        return AppConstants.BASE_ADDRESS;
    }
}
