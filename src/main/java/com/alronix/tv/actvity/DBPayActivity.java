/*
 * Lists the member cards the server offers and sends the picked card to the external pay activity.
 * initData asks the presenter for the card list, while initView fills the header from the user
 * info cached in UserModel, which therefore must already be set. getDataSuccess builds
 * ConfigAdapter from the card list, and a click on a card calls startDBPey. A successful payment
 * result triggers the member-result lookup and a user info reload, and getUserMsgSuccess stores
 * the new info and closes the screen.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.UserInfoBean;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.bean.VipCardListBean;
import com.alronix.tv.contract.MemberActivationContract;
import com.alronix.tv.presenter.MemberActivationPresenter;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.UserUtil;
import com.alronix.tv.util.customview.GridSpacingItemDecoration;

import java.util.List;

public class DBPayActivity extends BaseActivity<MemberActivationPresenter>
        implements MemberActivationContract.MemberActivationView {

    private RecyclerView mRecyclerView;

    @Override
    protected void initData() {
        mPresenter.getMemberActivationPageData();
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.config_recycler_view);
        // Spaces the card grid as three columns with a 30 gap; the layout manager itself comes
        // from the layout or is not set here.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));

        ImageView iv_user_headImage = findViewById(R.id.iv_user_headImage);
        TextView tv_nickname = findViewById(R.id.tv_user_nickname);
        TextView tv_desc = findViewById(R.id.tv_vip_desc);
        //设置用户头像
        GlideUtils.loadUserPhoto(UserUtil.getUserImage(UserModel.getInstance().getUserInfo().getHeadImgUrl()), iv_user_headImage);
        //设置用户昵称
        String nickname = UserModel.getInstance().getUserInfo().getNickname();
        // The nickname row is hidden when UserUtil gives back no usable name, and shown with that
        // name otherwise.
        if (TextUtils.isEmpty(UserUtil.getUserName(nickname))) {
            tv_nickname.setVisibility(View.GONE);
        } else {
            tv_nickname.setVisibility(View.VISIBLE);
            tv_nickname.setText(UserUtil.getUserName(nickname));
        }
        // The text depends only on whether tvVip is 0: 0 invites the user to join, any other value
        // offers a renewal.
        if (UserModel.getInstance().getUserInfo().getTvVip() == 0) {
            tv_desc.setText("开通会员享受更多权益");
        } else {
            tv_desc.setText("续费会员");
        }
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Binds each card's name and its price, formatted through the format_price string resource.
     */
    class ConfigAdapter extends BaseQuickAdapter<VipCardListBean.DataBean, BaseViewHolder> {
        public ConfigAdapter(int layoutResId, List<VipCardListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipCardListBean.DataBean bean) {
            helper.setText(R.id.tv_config_name, bean.getCardName())
                    .setText(R.id.tv_config_price, getResources().getString(R.string.format_price, bean.getPrice()));
        }
    }

    @Override
    public void getDataSuccess(String json) {
        VipCardListBean vipCardListBean = GsonUtil.getInstance().toObject(json, VipCardListBean.class);
        // A response that parses to null is dropped, leaving the list empty.
        if (vipCardListBean == null) return;
        if (vipCardListBean.getCode() == 1000) {
            // listData is captured by the click listener, so positions map straight onto this
            // list.
            List<VipCardListBean.DataBean> listData = vipCardListBean.getData();

            // 创建Adapter，并指定布局和数据
            ConfigAdapter adapter = new ConfigAdapter(R.layout.item_db_pay, listData);

            // 设置列表项点击事件
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                startDBPey(listData.get(position).getId(), listData.get(position).getCardName(), listData.get(position).getPrice());
            });

            //显示服务器端数据
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Uses request code 0, which onActivityResult checks for; the extra joins "tvVip", the user
     * id, the card id and the name with "___".
     */
    private void startDBPey(String id, String name, double price) {
        Intent intent = new Intent();
        intent.setClass(this, DalsaRiaPayActivity.class);
        intent.putExtra("PID", id);
        intent.putExtra("Pname", name);
        intent.putExtra("Pprice", price + "");
        intent.putExtra("Pdesc", name);
        intent.putExtra("Pchannel", "DB_xiaomi_pay");
        intent.putExtra("order", "PAY" + System.currentTimeMillis());
        intent.putExtra("extra", "tvVip___" + UserModel.getInstance().getUserInfo().getId() + "___" + id + "___"+name);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with "back" equal to 1 counts as paid; any other "back" value shows the
        // failure toast.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if(data==null)return;
            Bundle bundle = data.getExtras();
            int back = bundle.getInt("back");
            String outTradeNo = bundle.getString("Out_trade_no");
            if (back == 1) {
                ToastUtils.showShort("支付成功");
                // The order lookup passes tag 1, and getUserInfo refreshes the profile so the new
                // VIP state is cached.
                mPresenter.getBuyMemberResult(outTradeNo, 1);
                mPresenter.getUserInfo();
            } else {
                ToastUtils.showShort("支付失败");
            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_db_pay;
    }

    @Override
    public void getUseMsgFailed(String errorMsg) {

    }

    @Override
    public void getUserMsgSuccess(String json) {
        // A code of 1000 replaces the cached user info and closes the screen, which ends the flow
        // after a payment.
        UserInfoBean userInfoBean = GsonUtil.getInstance().toObject(json, UserInfoBean.class);
        if (userInfoBean.getCode() == 1000) {
            UserModel.getInstance().setUserInfo(userInfoBean.getData());
            finish();
        }
    }

    @Override
    public void getDataFailed(String errorMsg) {

    }

    @Override
    public void getWechatMemberOrderSuccess(String json) {

    }

    @Override
    public void getWechatMemberOrderFailed(String errorMsg) {

    }

    @Override
    public void getZhifuBaoVipSuccess(String json) {

    }

    @Override
    public void getZhifuBaoVipFailed(String errorMsg) {

    }

    @Override
    public void getBuyMemberSuccess(String result, int tag) {

    }

    @Override
    public void getBuyMemberFailed(String errorMsg) {

    }

    @Override
    public void onDBStateBack(String bean) {

    }

    @Override
    public void getBuyCourseSuccess(String json) {

    }

    @Override
    public void getBuyCourseFailed(String errorMsg) {

    }
}
