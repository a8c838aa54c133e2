/*
 * Maps the order list response. data wraps the rows, and each row is one order with subject, trade
 * number, channel, payment time and amount.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

import java.util.List;

/**
 * The user's order list.
 */
public class OrderBean extends BaseResponseBean<OrderBean.DataBean> {
    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String subject;
            private String outTradeNo;
            /**
             * The channel is kept as the server's string; it is not mapped to a constant.
             */
            private String payChannel;
            /**
             * Kept as a string and not parsed here.
             */
            private String orderPaymentTime;
            /**
             * A double, so round it before showing it as money.
             */
            private double totalAmount;

            public String getSubject() {
                return subject;
            }

            public String getOutTradeNo() {
                return outTradeNo;
            }

            public String getPayChannel() {
                return payChannel;
            }

            public String getOrderPaymentTime() {
                return orderPaymentTime;
            }

            public double getTotalAmount() {
                return totalAmount;
            }
        }
    }
}
