/*
 * The fat-loss class view requests its page data and receives either the data string or an error
 * string.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 减脂课堂界面
 */

public interface FatReductionContract {
    interface Presenter {
        void getFatReductionPageData();   // 减脂课堂界面数据下载
    }

    interface FatReductionView extends BaseView {
        void getDataSuccess(String msg);

        void getDataFailed(String errorEvent);
    }
}
