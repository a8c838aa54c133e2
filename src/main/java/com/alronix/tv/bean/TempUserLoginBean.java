package com.alronix.tv.bean;

/**
 * Guest login response: guest id, token and user type.
 */
public class TempUserLoginBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String token;
        private int userType;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public int getUserType() {
            return userType;
        }
    }
}
