/*
 * Backs meditation course features with four independent form POSTs, each wrapped by
 * ParamsUtil.getLoginedParams: the meditation home data, one course's lesson list, a lesson click
 * report and a lesson-time report. Each request has its own pair of view callbacks, except the
 * course list, which uses the generic getDataSuccess and getDataFailed. Results are passed on as
 * raw strings. The presenter keeps no state of its own, so the calls may be made in any order.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.MeditationCourseListContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MeditationCourseListPresenter extends BasePresenter<MeditationCourseListContract.MeditationCourseListView>
        implements MeditationCourseListContract.Presenter {
    /**
     * Hits the same relax endpoint as MeditationPresenter.getMeditationPageData but reports
     * through getMeditationHomeDataSuccess and getMeditationHomeDataFailed, leaving getDataSuccess
     * for the course list.
     */
    @Override
    public void getMeditationPageData() {
        String url= AppConstants.BASE_ADDRESS+"api/tv/course/relax/v2";
        HashMap<String ,String > map =new HashMap<>();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if(mView!=null){
                    mView.getMeditationHomeDataSuccess(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if(mView!=null){
                    mView.getMeditationHomeDataFailed(ex);
                }
            }
        });


    }

    @Override
    public void getMeditationCourseListData(String courseId) {
        String url= AppConstants.BASE_ADDRESS+"api/tv/course/relaxCourse/v1";
        Map<String , String> map =new HashMap<>();
        // The course id is sent under the key "id", not "courseId" as in the two report methods
        // below.
        map.put("id",courseId);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if(mView!=null){
                    mView.getDataSuccess(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if(mView!=null){
                    mView.getDataFailed(ex);
                }
            }
        });
    }

    /**
     * Posts courseId and lessonId to the course click endpoint; the server's raw reply goes to
     * getWatchCountSuccess, and errors go to getWatchCountFailed.
     */
    @Override
    public void getLessonWatchCountInfo(String courseId, String lessonId) {
        String url= AppConstants.BASE_ADDRESS+"api/tv/course/postCourseAllClick/v1";
        Map<String , String> map =new HashMap<>();
        map.put("courseId",courseId);
        map.put("lessonId",lessonId);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if(mView!=null){
                    mView.getWatchCountSuccess(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if(mView!=null){
                    mView.getWatchCountFailed(ex);
                }
            }
        });
    }

    /**
     * Posts courseId, lessonId and lessonTime to the lesson-time endpoint; lessonTime is sent
     * exactly as given, with no format or range check here.
     */
    @Override
    public void getLessonWatchHistoryInfo(String courseId, String lessonId, String lessonTime) {
        String url= AppConstants.BASE_ADDRESS+"api/tv/course/postLessonTime/v1";
        Map<String , String> map =new HashMap<>();
        map.put("courseId",courseId);
        map.put("lessonId",lessonId);
        map.put("lessonTime",lessonTime);
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                if(mView!=null){
                    mView.getWatchHistorySuccess(result);
                }
            }

            @Override
            public void onFailure(String url, String ex) {
                if(mView!=null){
                    mView.getWatchHistoryFailed(ex);
                }
            }
        });
    }
}
