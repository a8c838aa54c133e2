package com.alronix.tv.bean;

import java.util.List;

/**
 * VIP cards on sale.
 */
public class VipCardListBean {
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
        private String cardName;
        private double price;
        private int sort;

        public String getId() {
            return id;
        }

        public String getCardName() {
            return cardName;
        }

        public double getPrice() {
            return price;
        }

        public int getSort() {
            return sort;
        }
    }
}
