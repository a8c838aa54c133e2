/*
 * The teacher course view can request all lesson details or one by id; either result comes back
 * through the same success or failure callback.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 名师课程页面
 */

public interface FamousTeacherLessonDetailContract {
    interface Presenter {
        void getAllFamousTeacherLessonDetailData();

        void getFamousTeacherLessonDetailData(String id);
    }

    interface FamousTeacherLessonDetailView extends BaseView {
        void getDataSuccess(String msg);

        void getDataFailed(String errorEvent);
    }
}
