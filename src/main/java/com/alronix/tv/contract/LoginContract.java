/*
 * Collects the login screen's requests for verification codes, exchange, two styles of login,
 * payment state and user info, with the view callbacks that return each result; the results are
 * strings, except that postLoginSuccessed receives a typed LoginResultBean.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;
import com.alronix.tv.bean.LoginResultBean;

/**
 * modelId: com.alronix.tv.contract
 * description: 登录界面-此接口用于前端和后台界面的交接
 */


public interface LoginContract {
    interface Presenter {
        void defaultUserLogin();
        void sendPhoneVerifyCode(String phone, String countryCode, String email, String purpose, String type);//验证码类型一 登录
        /**
         * Has exactly the same parameter list as sendPhoneVerifyCode, so calling the wrong one of
         * the two still compiles.
         */
        void sendPhoneVerifyCode1(String phone, String countryCode, String email, String purpose, String type);//验证码类型二 兑换
        void sendPhoneOauth(String token, String type);//兑换
        //登录页面功能
        void sendPhoneLoginPost(String type, String verifyCode,String phone,String countryCode,String password,String email,
                                String channel,String openId,String unionId);
        //获取DB支付状态
        void getDBPayState();

        //获取用户信息
        void sendGetUserInfoPost();

        //登录页面功能
        void postLogin(String type,String verifyCode,String phone, String countryCode, String email,String password,String channel,
                       String openId,String unionId,String registrationID,String token);
    }

    interface LoginView extends BaseView {
        void getVerifyCodeSuccess(String msg);//验证码类型一/手机号登录
        void getVerifyCodeFailed(String errorEvent);

        void getVerifyCodeSuccess1(String msg);//验证码类型二/兑换
        void getVerifyCodeFailed1(String errorEvent);

        void loginSuccess(String msg);//兑换成功
        void loginFailed(String errorEvent);

        //登录页面功能
        void postLoginSuccessed(LoginResultBean bean);
        void postLoginFailed(String errorEvent);

        //获取用户信息
        void  getUserMsgSuccessed(String msg);
        void  getUseMsgFailed(String errorEvent);
        void  onDBStateBack(String msg);
        void  postHavingLook(String msg);
    }
}
