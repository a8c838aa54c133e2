/*
 * Declares what the course detail screen can ask its presenter for, from loading a course and
 * reporting lesson practice to ordering a course or membership and checking the membership
 * purchase, along with the callbacks the view must implement to receive each outcome as a string.
 */
package com.alronix.tv.contract;

import com.alronix.tv.base.BaseView;

/**
 * 详情界面
 */


public interface CourseDetailContract {
    interface Presenter {
        void getCourseDetailPageData(String id);   //获取全部的课程介绍
        /**
         * Both report on one lesson of a course; the presenter picks the endpoint.
         */
        void postExerciseTimesSubmitData(String courseId,String lessonId);   //lesson练习次数
        void postExerciseSubmitData(String courseId,String lessonId);   //lesson练习打卡

        //购买课程
        void getCourseOrder(String id, String payChannel);//通过名师课id 获取订单ID
        void getWechatVipOrder(String id);//购买会员 微信下单
        void getZhifuBaoVipOrder(String OrderId);//购买会员 支付宝下单

        /**
         * Takes only an order id, while the same-named method in MemberActivationContract also
         * takes an int.
         */
        void getBuyMemberResult(String OrderId);// 查询购买会员的结果
    }

    interface CourseDetailView extends BaseView {
        void getDataSuccess(String course);
        void getDataFailed(String errorEvent);

        void getExerciseTimesSubmitSuccess(String msg);
        void getExerciseTimesSubmitFailed(String errorEvent);
        void getExerciseSubmitSuccess(String msg);
        void getExerciseSubmitFailed(String errorEvent);

        /**
         * 购买课程回调
         */
        void getBuyCourseSuccess(String json); //购买课程回调
        void getBuyCourseFailed(String errorEvent);
        void getWechatMemberOrderSuccess(String wechatMemberOrderJson); //购买会员微信
        void getWechatMemberOrderFailed(String errorEvent);
        void getZhifuBaoVipSuccess(String msg); //购买会员支付宝
        void getZhifuBaoVipFailed(String errorEvent);
        void getBuyMemberSuccess(String msg); //查询购买会员的结果回调
        void getBuyMemberFailed(String errorEvent);
    }
}
