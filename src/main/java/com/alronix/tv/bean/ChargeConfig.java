/*
 * Pairs two orders of the same shape, one for each pay channel. Unlike the response beans, it
 * extends nothing and has a setter for every field, so each order is set separately.
 */
package com.alronix.tv.bean;

/**
 * The WeChat and Alipay orders placed for one VIP card.
 */
public class ChargeConfig {
    /**
     * Each channel's order stays null until its setter is called.
     */
    private Order wxData;
    private Order aliData;

    public Order getWxData() {
        return wxData;
    }

    public void setWxData(Order wxData) {
        this.wxData = wxData;
    }

    public Order getAliData() {
        return aliData;
    }

    public void setAliData(Order aliData) {
        this.aliData = aliData;
    }

    public static class Order {
        private String orderId;
        /**
         * The text to be drawn as this order's QR code, kept next to the order id.
         */
        private String qrCodeData;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getQrCodeData() {
            return qrCodeData;
        }

        public void setQrCodeData(String qrCodeData) {
            this.qrCodeData = qrCodeData;
        }
    }
}
