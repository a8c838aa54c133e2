/*
 * Handles user login for the TV app: login by phone, password or token, verification-code sending,
 * temporary-user login, user-info lookup and a DB state check. Each is one request whose raw
 * string result or error text goes to a matching view callback. Most calls use HttpUtils form
 * requests and wrap their map with one of three ParamsUtil helpers. postLogin instead goes through
 * a Retrofit service with a signature built from the same fields and delivers a parsed
 * LoginResultBean. Methods that show the loading dialog dismiss it in both callbacks whenever a
 * view is still set.
 */
package com.alronix.tv.presenter;

import com.fenravik.RetrofitManager;
import com.fenravik.RxUtil;
import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.bean.LoginResultBean;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.LoginContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.net.api.RetrofitService;
import com.alronix.tv.net.bean.BaseResponseBean;
import com.alronix.tv.util.ParamsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.Presenter {

    /**
     * Sends a login form with every given field plus tv=1, wrapped by
     * ParamsUtil.getRegisterParams. Both callbacks dismiss the loading dialog before passing the
     * raw result to loginSuccess or loginFailed.
     */
    @Override
    public void sendPhoneLoginPost(String type, String verifyCode, String phone, String countryCode, String password, String email, String channel, String openId, String unionId) {
        String url = AppConstants.BASE_ADDRESS + "api/user/login/v1";
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("verifyCode", verifyCode);
        params.put("phone", phone);
        params.put("countryCode", countryCode);
        params.put("email", email);
        params.put("password", password);
        params.put("channel", channel);
        params.put("openId", openId);
        params.put("unionId", unionId);
        //TV版
        params.put("tv", "1");
        // Called on mView without a null check, so a view must be attached when this method is
        // invoked.
        mView.showLoadingDialog();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getRegisterParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.loginSuccess(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.loginFailed(ex);
                }
            }
        });
    }

    /**
     * 获取手机验证码
     */
    @Override
    public void sendPhoneVerifyCode(String phone, String countryCode, String email, String purpose, String type) {
        String url = AppConstants.BASE_ADDRESS + "api/user/sendVerifyCode/v1";
        Map<String, String> map = new HashMap<>();

        map.put("phone", phone);
        map.put("countryCode", countryCode);
        map.put("email", email);
        map.put("purpose", purpose);
        map.put("type", type);
        mView.showLoadingDialog();
        // Wrapped with ParamsUtil.getNoTokenParams, the same helper used by sendPhoneVerifyCode1
        // and sendPhoneOauth, rather than the logged-in or register helpers.
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getNoTokenParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.getVerifyCodeSuccess(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.getVerifyCodeFailed(ex);
                }

            }
        });
    }

    /**
     * Posts the same verification-code request as sendPhoneVerifyCode, but shows no loading dialog
     * and reports through getVerifyCodeSuccess1 and getVerifyCodeFailed1, so a view can tell the
     * two flows apart.
     */
    @Override
    public void sendPhoneVerifyCode1(String phone, String countryCode, String email, String purpose, String type) {
        String url = AppConstants.BASE_ADDRESS + "api/user/sendVerifyCode/v1";
        Map<String, String> map = new HashMap<>();

        map.put("phone", phone);
        map.put("countryCode", countryCode);
        map.put("email", email);
        map.put("purpose", purpose);
        map.put("type", type);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getNoTokenParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if (mView != null) {
                    mView.getVerifyCodeSuccess1(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if (mView != null) {
                    mView.getVerifyCodeFailed1(ex);
                }

            }
        });
    }

    /**
     * Reuses the login endpoint for token login. Every field except type and token is sent as an
     * empty string, registrationID is sent in place of unionId, and no tv flag or loading dialog
     * is used. The outcome reaches the same loginSuccess and loginFailed callbacks as
     * sendPhoneLoginPost.
     */
    @Override
    public void sendPhoneOauth(String token, String type) {
        String url = AppConstants.BASE_ADDRESS + "api/user/login/v1";
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("verifyCode", "");
        params.put("phone", "");
        params.put("countryCode", "");
        params.put("email", "");
        params.put("password", "");
        params.put("channel", "");
        params.put("openId", "");
        params.put("registrationID", "");
        params.put("token", token);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getNoTokenParams(params), new OnHttpRequestListener() {

            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if (mView != null) {
                    mView.loginSuccess(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if (mView != null) {
                    mView.loginFailed(ex);
                }
            }
        });
    }

    /**
     * type  用户登录方式
     */
    @Override
    public void postLogin(String type, String verifyCode, String phone, String countryCode, String email, String password, String channel, String openId, String unionId, String  registrationID,String token) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("verifyCode", verifyCode);
        map.put("phone", phone);
        map.put("countryCode", countryCode);
        map.put("email", email);
        map.put("password", password);
        map.put("channel", channel);
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("registrationID", registrationID);
        map.put("token", token);

        // The sign is computed from the eleven fields in this map, which are the same values
        // passed to postLogin below. The map and the argument list must change together when a
        // field is added or removed. The trailing "1" argument is not in the map, so it plays no
        // part in the sign.
        String sign = ParamsUtil.getSignStr(map);
        RetrofitManager.getInstance().createService(RetrofitService.class)
                .postLogin(
                        sign,
                        type,
                        verifyCode,
                        phone,
                        countryCode,
                        email,
                        password,
                        channel,
                        openId,
                        unionId,
                        registrationID,
                        token,
                "1")
                .compose(RxUtil.io_main())
                .subscribe(new Observer<BaseResponseBean<LoginResultBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passes the subscription to the base presenter's addDisposable so it
                        // holds a handle to this request.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResponseBean<LoginResultBean> response) {
                        // A code of 1000 is the only one treated as success; any other code sends
                        // the response's msg to postLoginFailed. Errors raised by the stream
                        // arrive in onError with the exception message, which may be null. mView
                        // is used here without a null check, so a view must still be set when the
                        // result arrives.
                        if (response.getCode() == 1000) {
                            mView.postLoginSuccessed(response.getData());
                        } else {
                            mView.postLoginFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.postLoginFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 创建临时用户
     */
    @Override
    public void defaultUserLogin() {
        String url = AppConstants.BASE_ADDRESS + "api/user/tempUserLogin/v1";
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty map through getRegisterParams, so the request carries only what that
        // helper adds. Success goes to postHavingLook, while failure reuses loginFailed.
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getRegisterParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if (mView != null) {
                    mView.postHavingLook(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if (mView != null) {
                    mView.loginFailed(ex);
                }
            }
        });


    }

    /**
     * Uses the full AppConstants.API_GET_INFO address instead of a path appended to BASE_ADDRESS.
     * The dialog is shown before the request and dismissed in both callbacks.
     */
    @Override
    public void sendGetUserInfoPost() {
        HashMap<String, String> parameterMap = new HashMap<>();
        mView.showLoadingDialog();
        HttpUtils.getInstance().doPostForm(AppConstants.API_GET_INFO, ParamsUtil.getLoginedParams(parameterMap), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.getUserMsgSuccessed(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.getUseMsgFailed(ex);
                }
            }
        });
    }

    /**
     * Sends a GET with the logged-in parameters through doGetStringParam. Both the response body
     * and the failure text go to onDBStateBack, so that callback receives either kind of string
     * and must tell them apart by content.
     */
    @Override
    public void getDBPayState() {
        String url= AppConstants.BASE_ADDRESS+"api/tv/user/DBstate";
        HashMap<String ,String > map =new HashMap<>();
        mView.showLoadingDialog();
        HttpUtils.getInstance().doGetStringParam(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if(mView!=null){
                    mView.dismissLoadingDialog();
                    mView.onDBStateBack(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if(mView!=null){
                    mView.dismissLoadingDialog();
                    mView.onDBStateBack(ex);
                }
            }
        });



    }
}
