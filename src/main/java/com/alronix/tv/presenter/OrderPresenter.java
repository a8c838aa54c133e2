/*
 * Loads one page of the user's order list for the order screen. getOrderPageData puts the paging
 * and sort arguments into a form, posts it through HttpUtils, and shows a loading dialog that each
 * listener callback dismisses before passing the raw reply to the view.
 */
package com.alronix.tv.presenter;

import com.alronix.tv.base.BasePresenter;
import com.alronix.tv.constant.AppConstants;
import com.alronix.tv.contract.OrderContract;
import com.alronix.tv.net.HttpUtils;
import com.alronix.tv.net.OnHttpRequestListener;
import com.alronix.tv.util.ParamsUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * for 订单页
 */

public class OrderPresenter extends BasePresenter<OrderContract.OrderView> implements OrderContract.Presenter{

    @Override
    public void getOrderPageData(int limit, int page, String sidx, String order, String userId) {
        String url = AppConstants.BASE_ADDRESS + "api/tv/recharge/getOrderList/v1";
        Map<String, String> params = new HashMap<>();
        // Numbers become strings by joining them to an empty string, e.g. limit 10 and page 2 are
        // sent as "10" and "2"; sidx, order and userId go in unchanged, so a null one is stored as
        // a null value in the HashMap.
        params.put("limit", limit + "");
        params.put("page", page + "");
        params.put("sidx", sidx);
        params.put("order", order);
        params.put("userId", userId);
        // Called without a null check on mView, so a view must be attached before the request
        // starts.
        mView.showLoadingDialog();
        HttpUtils.getInstance().doPostForm(url, ParamsUtil.getLoginedParams(params), new OnHttpRequestListener() {
            @Override
            public void onResponse(String code, String message, InputStream tag) {
                if(mView != null){
                    mView.dismissLoadingDialog();
                    mView.getDataSuccess(message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if(mView != null){
                    mView.dismissLoadingDialog();
                    mView.getDataFailed(message);
                }
            }
        });
    }
}
