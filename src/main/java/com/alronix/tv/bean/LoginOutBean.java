package com.alronix.tv.bean;

/**
 * Logout response, also posted as an event.
 */
public class LoginOutBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean logoutSuccess() {
        return code == 1000;
    }
}
