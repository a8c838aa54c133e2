/*
 * Fetches the home-shaping page data with a form POST whose parameters come from
 * ParamsUtil.getLoginedParams applied to an empty map. The raw response string or error text is
 * forwarded to the view unparsed.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.FatReductionContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;

public class FatReductionPresenter extends BasePresenter<FatReductionContract.FatReductionView> implements FatReductionContract.Presenter{

    @Override
    public void getFatReductionPageData() {
        String url= AppConstants.BASE_ADDRESS+"api/tv/course/homeShaping/v2";
        HashMap<String ,String > map =new HashMap<>();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(map), new OnHttpRequestListener() {
            @Override
            public void onResponse(String url, String result, InputStream inputStream) {
                // If no view is set when the response arrives, the result is silently discarded.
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
