/*
 * Maps the home recommend response, whose data holds five lists. Three of them reuse the course
 * item of YogaPracticeDataListBean, and famousTeachers reuses the teacher item of
 * TeacherLessonsDetailListBean. The fields have no setters, so they are filled only by reflective
 * deserialization, and any list missing from the response stays null.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * Home recommend page: banners, hot and free courses, famous teachers and more courses.
 */
public class CarefullyChosenDataBean extends BaseResponseBean<CarefullyChosenDataBean.DataBean> {
    public static class DataBean {
        private List<BannerBean> banner;
        /**
         * recommends, frees and courseList all share YogaPracticeDataListBean's course item, which
         * carries id, name, cover and the VIP and quality flags.
         */
        private List<YogaPracticeDataListBean.DataBean.CourseListBean> recommends;
        private List<YogaPracticeDataListBean.DataBean.CourseListBean> frees;
        /**
         * Same element type as the famous teacher list response, so a teacher from either source
         * binds the same way.
         */
        private List<TeacherLessonsDetailListBean.DataBean> famousTeachers;
        private List<YogaPracticeDataListBean.DataBean.CourseListBean> courseList;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<YogaPracticeDataListBean.DataBean.CourseListBean> getRecommends() {
            return recommends;
        }

        public List<YogaPracticeDataListBean.DataBean.CourseListBean> getFrees() {
            return frees;
        }

        public List<TeacherLessonsDetailListBean.DataBean> getFamousTeachers() {
            return famousTeachers;
        }

        public List<YogaPracticeDataListBean.DataBean.CourseListBean> getCourseList() {
            return courseList;
        }

        public static class BannerBean {
            private String action;
            private String imageUrl;

            public String getAction() {
                return action;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }

        /**
         * Holds id, name and cover only. It is not used by any list in this DataBean; Course uses
         * it for its rows.
         */
        public static class CoureListBean {
            private String id;
            private String name;
            private String coverUrl;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }
        }
    }
}
