/*
 * OkHttp interceptor that reads each response body into a string, tries to parse it as JSON and
 * read its code field, then passes on a rebuilt response carrying the same text.
 */
package com.alronix.tv.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // string() reads the whole body at once, so a large body is held fully in memory.
        String jsonStr = response.body().string();

        // 解析返回的 json，读取 code
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //下面两句不能少，主要是为了使response能够继续被使用。
        MediaType mediaType = response.body().contentType();
        // The content type taken from the original body is reused, so the rebuilt body keeps it.
        response = response.newBuilder()
                .body(ResponseBody.create(mediaType, jsonStr))
                .build();

        return response;
    }
}
