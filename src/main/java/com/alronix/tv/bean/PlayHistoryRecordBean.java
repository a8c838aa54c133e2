/*
 * Maps the play history response, a list of days, each with the courses played that day. Entries
 * carry only course id, name and cover.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * Play history, grouped by day.
 */
public class PlayHistoryRecordBean extends BaseResponseBean<List<PlayHistoryRecordBean.DataBean>> {
    private String message;

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        /**
         * The server's day string, kept as is.
         */
        private String dayTime;
        private List<ExercisesBean> exercises;

        public String getDayTime() {
            return dayTime;
        }

        public List<ExercisesBean> getExercises() {
            return exercises;
        }

        /**
         * Lacks the isQuality and isVIP fields of ExerciseDataBean's entries, so the two entry
         * types are not interchangeable.
         */
        public static class ExercisesBean {
            private String courseId;
            private String courseName;
            private String coverUrl;

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCoverUrl() {
                return coverUrl;
            }
        }
    }
}
