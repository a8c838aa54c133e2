package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

/**
 * Order status response; data is the trade status, e.g. "TRADE_SUCCESS".
 */
public class PayResultBean extends BaseResponseBean<String> {
}
