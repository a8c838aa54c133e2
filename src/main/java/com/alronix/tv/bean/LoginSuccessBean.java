package com.alronix.tv.bean;

import com.alronix.tv.net.bean.BaseResponseBean;

/**
 * Login response: user id and token.
 */
public class LoginSuccessBean extends BaseResponseBean<LoginResultBean> {
}
