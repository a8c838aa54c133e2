/*
 * Maps the famous teacher list. data is a list of teachers, each with id, name, introduction,
 * label, fan count and head image URL. The same DataBean is the element type of
 * CarefullyChosenDataBean's famousTeachers.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * Famous teacher list.
 */
public class TeacherLessonsDetailListBean extends BaseResponseBean<List<TeacherLessonsDetailListBean.DataBean>> {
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

        /**
         * name is the only field with a setter, so it alone can be changed after loading; the
         * other fields keep their response values.
         */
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
