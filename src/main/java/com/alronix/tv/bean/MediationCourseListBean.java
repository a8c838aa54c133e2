/*
 * Maps the meditation courses of one subclass. data is a list of courses, each with three image
 * URLs, a price, flags and lessons. Its LessonsBean holds only ids and a video URL and is not
 * Serializable, unlike CourseDetailBean's lessons.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * Meditation courses of one subclass, with their lessons.
 */
public class MediationCourseListBean extends BaseResponseBean<List<MediationCourseListBean.DataBean>> {
    public static class DataBean {
        private String id;
        private String name;
        /**
         * A double, as in CourseDetailBean, so it needs rounding before display.
         */
        private double price;
        private String coverUrl;
        /**
         * Three separate images come per course: coverUrl, backgroundCoverUrl and circleCoverUrl.
         */
        private String backgroundCoverUrl;
        private String circleCoverUrl;
        private int duration;
        private int isVIP;
        private int isQuality;
        private int isBuy;
        /**
         * Null when the response has no lessons.
         */
        private List<LessonsBean> lessons;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getBackgroundCoverUrl() {
            return backgroundCoverUrl;
        }

        public String getCircleCoverUrl() {
            return circleCoverUrl;
        }

        public int getDuration() {
            return duration;
        }

        public int getIsVIP() {
            return isVIP;
        }

        public int getIsQuality() {
            return isQuality;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public List<LessonsBean> getLessons() {
            return lessons;
        }

        /**
         * A different class from CourseDetailBean.DataBean.LessonsBean despite the same name, so a
         * list of one cannot be used as a list of the other.
         */
        public static class LessonsBean {
            private String id;
            private String courseId;
            private String videoUrl;

            public String getId() {
                return id;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }
}
