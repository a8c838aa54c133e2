/*
 * Requests the meditation home data with a form POST of the logged-in parameters built from an
 * empty map. The raw response or error text goes to the view's generic getDataSuccess and
 * getDataFailed. MeditationCourseListPresenter calls the same endpoint through differently named
 * view callbacks, so a view written for one presenter will not receive results from the other.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.MeditationContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;

public class MeditationPresenter extends BasePresenter<MeditationContract.MeditationView> implements MeditationContract.Presenter {
    @Override
    public void getMeditationPageData() {
        String url= AppConstants.BASE_ADDRESS+"api/tv/course/relax/v2";
        HashMap<String ,String > map =new HashMap<>();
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
}
