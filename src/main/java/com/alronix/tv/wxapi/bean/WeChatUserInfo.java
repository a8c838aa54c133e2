/*
 * Carries a WeChat user's openid, nickname, head image URL and unionid as private strings, each
 * read through a matching getter and none settable here.
 */
package com.alronix.tv.wxapi.bean;

/**
 * WeChat sns/userinfo response.
 */
public class WeChatUserInfo {
    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
