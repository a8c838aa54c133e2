/*
 * Maps one course's detail response: the course fields plus its lesson list. isVIP, isQuality and
 * isBuy stay ints exactly as the response gives them. Only LessonsBean is Serializable, so the
 * lessons can go into an Intent extra while the DataBean cannot.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Course detail with its lessons.
 */
public class CourseDetailBean extends BaseResponseBean<CourseDetailBean.DataBean> {
    public static class DataBean {
        private String id;
        private String name;
        private String introductionText;
        private int isVIP;
        private int isQuality;
        private int isBuy;
        /**
         * Stored as a double, so display code should round it; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double price;
        private int duration;
        /**
         * lessonNum is read from the response and is not derived from lessons.size(), so the two
         * can differ.
         */
        private int lessonNum;
        private String coverUrl;
        private String courseCategoryName;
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

        public String getIntroductionText() {
            return introductionText;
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

        public double getPrice() {
            return price;
        }

        public int getDuration() {
            return duration;
        }

        public int getLessonNum() {
            return lessonNum;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getCourseCategoryName() {
            return courseCategoryName;
        }

        public List<LessonsBean> getLessons() {
            return lessons;
        }

        /**
         * Passed to the player as a Serializable list extra.
         */
        public static class LessonsBean implements Serializable {
            private String id;
            private String courseId;
            private String name;
            private String videoUrl;
            private String coverUrl;
            /**
             * A per-lesson flag, separate from the course-level isVIP and isBuy.
             */
            private int isFree;
            /**
             * An ordering key from the server; nothing here sorts the lessons by it.
             */
            private int sort;

            public String getId() {
                return id;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getName() {
                return name;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getIsFree() {
                return isFree;
            }

            public int getSort() {
                return sort;
            }
        }
    }
}
