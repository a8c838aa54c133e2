// Stand-in for the WeChat open SDK's OAuthErrCode (QR sign-in results).
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    /**
     * Only three of the SDK's result codes.
     */
    WechatAuth_Err_OK, WechatAuth_Err_NetworkErr, WechatAuth_Err_Timeout
}
