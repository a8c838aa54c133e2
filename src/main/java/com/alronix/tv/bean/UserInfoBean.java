/*
 * Maps the user info response. data holds the profile, the TV VIP state and the recently played
 * courses, and UserModel keeps this DataBean in memory. RecentlyPlayedBean sits beside DataBean,
 * not inside it.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * User info response: profile, membership and recently played courses.
 */
public class UserInfoBean extends BaseResponseBean<UserInfoBean.DataBean> {
    public static class DataBean {
        private String id;
        private String nickname;
        private String headImgUrl;
        private int tvVip;
        /**
         * Kept as the raw long from the response; nothing here converts it.
         */
        private long tvVipExpire;
        private List<RecentlyPlayedBean> recentlyPlayed;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public int getTvVip() {
            return tvVip;
        }

        public long getTvVipExpire() {
            return tvVipExpire;
        }

        public List<RecentlyPlayedBean> getRecentlyPlayed() {
            // Null when the response omits the list.
            return recentlyPlayed;
        }
    }

    /**
     * A top-level nested class of UserInfoBean, so it is named UserInfoBean.RecentlyPlayedBean,
     * not DataBean.RecentlyPlayedBean.
     */
    public static class RecentlyPlayedBean {
        private String courseId;
        private String courseName;
        private String coverUrl;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        /**
         * The only setter in this DataBean's items, so a course name can be changed after loading.
         */
        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
