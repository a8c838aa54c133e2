/*
 * Gathers the membership activation screen's requests for page data, course and membership orders,
 * the purchase check, payment state and user info, together with the callbacks that deliver their
 * outcomes.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 会员激活界面
 */


public interface MemberActivationContract {
    interface Presenter {
        void getMemberActivationPageData();   // 会员激活界面数据下载

        void getCourseOrder(String id, String payChannel);//通过名师课id 获取订单ID
        void getWechatVipOrder(String id);//购买会员 微信下单
        void getZhifuBaoVipOrder(String OrderId);//购买会员 支付宝下单

        /**
         * Carries an extra int beside the order id; the success callback getBuyMemberSuccess
         * likewise has an int, named IsPaySuccess, beside its message.
         */
        void getBuyMemberResult(String OrderId , int i);// 查询购买会员的结果
        //获取DB支付状态
        void getDBPayState();

        //获取用户信息
        void getUserInfo();
    }

    interface MemberActivationView extends BaseView {
        void getDataSuccess(String msg);
        void getDataFailed(String errorEvent);

        void getBuyCourseSuccess(String json); //购买课程回调
        void getBuyCourseFailed(String errorEvent);
        void getWechatMemberOrderSuccess(String wechatMemberOrderJson); //购买会员微信
        void getWechatMemberOrderFailed(String errorEvent);
        void getZhifuBaoVipSuccess(String msg); //购买会员支付宝
        void getZhifuBaoVipFailed(String errorEvent);
        void getBuyMemberSuccess(String msg , int IsPaySuccess); //查询购买会员的结果回调
        void getBuyMemberFailed(String errorEvent);

        void  onDBStateBack(String msg);
        /**
         * Named getUserMsgSuccess here, while LoginContract and UserMsgContract name their success
         * callback getUserMsgSuccessed.
         */
        void  getUserMsgSuccess(String msg);
        void  getUseMsgFailed(String errorEvent);
    }
}
