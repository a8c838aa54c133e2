package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * Contract for the paged order list.
 */
public interface OrderContract {
    interface Presenter {
        /**
         * Limit and page select the slice; sidx and order sort it, for the given userId.
         */
        void  getOrderPageData(int limit,int page, String sidx, String order, String userId);
    }

    interface OrderView extends BaseView {
        void getDataSuccess(String msg);
        void getDataFailed(String errorEvent);
    }
}
