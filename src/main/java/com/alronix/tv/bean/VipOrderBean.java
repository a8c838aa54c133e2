package com.alronix.tv.bean;

/**
 * Order response: QR code data and trade number.
 */
public class VipOrderBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String qr;
        private String outTradeNo;

        public String getQr() {
            return qr;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}
