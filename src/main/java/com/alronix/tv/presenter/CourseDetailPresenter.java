/*
 * Presenter for the course details screen: it loads a course, records lesson time and clicks,
 * creates a purchase order and checks an order's result. getCourseDetailPageData, the two exercise
 * posts, getBuyMemberResult and getCourseOrder each send a form POST through the HttpUtils
 * singleton. Their map passes through ParamsUtil.getLoginedParams, and they return the raw text or
 * error string to a matching view callback after checking that mView is not null. Only
 * getCourseDetailPageData shows a loading dialog, and both of its callbacks close it.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.CourseDetailContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 课程详情信息
 * */
public class CourseDetailPresenter extends BasePresenter<CourseDetailContract.CourseDetailView> implements CourseDetailContract.Presenter{
    @Override
    public void getCourseDetailPageData(String courseId) {
        String url = AppConstants.BASE_ADDRESS + "api/tv/course/getCourseInfo/v1";

        Map<String, String> params = new HashMap<>();
        params.put("courseId",courseId);
        // This is called without a null check, so the view must be attached when the request
        // starts.
        mView.showLoadingDialog();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.getDataSuccess(content);
                }
            }

            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.getDataFailed(error);
                }
            }
        });
    }

    @Override
    public void postExerciseSubmitData(String courseId,String lessonId) {
        String url = AppConstants.BASE_ADDRESS + "api/tv/course/postLessonTime/v1";

        Map<String, String> params = new HashMap<>();
        // Concatenation turns a null id into the text "null" rather than leaving the field out.
        params.put("courseId",""+courseId);
        params.put("lessonId",""+lessonId);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    mView.getExerciseSubmitSuccess(content);
                }
            }

            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.getExerciseSubmitFailed(error);
                }
            }
        });
    }

    @Override
    public void postExerciseTimesSubmitData(String courseId,String lessonId) {

        // Success goes to getExerciseTimesSubmitSuccess, but failure goes to
        // getExerciseSubmitFailed, the callback that postExerciseSubmitData also uses, so a
        // failure does not tell which of the two requests failed.
        String url = AppConstants.BASE_ADDRESS + "api/tv/course/postCourseAllClick/v1";

        Map<String, String> params = new HashMap<>();
        params.put("courseId",""+courseId);
        params.put("lessonId",""+lessonId);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    mView.getExerciseTimesSubmitSuccess(content);
                }
            }

            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.getExerciseSubmitFailed(error);
                }
            }
        });
    }

    @Override
    public void getBuyMemberResult(String outTradeNo) {

        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/inquireOrder/v1";

        Map<String, String> params = new HashMap<>();
        // outTradeNo is stored without concatenation, so a null value stays null in the map.
        params.put("outTradeNo",outTradeNo);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    mView.getBuyMemberSuccess(content);
                }
            }

            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.getBuyMemberFailed(error);
                }
            }
        });
    }

    @Override
    public void getCourseOrder(String courseId,String payType) {

        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/getOrder/v1";

        Map<String, String> params = new HashMap<>();
        // Both values are concatenated into text, so a null courseId or payType is sent as "null".
        params.put("courseId",""+courseId);
        params.put("payType",""+payType);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    mView.getBuyCourseSuccess(content);
                }
            }
            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.getBuyCourseFailed(error);
                }
            }
        });
    }

    @Override
    public void getWechatVipOrder(String type) {

    }

    @Override
    public void getZhifuBaoVipOrder(String type) {

    }
}
