/*
 * Sends GET and POST requests through one shared OkHttp client and delivers each outcome to an
 * OnHttpRequestListener on the main thread. Each public method only builds a Request and hands it
 * to send, which enqueues it and posts the listener call through a main-looper Handler. The url
 * given to the listener is the one the caller passed, without any added query.
 */
package com.alronix.tv.net;

import android.os.Handler;
import android.os.Looper;

import com.alronix.tv.net.interceptor.HeaderInterceptor;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous requests whose results are delivered on the main thread. Any HTTP response with
 * a body goes to onResponse, whatever its status; network errors go to onFailure.
 */
public class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpUtils httpUtils;
    /**
     * One client for all requests, so connections are pooled and HeaderInterceptor runs on every
     * call.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build();
    /**
     * OkHttp runs callbacks on its own threads; posting through this handler lets listeners touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates the single instance; synchronized so two threads cannot build two clients.
     */
    public static synchronized HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    public void doPostForm(String url, Map<String, String> params, OnHttpRequestListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        send(url, new Request.Builder().url(url).post(body.build()).build(), listener);
    }

    /**
     * Posts the params as a JSON object.
     */
    public void doPostString(String url, Map<String, String> params, OnHttpRequestListener listener) {
        // Gson turns the map into a flat JSON object of string values, e.g. {"a":"1"}.
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        send(url, new Request.Builder().url(url).post(body).build(), listener);
    }

    public void doGetString(String url, OnHttpRequestListener listener) {
        send(url, new Request.Builder().url(url).build(), listener);
    }

    /**
     * GET with the params appended as a query.
     */
    public void doGetStringParam(String url, Map<String, String> params, OnHttpRequestListener listener) {
        // HttpUrl.get throws IllegalArgumentException for a url that is not http or https;
        // addQueryParameter encodes each key and value.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.addQueryParameter(entry.getKey(), entry.getValue());
        }
        send(url, new Request.Builder().url(query.build()).build(), listener);
    }

    /**
     * POST with an empty body.
     */
    public void doNoPostString(String url, OnHttpRequestListener listener) {
        // OkHttp requires a body for POST, so an empty byte array with no media type is sent.
        send(url, new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build(), listener);
    }

    private void send(String url, Request request, OnHttpRequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> listener.onFailure(url, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String content;
                try {
                    // string() reads the whole body into memory and closes the response; the HTTP
                    // status is not looked at.
                    content = response.body().string();
                } catch (IOException e) {
                    // A body cut off while reading counts as a network error.
                    onFailure(call, e);
                    return;
                }
                handler.post(() -> listener.onResponse(url, content, null));
            }
        });
    }
}
