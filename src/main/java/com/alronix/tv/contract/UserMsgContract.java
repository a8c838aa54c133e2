/*
 * Covers the personal info screen's default login, play history, logout and user info requests,
 * with callbacks that report each result as a string.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 个人信息界面
 */

public interface UserMsgContract {
    interface Presenter {
        void defaultUserLogin();
        void getPlayHistoryData();
        void sendLoginOutPost();
        //获取用户信息
        void sendGetUserInfoPost();
    }

    interface UserMsgView extends BaseView {
        /**
         * Default login has only this one callback and no separate failure method, so every
         * outcome arrives here.
         */
        void onDefaultUserLoginResult(String result);
        void getPlayHistoryDataSuccessed(String msg);
        void getPlayHistoryDataFailed(String errorEvent);
        void  loginOutSuccessed(String msg);
        void  loginOutFailed(String errorEvent);
        //获取用户信息
        void  getUserMsgSuccessed(String msg);
        void  getUseMsgFailed(String errorEvent);
    }
}
