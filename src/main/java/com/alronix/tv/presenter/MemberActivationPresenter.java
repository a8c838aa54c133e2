/*
 * Drives the membership purchase screen by sending network requests and passing each raw reply
 * string to the view held in mView. Every method works the same way: it builds a URL from a base
 * address plus an endpoint path, fills a parameter map, and hands both to the HttpUtils singleton
 * with an anonymous listener. That listener checks mView for null and then calls a success or
 * failure method on the view, so a reply that arrives after mView is cleared is dropped. No state
 * is kept between calls, so the order of requests is up to the caller.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.MemberActivationContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * for 会员开通页
 */

public class MemberActivationPresenter extends BasePresenter<MemberActivationContract.MemberActivationView> implements MemberActivationContract.Presenter{

    /**
     * Sends the state query as a GET with query parameters rather than a form POST. Success and
     * failure both end in onDBStateBack with the message string, so the view has to tell them
     * apart from that text alone.
     */
    @Override
    public void getDBPayState(){
        String url = AppConstants.BASE_ADDRESS + "api/tv/user/DBstate";
        HashMap<String,String> params = new HashMap<>();
        // mView is dereferenced here without a null check, so a view must be attached before this
        // method is called; each callback dismisses the dialog before reporting.
        mView.showLoadingDialog();
        HttpUtils.getInstance().doGetStringParam(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.dismissLoadingDialog();
                    mView.onDBStateBack(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.dismissLoadingDialog();
                    mView.onDBStateBack(message);
                }
            }
        });
    }

    /**
     * Sends an empty map through ParamsUtil.getLoginedParams and posts the result to fetch the
     * card list. Unlike getDBPayState, a failure here goes to its own getDataFailed method.
     */
    @Override
    public void getMemberActivationPageData() {
        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/getVIPCardList/v1";
        HashMap<String, String> params = new HashMap<>();
        mView.showLoadingDialog();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.dismissLoadingDialog();
                    mView.getDataSuccess(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.dismissLoadingDialog();
                    mView.getDataFailed(message);
                }
            }
        });
    }

    /**
     * Asks the server about one order by outTradeNo, with no loading dialog. payType is final so
     * the anonymous listener can capture it; it is not sent to the server but handed back with the
     * reply, e.g. payType 2 in gives getBuyMemberSuccess(message, 2).
     */
    @Override
    public void getBuyMemberResult(String outTradeNo,final int payType) {
        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/inquireOrder/v1";
        Map<String,String> params = new HashMap<>();
        params.put("outTradeNo",outTradeNo);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.getBuyMemberSuccess(message,payType);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.getBuyMemberFailed(message);
                }
            }
        });
    }

    @Override
    public void getWechatVipOrder(String id) {
        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/buyTvVIP/weixin/v2";
        Map map = new HashMap<>();
        // The id is sent under tvVipId; joining it to an empty string turns a null id into the
        // text null instead of throwing.
        map.put("tvVipId", "" + id);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.getWechatMemberOrderSuccess(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.getWechatMemberOrderFailed(message);
                }
            }
        });
    }

    /**
     * Same request shape as getWechatVipOrder, differing only in the alipay endpoint path and the
     * view callbacks it reaches.
     */
    @Override
    public void getZhifuBaoVipOrder(String id) {
        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/buyTvVIP/alipay/v2";
        Map map = new HashMap<>();
        map.put("tvVipId", "" + id);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.getZhifuBaoVipSuccess(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.getZhifuBaoVipFailed(message);
                }
            }
        });
    }

    @Override
    public void getCourseOrder(String courseId, String type) {
        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/getOrder/v1";
        Map map = new HashMap<>();
        // courseId and type are sent as strings under courseId and payType; a null argument
        // becomes the text null because of the string joining.
        map.put("courseId", "" + courseId);
        map.put("payType", "" + type);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.getBuyCourseSuccess(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.getBuyCourseFailed(message);
                }
            }
        });
    }

    @Override
    public void getUserInfo() {
        // API_GET_INFO is used as the whole URL, unlike the other methods that add a path to
        // BASE_ADDRESS; UserMsgPresenter.sendGetUserInfoPost posts to the same constant.
        String url = AppConstants.API_GET_INFO;
        HashMap<String,String> params = new HashMap<>();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.getUserMsgSuccess(message);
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
}
