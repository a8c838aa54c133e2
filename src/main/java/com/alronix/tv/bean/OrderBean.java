package com.alronix.tv.bean;

import java.util.List;

/**
 * The user's order list.
 */
public class OrderBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String subject;
            private String outTradeNo;
            private String payChannel;
            private String orderPaymentTime;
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
