package com.alronix.tv.bean;

/**
 * Order status response; data is the trade status, e.g. "TRADE_SUCCESS".
 */
public class PayResultBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
