/*
 * The yoga practice view requests its page data and receives the data string or an error string.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 瑜伽练习界面
 */

public interface YogaPracticeContract {
    interface Presenter {
        void getYogaPracticePageData();   // 瑜伽练习界面数据下载
    }

    interface YogaPracticeView extends BaseView {
        void getDataSuccess(String msg);

        void getDataFailed(String errorEvent);
    }
}
