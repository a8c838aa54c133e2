/*
 * The play history view requests its data and receives the result string or an error string.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 历史记录界面
 */


public interface PlayHistoryRecordContract {
    interface Presenter {
        void getPlayHistoryData();

    }

    interface PlayHistoryRecordeView extends BaseView {
        void getDataSuccess(String msg);
        void getDataFailed(String errorEvent);
    }
}
