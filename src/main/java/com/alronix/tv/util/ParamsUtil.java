/*
 * Builds signed request parameter maps by changing and returning the caller's map. Each builder
 * drops entries whose value is null or empty, adds "dt" = "android" and, depending on the method,
 * the stored "token" and the stored "user_id" under "userId" read from MmkvDb, then signs the map
 * with SignUtils.signRequestNew and stores the result under "sign". The builders differ only in
 * which stored fields they add, so MmkvDb must be initialized first. An IOException from signing
 * is printed and leaves "sign" as "".
 */
package com.alronix.tv.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class ParamsUtil {

    public static Map<String, String> getParams(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // TextUtils.isEmpty is true for null and "", so both are dropped; removing through the
            // iterator avoids a ConcurrentModificationException, and an unmodifiable map would
            // throw here.
            if (TextUtils.isEmpty(entry.getValue())) {
                it.remove();
            }
        }
        // Added after filtering, so a missing stored token is still sent as an empty "token"
        // entry.
        map.put("token", MmkvDb.getInstance().getString("token"));
        map.put("dt", "android");
        String sign="";
        try {
            sign = com.alronix.tv.util.SignUtils.signRequestNew(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Put after signing, so the freshly computed signature is not part of the map it was
        // computed from.
        map.put("sign", sign);
        return map;
    }

    /**
     * Adds only "dt", with no stored token or userId.
     */
    public static Map<String, String> getNoTokenParams(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                it.remove();
            }
        }
        map.put("dt", "android");
        String sign="";
        try {
            sign = com.alronix.tv.util.SignUtils.signRequestNew(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        map.put("sign", sign);
        return map;
    }

    /**
     * Adds the same fields as getLoginedParams: dt, token and userId.
     */
    public static Map<String, String> getRegisterParams(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                it.remove();
            }
        }
        map.put("dt", "android");
        map.put("token", MmkvDb.getInstance().getString("token"));
        map.put("userId", MmkvDb.getInstance().getString("user_id"));

        String sign = "";
        try {
            sign = com.alronix.tv.util.SignUtils.signRequestNew(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        map.put("sign", sign);
        return map;
    }

    public static Map<String, String> getLoginedParams(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                it.remove();
            }
        }
        map.put("token", MmkvDb.getInstance().getString("token"));
        map.put("userId", MmkvDb.getInstance().getString("user_id"));
        map.put("dt", "android");
        String sign="";
        try {
            sign = com.alronix.tv.util.SignUtils.signRequestNew(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        map.put("sign", sign);
        return map;
    }

    /**
     * Adds the same fields as getParams: token and dt, but no userId.
     */
    public static Map<String, String> getOtherUserParams(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                it.remove();
            }
        }
        map.put("token", MmkvDb.getInstance().getString("token"));
        map.put("dt", "android");
        String sign = "";
        try {
            sign = com.alronix.tv.util.SignUtils.signRequestNew(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        map.put("sign", sign);
        return map;
    }

    /**
     * Returns only the signature but still changes the map: it adds an empty "sign" placeholder
     * plus userId and token, signs once, then filters empties, which always removes the
     * placeholder and any missing userId or token, and signs again. The second result is returned;
     * if only the second call throws, the first call's result is returned instead. The map is left
     * without a "sign" entry.
     */
    public static String getSignStr(Map<String, String> map) {
        String sign = "";
        map.put("sign", "");
        map.put("userId", MmkvDb.getInstance().getString("user_id"));
        map.put("token", MmkvDb.getInstance().getString("token"));
        try {
            sign = com.alronix.tv.util.SignUtils.signRequestNew(map);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                iterator.remove();
            }
        }
        try {
            sign = SignUtils.signRequestNew(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sign;
    }

}
