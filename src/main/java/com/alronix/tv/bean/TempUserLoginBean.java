/*
 * Maps the guest login response. data holds the guest's id and token, as LoginResultBean does,
 * plus an int user type that LoginResultBean lacks.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

/**
 * Guest login response: guest id, token and user type.
 */
public class TempUserLoginBean extends BaseResponseBean<TempUserLoginBean.DataBean> {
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
