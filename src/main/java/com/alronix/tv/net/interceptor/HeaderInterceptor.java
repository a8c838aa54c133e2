/*
 * OkHttp interceptor that adds user id, token, current app language and a dt=android marker to
 * each outgoing request before passing it on.
 */
package com.alronix.tv.net.interceptor;

import com.alronix.tv.MyApplication;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.MmkvDb;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HeaderInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The values are read from MmkvDb on every request, so a new login takes effect on the
        // next call, and missing entries are sent as empty strings. addHeader appends, so a
        // request that already carries one of these names ends up with two values for it.
        Request header = request.newBuilder()
                .addHeader("userId", MmkvDb.getInstance().getString("user_id",""))
                .addHeader("Accept-Language", AppUtil.getCurrentLanguage(MyApplication.getInstance().getApplicationContext()))
                .addHeader("dt","android")
                .addHeader("token", MmkvDb.getInstance().getString("token",""))
                .build();

        return chain.proceed(header);

    }

    /**
     * Copies a request body into an okio Buffer and returns its content decoded as UTF-8.
     */
    private String bodyToStr (RequestBody requestBody) throws Exception{
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return buffer.readUtf8();
    }
}
