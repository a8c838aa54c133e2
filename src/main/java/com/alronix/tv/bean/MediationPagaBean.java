/*
 * Maps the meditation tab's list of subclasses. Each subclass carries an id, a name, two image
 * URLs and a course count, but not its courses.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * Meditation tab: course subclasses.
 */
public class MediationPagaBean extends BaseResponseBean<List<MediationPagaBean.DataBean>> {
    public static class DataBean {
        private String id;
        private String name;
        private String coverUrl;
        private String backgroundCoverUrl;
        /**
         * Read from the response, not counted, since this bean holds no course list.
         */
        private int courseCount;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getBackgroundCoverUrl() {
            return backgroundCoverUrl;
        }

        public int getCourseCount() {
            return courseCount;
        }
    }
}
