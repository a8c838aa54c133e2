// Stand-in for MMKV (com.tencent:mmkv): a key-value store kept in Android SharedPreferences instead of the native library.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(String id) {
        prefs = appContext.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir() + "/mmkv";
    }

    /**
     * The mode is ignored. In MMKV, MULTI_PROCESS_MODE lets several processes share one store.
     * Here each id gets a private SharedPreferences file with no locking across processes.
     */
    public static MMKV mmkvWithID(String id, int mode) {
        return new MMKV(id);
    }

    public static MMKV defaultMMKV() {
        return new MMKV("mmkv.default");
    }

    /**
     * Does nothing here, whereas MMKV sets the log level of its native code.
     */
    public static void setLogLevel(MMKVLogLevel level) {
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, double value) {
        // SharedPreferences has no double: the bits are kept as a long.
        return prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean encode(String key, byte[] value) {
        return prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    // A value stored under another type gives the default (e.g. "is_vip" written as a String, read as int).
    public int decodeInt(String key, int defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public double decodeDouble(String key, double defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Long ? Double.longBitsToDouble((Long) value) : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public float decodeFloat(String key, float defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Float ? (Float) value : defaultValue;
    }

    public byte[] decodeBytes(String key) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? Base64.decode((String) value, Base64.NO_WRAP) : null;
    }

    public String decodeString(String key, String defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }

    public int getInt(String key, int defaultValue) {
        return decodeInt(key, defaultValue);
    }

    /**
     * In MMKV, putInt comes from SharedPreferences.Editor, which MMKV implements; this stub
     * implements neither SharedPreferences nor its Editor.
     */
    public MMKV putInt(String key, int value) {
        encode(key, value);
        return this;
    }
}
