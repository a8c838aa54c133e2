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

    /**
     * 1000 is the server's answer to a logout; 1 is the logout the home tab posts when the
     * server no longer accepts the stored token.
     */
    public boolean logoutSuccess() {
        // Any other code, including the default 0, counts as not logged out.
        return code == 1000 || code == 1;
    }
}
