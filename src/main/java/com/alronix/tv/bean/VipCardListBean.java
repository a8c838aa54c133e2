/*
 * Maps the VIP cards on sale. data is a list of cards, each with id, name, price and sort key.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * VIP cards on sale.
 */
public class VipCardListBean extends BaseResponseBean<List<VipCardListBean.DataBean>> {
    public static class DataBean {
        private String id;
        private String cardName;
        /**
         * A double, so round it before display.
         */
        private double price;
        /**
         * A key from the server; nothing here reorders the cards by it.
         */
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
