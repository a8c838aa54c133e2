/*
 * The practice record view requests its page data and gets back a string on success or an error
 * string on failure.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 练习记录界面
 */


public interface ExerciseRecordContract {
    interface Presenter {
        void getExerciseRecordPageData();   // 获取练习记录页面数据
    }

    interface ExerciseRecordView extends BaseView {
        void getDataSuccess(String course);

        void getDataFailed(String errorEvent);
    }
}
