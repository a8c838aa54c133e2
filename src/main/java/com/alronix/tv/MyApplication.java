package com.alronix.tv;

import android.app.Application;

import com.alronix.tv.net.interceptor.ErrorInterceptor;
import com.alronix.tv.net.interceptor.HeaderInterceptor;
import com.alronix.tv.net.interceptor.LogInterceptor;
import com.alronix.tv.util.MmkvDb;
import com.fenravik.RetrofitManager;

/**
 * Sets up storage and the Retrofit client before any screen starts.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate has run; getInstance returns null before that.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the Retrofit base URL is read from a string resource through this instance.
        instance = this;
        // Storage is set up before the Retrofit client is built.
        MmkvDb.getInstance().initMmkvDb(this);
        // The client is built once per process, here, before any screen starts. The three
        // interceptors are added before build is called.
        RetrofitManager.getInstance()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(LogInterceptor.getLogInterceptor())
                .addInterceptor(new ErrorInterceptor())
                .build();
    }

    /**
     * Called once the user has agreed to the terms; no third-party SDK in this build needs
     * starting, so it does nothing and may be called any number of times.
     */
    public void initSDK() {
    }
}
