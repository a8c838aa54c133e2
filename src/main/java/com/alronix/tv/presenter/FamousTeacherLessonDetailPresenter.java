/*
 * Loads famous-teacher data from two GET endpoints: the course list of one teacher, picked by a
 * teacherId query parameter, and the full teacher list. Both report the raw response string or
 * failure text through the same view callbacks, getDataSuccess and getDataFailed, so the view
 * cannot tell from the callback alone which request answered.
 */
package com.alronix.tv.presenter;

import android.text.TextUtils;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.FamousTeacherLessonDetailContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FamousTeacherLessonDetailPresenter extends BasePresenter<FamousTeacherLessonDetailContract.FamousTeacherLessonDetailView> implements FamousTeacherLessonDetailContract.Presenter {
    /**
     * Reset to the bare endpoint at the start of each teacher-course request, so query strings
     * from earlier calls never pile up; the teacher-list request uses its own local url instead.
     */
    private String url;
    @Override
    public void getFamousTeacherLessonDetailData(String teacherId) {
        url= AppConstants.BASE_ADDRESS+"api/tv/teacher/courseList";
        Map<String ,String> map=new HashMap<>();
        map.put("teacherId",teacherId);
        url+=getQueryParams(map);
        HttpUtils.getInstance().doGetString(url, new OnHttpRequestListener() {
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
     * Builds a query string from the map, skipping entries whose key or value is null or empty and
     * appending the rest without URL encoding. For {teacherId=12} it returns "?&teacherId=12", for
     * an empty teacherId it returns just "?", and a null or empty map yields "".
     */
    private String getQueryParams(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            StringBuffer params = new StringBuffer("?");
            for (String key : map.keySet()) {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(map.get(key))) continue;
                params.append("&").append(key).append("=").append(map.get(key));
            }
            return params.toString();
        }

        return "";
    }

    @Override
    public void getAllFamousTeacherLessonDetailData() {
        String url= AppConstants.BASE_ADDRESS+"api/tv/teacher/list";
        HttpUtils.getInstance().doGetString(url, new OnHttpRequestListener() {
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
}
