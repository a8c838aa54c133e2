/*
 * Builds an OkHttp logging interceptor that writes request and response lines, headers and full
 * bodies to Logger at error level.
 */
package com.alronix.tv.net.interceptor;

import com.orhanobut.logger.Logger;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class LogInterceptor {

    public static Interceptor getLogInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                message -> {
                    Logger.e(message);
                });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }
}
