package com.alronix.tv.net;

import java.io.InputStream;

/**
 * Callback for the HttpUtils requests; each result carries the url it came from.
 */
public interface OnHttpRequestListener {

    /**
     * 请求成功的马上调用
     *
     * @param url       请求地址
     * @param content   返回内容
     * @param inputStream 返回流文件
     */
    void onResponse(String url, String content, InputStream inputStream);

    void onFailure(String url, String error);
}
