/*
 * Lists the user's orders. initView sets up the user header and a vertical RecyclerView whose
 * OrderListAdapter shares the rowsBeans list, initData asks the presenter for the order page, and
 * getDataSuccess fills the list or shows the empty-state panel. Because the adapter holds the same
 * list instance, the list is refreshed in place and then notifyDataSetChanged is called.
 */
package com.alronix.tv.actvity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.R;
import com.alronix.tv.adapter.OrderListAdapter;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.OrderBean;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.contract.OrderContract;
import com.alronix.tv.presenter.OrderPresenter;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.MmkvDb;
import com.alronix.tv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity<OrderPresenter> implements OrderContract.OrderView{

    private ImageView image_no_content;
    private LinearLayout ll_no_content;
    private RecyclerView rv_order;
    private OrderListAdapter orderListAdapter;
    /**
     * The adapter keeps this exact instance, so it must be changed in place and never reassigned.
     */
    private List<OrderBean.DataBean.RowsBean> rowsBeans =new ArrayList<>();
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {

        image_no_content =findViewById(R.id.image_no_content);
        ll_no_content =findViewById(R.id.ll_no_content);
        rv_order =findViewById(R.id.rv_order);
        ImageView iv_user_headImage = findViewById(R.id.iv_user_headImage);
        String nickname = UserModel.getInstance().getUserInfo().getNickname();
        TextView tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_user_nickname.setText(UserUtil.getUserName(nickname));
        rv_order.setLayoutManager(new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false));
        orderListAdapter = new OrderListAdapter(mContext,rowsBeans,R.layout.layout_order_item);
        rv_order.setAdapter(orderListAdapter);
        //用户头像
        GlideUtils.loadUserPhoto(UserUtil.getUserImage(UserModel.getInstance().getUserInfo().getHeadImgUrl()),iv_user_headImage);

    }

    @Override
    protected void initData() {
        // The user id comes from the MMKV key "user_id" rather than from UserModel.
        String user_id =  MmkvDb.getInstance().getString("user_id");
        mPresenter.getOrderPageData(20,1,"","asc",user_id+"");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void getDataFailed(String msg) {

    }

    @Override
    public void getDataSuccess(String json) {

        OrderBean orderBean = GsonUtil.getInstance().toObject(json,OrderBean.class);
        // Only code 1000 is handled. A non-empty page hides the empty panel and replaces the rows;
        // an empty page shows the panel but leaves any earlier rows in place.
        if (orderBean.getCode()==1000){
            if (orderBean.getData().getRows().size()>0){
                rowsBeans.clear();
                ll_no_content.setVisibility(View.GONE);
                rowsBeans.addAll(orderBean.getData().getRows());
                orderListAdapter.notifyDataSetChanged();
            }else {
                ll_no_content.setVisibility(View.VISIBLE);
            }
        }
    }
}
