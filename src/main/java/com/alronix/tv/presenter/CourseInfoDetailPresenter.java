/*
 * Presenter that loads either one course's details or the "watch more" course list, sending both
 * requests through HttpUtils.doPostString with the map passed through ParamsUtil.getLoginedParams.
 * Both requests report through the same getDataSuccess and getDataFailed callbacks, so a view that
 * makes both must tell the replies apart by their content.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.CourseInfoContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 课程详情信息
 * */
public class CourseInfoDetailPresenter extends BasePresenter<CourseInfoContract.CourseInfoDetailView> implements CourseInfoContract.Presenter{
    @Override
    public void getCourseInfo(String courseId) {
        // Uses the same endpoint as CourseDetailPresenter.getCourseDetailPageData, but sends with
        // doPostString and shows no loading dialog.
        String url = AppConstants.BASE_ADDRESS + "api/tv/course/getCourseInfo/v1";

        Map<String, String> params = new HashMap<>();
        params.put("courseId",courseId);
        HttpUtils.getInstance().doPostString(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String content, InputStream inputStream) {
                if (mView != null) {
                    mView.getDataSuccess(content);
                }
            }

            @Override
            public void onFailure(String url, String error) {
                if (mView != null) {
                    mView.getDataFailed(error);
                }
            }
        });
    }

    @Override
    public void getAllCourseInfo() {


        String url = AppConstants.BASE_ADDRESS + "api/tv/course/watchMore/v2";
        Map<String, String> params = new HashMap<>();
        // This is called without a null check, so the view must be attached; both callbacks close
        // the dialog before they deliver the result.
        mView.showLoadingDialog();
        HttpUtils.getInstance().doPostString(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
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
}
