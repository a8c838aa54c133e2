/*
 * Fetches the full classroom list for the lesson screen with a plain GET of the URL, without any
 * parameter map. A loading dialog is shown before the request and dismissed in either callback,
 * just before the raw reply goes to getDataSuccess or getDataFailed.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.YugaLessonContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;

import java.io.InputStream;

/**
 * for 瑜伽课堂页
 */

public class YugaLessonInfoPresenter extends BasePresenter<YugaLessonContract.YugaLessonView> implements YugaLessonContract.Presenter{
    @Override
    public void getAllYugaLessonInfo() {
        String url = AppConstants.BASE_ADDRESS + "api/tv/classroom/list";
        // mView is dereferenced here without a check, so the view must be attached before
        // getAllYugaLessonInfo runs; the callbacks check it again before using it.
        mView.showLoadingDialog();
        HttpUtils.getInstance().doGetString(url, new OnHttpRequestListener() {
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
}
