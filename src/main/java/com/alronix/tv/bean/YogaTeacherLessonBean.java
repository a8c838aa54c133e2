package com.alronix.tv.bean;

import java.util.List;

/**
 * Courses of one teacher.
 */
public class YogaTeacherLessonBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String coverUrl;
        private int isQuality;
        private int isVIP;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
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
