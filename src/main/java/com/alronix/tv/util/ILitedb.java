/*
 * Key-value storage contract: put and putObj store a value under a key, typed getters read it
 * back, and every primitive and String getter has an overload taking a default value; getObj and
 * getList read stored objects and lists by class.
 */
package com.alronix.tv.util;

import java.util.List;

/**
 * Local key-value storage, implemented by MmkvDb.
 */
public interface ILitedb {

    void put(String key, Object object);

    void putObj(String key, Object object);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    double getDouble(String key);

    double getDouble(String key, double defaultValue);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key);

    float getFloat(String key, float defaultValue);

    byte[] getBytes(String key);

    String getString(String key);

    String getString(String key, String defaultValue);

    <T> T getObj(String key, Class<T> tClass);

    <T> List<T> getList(String key, Class<T> tClass);

    void removeKey(String key);

    void clearAll();

    void closeLog();
}
