/*
 * Wraps a row list in data with none of BaseResponseBean's fields. Each row is
 * CarefullyChosenDataBean's id, name and cover item.
 */
package com.alronix.tv.bean;

import java.util.List;

/**
 * "Watch more" course list.
 */
public class Course {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CarefullyChosenDataBean.DataBean.CoureListBean> rows;

        public List<CarefullyChosenDataBean.DataBean.CoureListBean> getRows() {
            return rows;
        }
    }
}
