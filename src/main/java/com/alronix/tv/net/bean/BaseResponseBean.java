/*
 * Generic envelope: code and msg describe the outcome, and data carries the payload typed by T.
 */
package com.alronix.tv.net.bean;

/**
 * Retrofit response wrapper: {"code", "msg", "data"}.
 */
public class BaseResponseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
