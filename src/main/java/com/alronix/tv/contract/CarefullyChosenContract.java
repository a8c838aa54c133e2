/*
 * Pairs the curated page's presenter requests with the view callbacks that receive their results;
 * every outcome reaches the view as one string through a success or failure method.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 严选界面
 */


public interface CarefullyChosenContract {
    interface Presenter {
        void getCarefullyChosenPageData();
        void getSelectedListInfo();//获取全部的精选瑜伽内容
        void getObtainingFamousTeacher(String teacherId);// 当前最新的一节课
        void sendGetUserInfoPost();
    }

    interface CarefullyChosenView extends BaseView {
        void getDataSuccess(String msg);
        void getDataFailed(String errorEvent);
        void getUseMsgFailed(String errorEvent);
        void getUserMsgSuccessed(String msg);
    }
}
