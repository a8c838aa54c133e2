/*
 * Carries an access_token and openid pair, each read through its own getter, with no setters.
 */
package com.alronix.tv.wxapi.bean;

/**
 * WeChat sns/oauth2/access_token response.
 */
public class WeChatThird {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
