package com.alronix.tv.bean;

/**
 * The "data" of a Retrofit login response.
 */
public class LoginResultBean {
    /**
     * Both stay null when the response's data lacks them.
     */
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
