/*
 * Maps one VIP order response. It holds the same two pieces as ChargeConfig.Order under other
 * names: qr and outTradeNo.
 */
package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

/**
 * Order response: QR code data and trade number.
 */
public class VipOrderBean extends BaseResponseBean<VipOrderBean.DataBean> {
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
