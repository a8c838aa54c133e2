/*
 * The meditation view requests its page data and receives the data string or an error string.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 冥想界面
 */


public interface MeditationContract {
    interface Presenter {
        void getMeditationPageData();   // 冥想课堂界面数据下载
    }

    interface MeditationView extends BaseView {
        void getDataSuccess(String msg);

        void getDataFailed(String errorEvent);
    }
}
