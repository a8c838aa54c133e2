/*
 * Loads the yoga practice home page data with one form POST of the logged-in parameters to the
 * homeExercise v2 path. The raw reply goes to the view's getDataSuccess or getDataFailed. No
 * loading dialog is shown, and the listener drops the reply if mView has been cleared.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.YogaPracticeContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;

/**
 * for 瑜伽练习页
 */

public class YogaPracticePresenter extends BasePresenter<YogaPracticeContract.YogaPracticeView> implements YogaPracticeContract.Presenter{
    @Override
    public void getYogaPracticePageData() {
        String url = AppConstants.BASE_ADDRESS + "api/tv/course/homeExercise/v2";
        HashMap<String,String> params = new HashMap<>();
        // The map starts empty, so the posted form holds only what ParamsUtil.getLoginedParams
        // returns for it.
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.getDataSuccess(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.getDataFailed(message);
                }
            }
        });
    }
}
