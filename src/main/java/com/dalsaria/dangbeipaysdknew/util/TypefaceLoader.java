/*
 * Loads typefaces from app assets through one shared instance, which is created when
 * InstanceHolder is first used. Loading never throws; any failure returns null, so callers must
 * check the result.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * @功能: 字体加载工具类
 */
public class TypefaceLoader {

    private static final String TAG = "e";

    
    /**
     * 构造函数.
     */
    private TypefaceLoader() {

    }


    /**
     * 获取单例.
     * @return 实例本身
     */
    public static TypefaceLoader getInstance() {

        return InstanceHolder.INSTANCE;
    }


    /**
     * 加载字体
     * @param assetManager assertmanager
     * @param assetPath assertpath
     * @return typeface
     */
    public Typeface loadTypeface(AssetManager assetManager, String assetPath) {

        Typeface typeface = null;
        try {
            // Catching Throwable means errors, as well as exceptions such as a missing asset path,
            // end in a null result.
            typeface = Typeface.createFromAsset(assetManager, assetPath);
        } catch (Throwable ignored) {

        }

        return typeface;
    }




    /**
     * 单例容器
     */

    public static class InstanceHolder {
        private static TypefaceLoader INSTANCE = new TypefaceLoader();
    }
}
