/*
 * Declares two Retrofit POST endpoints, resolved against the Retrofit base URL, each returning an
 * RxJava Observable of BaseResponseBean and taking a sign header from the caller.
 */
package com.alronix.tv.net.api;

import com.alronix.tv.bean.LoginResultBean;
import com.alronix.tv.net.bean.BaseResponseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RetrofitService {
    /**
     * Sends no body; the sign header is its only argument.
     */
    @POST("api/tv/course/homeRecommend/v1")
    Observable<BaseResponseBean<String>> getCarefullyChosenPage(@Header("sign") String sign);

    @FormUrlEncoded
    @POST("api/user/login/v1")
    Observable<BaseResponseBean<LoginResultBean>> postLogin(
            @Header("sign") String sign,
            @Field("type") String type,
            @Field("verifyCode") String verifyCode,
            @Field("phone") String phone,
            @Field("countryCode") String countryCode,
            @Field("email") String email,
            @Field("password") String password,
            @Field("channel") String channel,
            @Field("openId") String openId,
            @Field("unionId") String unionId,
            @Field("registrationID") String registrationID,
            @Field("token") String token,
            @Field("tv") String tv
            );
}
