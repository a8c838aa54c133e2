/*
 * Maps the exercise and shaping tab. data holds the recommended courses and the subclasses, and
 * each subclass is a named list of course items. CourseListBean is also the element type of three
 * lists in CarefullyChosenDataBean, so a change to its fields changes how those responses map as
 * well.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * Exercise and shaping tab page: recommended courses and course subclasses.
 */
public class YogaPracticeDataListBean extends BaseResponseBean<YogaPracticeDataListBean.DataBean> {
    public static class DataBean {
        /**
         * Recommended items carry an introduction text and a background image besides the cover;
         * neither is in CourseListBean.
         */
        private List<RecommendCourseBean> recommendCourse;
        private List<SubclassCourseBean> subclassCourse;

        public List<RecommendCourseBean> getRecommendCourse() {
            return recommendCourse;
        }

        public List<SubclassCourseBean> getSubclassCourse() {
            return subclassCourse;
        }

        public static class RecommendCourseBean {
            private String id;
            private String name;
            private String introductionText;
            private String recommendedBackgroundUrl;
            private String coverUrl;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntroductionText() {
                return introductionText;
            }

            public String getRecommendedBackgroundUrl() {
                return recommendedBackgroundUrl;
            }

            public String getCoverUrl() {
                return coverUrl;
            }
        }

        public static class SubclassCourseBean {
            private String name;
            /**
             * Null when a subclass comes without courses.
             */
            private List<CourseListBean> courseList;

            public String getName() {
                return name;
            }

            public List<CourseListBean> getCourseList() {
                return courseList;
            }
        }

        /**
         * Shared with CarefullyChosenDataBean's recommends, frees and courseList.
         */
        public static class CourseListBean {
            private String id;
            private String name;
            private String coverUrl;
            /**
             * Int flags kept as the response gives them.
             */
            private int isQuality;
            private int isVIP;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * The only setter on the course item, so a name can be rewritten after loading; it
             * changes only this one instance.
             */
            public void setName(String name) {
                this.name = name;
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
