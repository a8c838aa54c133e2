/*
 * Parses one teacher's course list: the response's data is an array of DataBean, each giving a
 * course's id, display name, cover image url and two int flags.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * Courses of one teacher.
 */
public class YogaTeacherLessonBean extends BaseResponseBean<List<YogaTeacherLessonBean.DataBean>> {
    /**
     * Read-only once built: only getters are declared.
     */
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
