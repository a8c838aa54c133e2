/*
 * Carries one access_token string, which only its getter exposes.
 */
package com.alronix.tv.wxapi.bean;

/**
 * WeChat cgi-bin/token response.
 */
public class WeChatFirst {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
