package com.alronix.tv.bean;

import java.util.List;

/**
 * Play history, grouped by day.
 */
public class PlayHistoryRecordBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
