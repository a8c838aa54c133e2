/*
 * Requests the exercise-record page data by POSTing a form to the exercise endpoint. The raw
 * response string, or the failure text, goes straight to the view without parsing, and no state is
 * kept between calls.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.ExerciseRecordContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;

public class ExerciseRecordPresenter extends BasePresenter<ExerciseRecordContract.ExerciseRecordView> implements ExerciseRecordContract.Presenter{

    @Override
    public void getExerciseRecordPageData() {
        String url= AppConstants.BASE_ADDRESS+"api/tv/course/exercise/v1";
        HashMap<String ,String > map =new HashMap<>();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                // mView is read when the callback fires, not when the request starts, so if no
                // view is set by then the result is dropped.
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
