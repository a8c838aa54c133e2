/*
 * Carries one ticket string, which only its getter exposes.
 */
package com.alronix.tv.wxapi.bean;

/**
 * WeChat cgi-bin/ticket/getticket response.
 */
public class WeChatSecond {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
