/*
 * Response whose data is a list of entries pairing a video link with its display name; only
 * getters are declared.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * Classroom videos played straight from their link.
 */
public class YuLessonBean extends BaseResponseBean<List<YuLessonBean.DataBean>> {
    public static class DataBean {
        private String link;
        private String name;

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }
    }
}
