/*
 * Fetches the play history list for its screen with a single request and passes the raw reply to
 * the view. getPlayHistoryData sends only the URL through doNoPostString, with no parameter map
 * and no loading dialog, and the listener forwards the success or failure text only while mView is
 * still set.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.PlayHistoryRecordContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;

import java.io.InputStream;

/**
 * for 播放记录页
 */

public class PlayHistoryRecordPresenter extends BasePresenter<PlayHistoryRecordContract.PlayHistoryRecordeView> implements PlayHistoryRecordContract.Presenter{
    @Override
    public void getPlayHistoryData() {
        String url = AppConstants.BASE_ADDRESS + "api/tv/course/exercise/v1";
        // No ParamsUtil call is made here, unlike most of these presenters;
        // UserMsgPresenter.getPlayHistoryData calls the same endpoint the same way.
        HttpUtils.getInstance().doNoPostString(url, new OnHttpRequestListener() {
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
