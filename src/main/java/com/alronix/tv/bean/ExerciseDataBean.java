/*
 * Maps the exercise record response, whose data is a list of days. Each day has a date string and
 * the courses exercised that day. Unlike PlayHistoryRecordBean's otherwise matching entries, these
 * entries carry VIP and quality flags.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * Exercise record, grouped by day.
 */
public class ExerciseDataBean extends BaseResponseBean<List<ExerciseDataBean.DataBean>> {
    public static class DataBean {
        /**
         * Kept as the server's string and not parsed here.
         */
        private String dayTime;
        private List<ExercisesBean> exercises;

        public String getDayTime() {
            return dayTime;
        }

        public List<ExercisesBean> getExercises() {
            return exercises;
        }

        public static class ExercisesBean {
            private String courseId;
            private String courseName;
            private String coverUrl;
            /**
             * Int flags, the same as in the course items of the exercise tab.
             */
            private int isQuality;
            private int isVIP;

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getIsQuality() {
                return isQuality;
            }

            public int getIsVIP() {
                return isVIP;
            }
        }
    }
}
