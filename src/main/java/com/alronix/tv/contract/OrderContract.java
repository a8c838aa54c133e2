package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * Contract for the paged order list.
 */
public interface OrderContract {
    interface Presenter {
        /**
         * Page and size select the slice; keyword and the time range filter it.
         */
        void  getOrderPageData(int page,int pageSize, String keyword, String startTime, String stopTime);
    }

    interface OrderView extends BaseView {
        void getDataSuccess(String msg);
        void getDataFailed(String errorEvent);
    }
}
