/*
 * The yoga class view requests all class info and receives it as a string, or an error string.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 瑜伽课堂界面
 */

public interface YugaLessonContract {
    interface Presenter {
        void getAllYugaLessonInfo();   // 获取全部的课程信息
    }

    interface YugaLessonView extends BaseView {
        void getDataSuccess(String msg);

        void getDataFailed(String errorEvent);
    }
}
