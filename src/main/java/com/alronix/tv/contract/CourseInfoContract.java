/*
 * Lets the schedule view request all schedules or one by id; both answers arrive as a string
 * through one success or failure pair.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 精选课堂中的课时安排详情（课表）
 */

public interface CourseInfoContract {
    interface Presenter {
        void getAllCourseInfo();   // 获取全部的课表信息
        void getCourseInfo(String id);   // id 课表的Id
    }

    interface CourseInfoDetailView extends BaseView {
        void getDataSuccess(String courseInfo);
        void getDataFailed(String errorEvent);
    }
}
