/*
 * Backs the personal center screen with four separate requests: a device-based login, a user info
 * fetch, a logout, and the play history list. Each one builds its URL, sends it through the
 * HttpUtils singleton, and has its listener check mView for null before forwarding the raw message
 * to the matching view method. No state is kept between calls, so their order is decided by the
 * caller.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.UserMsgContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;

/**
 * for 个人中心
 */

public class UserMsgPresenter extends BasePresenter<UserMsgContract.UserMsgView> implements UserMsgContract.Presenter{
    @Override
    public void defaultUserLogin() {
        //设备号登录
        String url = AppConstants.BASE_ADDRESS + "api/user/tempUserLogin/v1";
        HashMap<String,String> params = new HashMap<>();
        // Uses ParamsUtil.getRegisterParams rather than getLoginedParams, the only such call in
        // these presenters. Success and failure both reach onDefaultUserLoginResult, so the view
        // reads the outcome from the message.
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getRegisterParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.onDefaultUserLoginResult(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.onDefaultUserLoginResult(message);
                }
            }
        });
    }

    @Override
    public void sendGetUserInfoPost() {
        //获取用户信息
        String url = AppConstants.API_GET_INFO;
        HashMap<String,String> params = new HashMap<>();
        // Same endpoint and parameters as MemberActivationPresenter.getUserInfo, but the replies
        // go to this view's getUserMsgSuccessed and getUseMsgFailed.
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.getUserMsgSuccessed(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.getUseMsgFailed(message);
                }
            }
        });
    }

    @Override
    public void sendLoginOutPost() {
        String url = AppConstants.BASE_ADDRESS + "api/user/loginOut/v1";
        HashMap<String,String> params = new HashMap<>();
        // Posts the logged-in parameters to the logout path; whatever local state should change
        // after logout is left to the view's loginOutSuccessed.
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.loginOutSuccessed(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.loginOutFailed(message);
                }
            }
        });
    }

    @Override
    public void getPlayHistoryData() {
        String url = AppConstants.BASE_ADDRESS + "api/tv/course/exercise/v1";
        HashMap<String,String> params = new HashMap<>();
        // Sent with the URL alone through doNoPostString, as in PlayHistoryRecordPresenter, but
        // reported through this view's getPlayHistoryDataSuccessed and getPlayHistoryDataFailed.
        HttpUtils.getInstance().doNoPostString(url, new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.getPlayHistoryDataSuccessed(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.getPlayHistoryDataFailed(message);
                }
            }
        });
    }
}
