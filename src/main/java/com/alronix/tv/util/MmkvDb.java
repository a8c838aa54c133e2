/*
 * Provides a process-wide key-value store backed by one MMKV instance opened in multi-process
 * mode, with Gson turning objects and lists into JSON strings and back. getInstance lazily creates
 * the shared wrapper, but initMmkvDb must run with a Context before any put or get, because the
 * mmkv and gson fields stay null until then. Primitive values go through typed encode overloads
 * and come back through typed decode calls with a default, while putObj, getObj and getList move
 * objects and lists as JSON text stored under the key.
 */
package com.alronix.tv.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : mmkv（多进程） 本地存储工具类
 */
public class MmkvDb implements ILitedb {

    private static final String TAG = "MmkvDb";
    /**
     * Handle to the store "InterProcessKV"; null until initMmkvDb runs.
     */
    private MMKV mmkv;
    private static MmkvDb mmkvDb;
    private Gson gson;

    /**
     * Only creates the wrapper object; storage still needs initMmkvDb before use.
     */
    public static MmkvDb getInstance() {
        if (mmkvDb == null) {
            synchronized (MmkvDb.class) {
                if (mmkvDb == null) {
                    mmkvDb = new MmkvDb();
                }
            }
        }
        return mmkvDb;
    }

    /**
     * Initializes the MMKV library, then opens the named store in multi-process mode so other
     * processes of the app see the same data; calling it again replaces both mmkv and gson.
     */
    public void initMmkvDb(Context context) {
        MMKV.initialize(context);
        mmkv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
        gson = new Gson();
    }

    @Override
    public void put(String key, Object object) {
        // Picks the encode overload from the runtime type; any other type, such as a Short or a
        // custom object, is stored as its toString text, and null becomes "", so put(key, null)
        // followed by getString(key) returns "".
        if (object instanceof String) {
            mmkv.encode(key, (String) object);
        } else if (object instanceof Integer) {
            mmkv.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            mmkv.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            mmkv.encode(key, (Float) object);
        } else if (object instanceof Long) {
            mmkv.encode(key, (Long) object);
        } else if (object instanceof Double) {
            mmkv.encode(key, (Double) object);
        } else if (object instanceof byte[]) {
            mmkv.encode(key, (byte[]) object);
        } else {
            if (object == null) {
                object = "";
            }

            mmkv.encode(key, object.toString());
        }
    }

    @Override
    public void putObj(String key, Object object) {
        // Stored as Gson JSON, meant to be read back with getObj or getList rather than a typed
        // getter.
        mmkv.encode(key, toJsonString(object));
    }

    @Override
    public int getInt(String key) {
        return mmkv.decodeInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        return mmkv.decodeDouble(key,0);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return mmkv.decodeDouble(key, defaultValue);
    }

    @Override
    public long getLong(String key) {
        return mmkv.decodeLong(key,0);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key) {
        return mmkv.decodeBool(key,false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    @Override
    public float getFloat(String key) {
        return mmkv.decodeFloat(key,0);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return mmkv.decodeFloat(key, defaultValue);
    }

    @Override
    public byte[] getBytes(String key) {
        return mmkv.decodeBytes(key);
    }

    @Override
    public String getString(String key) {
        // A missing key yields "" here, not null.
        return mmkv.decodeString(key,"");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    @Override
    public <T> T getObj(String key, Class<T> tClass) {
        // A missing key is read as "" and handed to Gson unchanged; any parse exception is caught
        // in stringToBean and turned into null.
        String json = mmkv.decodeString(key, "");
        return stringToBean(json, tClass);
    }

    @Override
    public <T> List<T> getList(String key, Class<T> tClass) {
        String json = mmkv.decodeString(key, "");
        // Never null: a missing key, malformed JSON or a null parse all end in a new empty
        // ArrayList.
        return stringToList(json, tClass);
    }

    @Override
    public void removeKey(String key) {
        mmkv.removeValueForKey(key);
    }

    @Override
    public void clearAll() {
        mmkv.clearAll();
    }

    @Override
    public void closeLog() {
        // Static setting, so it silences MMKV logging for every instance, not just this store.
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
    }

    private <T> T stringToBean(String jsonStr, Class<T> tClass) {
        try {
            return gson.fromJson(jsonStr, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private <T> List<T> stringToList(String json, Class<T> tClass) {
        List<T> list = null;
        try {
            // Builds List<tClass> at runtime because the erased T cannot appear in a TypeToken
            // literal; for example tClass = String.class gives List<String>.
            Type type = TypeToken.getParameterized(List.class, tClass).getType();
            list = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    private String toJsonString(Object object) {
        return gson.toJson(object);
    }

}
