package com.alronix.tv.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static GsonUtil gsonUtil;
    private final Gson gson = new Gson();

    /**
     * Not synchronized: concurrent first calls can build two instances, each with its own Gson.
     */
    public static GsonUtil getInstance() {
        if (gsonUtil == null) {
            gsonUtil = new GsonUtil();
        }
        return gsonUtil;
    }

    /**
     * Null, empty or unparsable text gives null instead of an exception; callers check for null.
     */
    public <T> T toObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            // Parse errors are only logged; the caller sees null.
            e.printStackTrace();
            return null;
        }
    }
}
