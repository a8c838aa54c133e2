package com.alronix.tv.bean;

/**
 * Holds the signed-in user's info in memory; null until loaded or after logout.
 */
public class UserModel {
    /**
     * One holder per process, created eagerly. Access is not synchronised, so one thread should
     * set and read it.
     */
    private static final UserModel INSTANCE = new UserModel();
    private UserInfoBean.DataBean userInfo;

    public static UserModel getInstance() {
        return INSTANCE;
    }

    public UserInfoBean.DataBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean.DataBean userInfo) {
        this.userInfo = userInfo;
    }
}
