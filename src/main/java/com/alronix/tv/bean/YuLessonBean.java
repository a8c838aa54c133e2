package com.alronix.tv.bean;

import java.util.List;

/**
 * Classroom videos played straight from their link.
 */
public class YuLessonBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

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
