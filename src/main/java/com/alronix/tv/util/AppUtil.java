package com.alronix.tv.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtil {

    /**
     * A stored user id other than the guest id "temp2021" means a real login.
     */
    public static boolean checkLoginState() {
        String userId = MmkvDb.getInstance().getString("user_id");
        // The guest id is matched ignoring case; null and empty both mean logged out.
        return !TextUtils.isEmpty(userId) && !"temp2021".equalsIgnoreCase(userId);
    }

    /**
     * Millisecond timestamp to a date such as 2025-01-02.
     */
    public static String stampToDate(long stamp) {
        // A new formatter per call, as SimpleDateFormat is not thread-safe; the device time zone
        // applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(stamp));
    }

    /**
     * Milliseconds to mm:ss, or H:mm:ss from one hour on.
     */
    public static String formatDuration(int ms) {
        // Truncates to whole seconds: 59999 ms gives 00:59, and 3600000 gives 1:00:00.
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds to mm:ss.
     */
    public static String formatDuration2(long seconds) {
        // From 3600 seconds on this gives H:mm:ss; above 2147483 seconds the int product
        // overflows.
        return formatDuration((int) (seconds * 1000));
    }

    /**
     * Seconds to whole minutes, e.g. 1800 gives "30分钟".
     */
    public static String timeConversion(long seconds) {
        // Leftover seconds are dropped: 119 gives 1分钟.
        return seconds / 60 + "分钟";
    }

    /**
     * Seconds to mm:ss.
     */
    public static String transfer(int seconds) {
        // Same limits: H:mm:ss from 3600 seconds, and int overflow above 2147483 seconds.
        return formatDuration(seconds * 1000);
    }

    /**
     * Language tag such as zh-CN, for the Accept-Language header.
     */
    public static String getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale.toLanguageTag();
    }
}
