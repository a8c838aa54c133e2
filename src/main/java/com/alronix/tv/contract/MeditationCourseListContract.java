package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 分类展示页
 */


public interface MeditationCourseListContract {
    /**
     * Contract for the category list page; it loads both the meditation home data and one course
     * list.
     */
    interface Presenter {
        void getMeditationPageData();   // 冥想课堂界面数据下载
        void getMeditationCourseListData(String id);   //id 冥想课程列表ID
        /**
         * Watch count takes the course and lesson ids, watch history also the lesson time; keep the
         * argument order the same as in the implementation.
         */
        void getLessonWatchCountInfo(String courseId,String lessonId);   //获取LessonWatch Data
        void getLessonWatchHistoryInfo(String courseId,String lessonId,String lessonTime);   //获取LessonWatch Data
    }

    /**
     * Home data, list data, watch count and watch history each report through their own callback
     * pair.
     */
    interface MeditationCourseListView extends BaseView {
        void getDataSuccess(String msg);
        void getDataFailed(String errorEvent);

        void getMeditationHomeDataSuccess(String msg);
        void getMeditationHomeDataFailed(String errorEvent);

        void getWatchCountSuccess(String msg);
        void getWatchCountFailed(String errorEvent);

        void getWatchHistorySuccess(String msg);
        void getWatchHistoryFailed(String errorEvent);
    }
}
