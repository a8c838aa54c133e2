/*
 * Reads user profile values from MmkvDb with caller-supplied fallbacks, and adds two small helpers
 * for view visibility.
 */
package com.alronix.tv.util;

import android.text.TextUtils;
import android.view.View;

public class UserUtil {
    /**
     * 获取微信信息（昵称）
     */
    public static String getUserName(String fallback) {
        String name = MmkvDb.getInstance().getString("vx_nickname");
        // A stored empty string counts as absent, so the fallback is returned.
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return fallback;
        }
    }

    /**
     * 获取微信信息（头像）
     */
    public static String getUserImage(String fallback) {
        String image = MmkvDb.getInstance().getString("vx_image");
        if (!TextUtils.isEmpty(image)) {
            return image;
        } else {
            return fallback;
        }
    }

    /**
     * 获取当前是否是真用户
     */
    public static boolean isRealUser() {
        // Case-insensitive; a missing user_id reads as "", which does not match, so it counts as a
        // real user.
        return !"temp2021".equalsIgnoreCase(MmkvDb.getInstance().getString("user_id"));
    }

    public static void setVisible(View view, Boolean isVisible) {
        // Hiding uses INVISIBLE, which keeps the view's layout space, unlike setGone; a null
        // Boolean throws on unboxing.
        view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setGone(View view, Boolean isGone) {
        view.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }
}
