/*
 * Presenter for the featured page. Each method builds a parameter map, sends it through the
 * HttpUtils singleton and hands the raw response text or error string back to the view. The
 * callbacks check mView for null because the reply can arrive after the view is gone.
 * getCarefullyChosenPageData reports through getDataSuccess and getDataFailed and is the only one
 * that shows a loading dialog. The other three share getUserMsgSuccessed and getUseMsgFailed, so a
 * view that calls more than one of them cannot tell the replies apart by callback.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.CarefullyChosenContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 精选页面
 * */
public class CarefullyChosenPresenter extends BasePresenter<CarefullyChosenContract.CarefullyChosenView> implements CarefullyChosenContract.Presenter {
    @Override
    public void getCarefullyChosenPageData() {
        String url = AppConstants.BASE_ADDRESS + "api/tv/course/homeRecommend/v2";

        Map<String, String> params = new HashMap<>();

        // This is called without a null check, so the view must be attached when the method
        // starts; both callbacks dismiss the dialog, on success or on failure.
        mView.showLoadingDialog();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    // The dialog is dismissed before the content is delivered.
                    mView.dismissLoadingDialog();
                    mView.getDataSuccess(content);
                }
            }

            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.getDataFailed(error);
                }
            }
        });
    }

    @Override
    public void sendGetUserInfoPost() {
        Map<String, String> params = new HashMap<>();
        HttpUtils.getInstance().doPostForm(AppConstants.API_GET_INFO, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    mView.getUserMsgSuccessed(content);
                }
            }
            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.getUseMsgFailed(error);
                }    }
        });

    }

    @Override
    public void getSelectedListInfo() {
        // Uses the same endpoint and parameters as getCarefullyChosenPageData, but shows no
        // loading dialog and sends its results to the user-info callbacks.
        String url = AppConstants.BASE_ADDRESS + "api/tv/course/homeRecommend/v2";
        Map<String, String> params = new HashMap<>();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    mView.getUserMsgSuccessed(content);
                }
            }
            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.getUseMsgFailed(error);
                }
            }
        });
    }

    @Override
    public void getObtainingFamousTeacher(String teacherId) {
        String url = AppConstants.BASE_ADDRESS + "api/tv/teacher/courseList";
        // teacherId is sent as a query parameter.
        Map<String, String> params = new HashMap<>();
        // Unlike the other requests here, this map is sent as it is, without passing through
        // ParamsUtil.getLoginedParams.
        params.put("teacherId", teacherId);
        HttpUtils.getInstance().doGetStringParam(url, params, new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    mView.getUserMsgSuccessed(content);
                }
            }
            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.getUseMsgFailed(error);
                }            }
        });
    }
}
