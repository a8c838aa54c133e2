package com.alronix.tv.bean;

import java.util.List;

/**
 * Famous teacher list.
 */
public class TeacherLessonsDetailListBean {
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
        private String introduction;
        private String label;
        private int fansNumber;
        private String headImg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getLabel() {
            return label;
        }

        public int getFansNumber() {
            return fansNumber;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
