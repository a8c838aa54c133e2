/*
 * Shows the signed-in user's avatar, nickname, ID and membership line, with buttons to log out or
 * go back. A successful logout wipes MmkvDb, writes a fixed user_id, posts two bus events and
 * clears UserModel. It then logs in a default user, whose token is stored before user info is
 * fetched. logoutFlag sends that user-info result to MainActivity with result 313 instead of
 * redrawing this screen.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.LoginOutBean;
import com.alronix.tv.bean.LoginSuccessBean;
import com.alronix.tv.bean.UserInfoBean;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.contract.UserMsgContract;
import com.alronix.tv.presenter.UserMsgPresenter;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.MmkvDb;
import com.alronix.tv.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginOutDetailActivity extends BaseActivity<UserMsgPresenter> implements
        UserMsgContract.UserMsgView, View.OnClickListener {
    /**
     * Set only after a successful logout, so the next user-info result leaves for MainActivity
     * instead of refreshing the profile.
     */
    private boolean logoutFlag = false;
    private ImageView iv_out_header;
    private TextView tv_out_nick_name, tv_out_id, tv_out_date;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_login_out_detail;
    }

    @Override
    protected void initView() {
        Button btn_login_out = findViewById(R.id.btn_login_out);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        iv_out_header = findViewById(R.id.iv_out_header);
        tv_out_nick_name = findViewById(R.id.tv_out_nick_name);
        tv_out_id = findViewById(R.id.tv_out_id);
        tv_out_date = findViewById(R.id.tv_out_date);

        btn_login_out.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // Focus starts on the logout button.
        btn_login_out.requestFocus();
        btn_login_out.setOnFocusChangeListener((v, hasFocus) -> {
            FocusViewUtils.scaleView(btn_login_out, 0, hasFocus);
        });
        btn_cancel.setOnFocusChangeListener((v, hasFocus) -> {
            FocusViewUtils.scaleView(btn_cancel, 0, hasFocus);
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        initUserInfo(UserModel.getInstance().getUserInfo());
    }

    @Override
    public void getUserMsgSuccessed(String userInfo) {
        UserInfoBean userInfoBean = GsonUtil.getInstance().toObject(userInfo, UserInfoBean.class);
        // After logout, the default user's info replaces UserModel, and 200 ms later MainActivity
        // opens and this screen finishes with result 313.
        if (logoutFlag && userInfoBean.getCode() == 1000 && userInfoBean.getData() != null) {
            UserModel.getInstance().setUserInfo(userInfoBean.getData());
            new Handler().postDelayed(() -> {
                startActivity(new Intent(this, MainActivity.class));
                setResult(313);
                finish();
            }, 200);
            return;
        }
        if (userInfoBean.getCode() == 1000 && userInfoBean.getData() != null) {
            initUserInfo(userInfoBean.getData());
        }
    }

    @Override
    public void getUseMsgFailed(String errMsg) {

    }

    @Override
    public void getPlayHistoryDataSuccessed(String playHistoryData) {

    }

    @Override
    public void getPlayHistoryDataFailed(String errMsg) {

    }

    /**
     * dataBean is used without a null check, and initData passes UserModel's value straight in. An
     * empty nickname shows a sign-in prompt and leaves the ID and date visibility untouched, but
     * the date text is still set below.
     */
    private void initUserInfo(UserInfoBean.DataBean dataBean) {
        GlideUtils.loadUserPhoto(UserUtil.getUserImage(dataBean.getHeadImgUrl()), iv_out_header);
        String nickName = UserUtil.getUserName(dataBean.getNickname());
        if (TextUtils.isEmpty(nickName)) {
            tv_out_nick_name.setText("登录后体验完整服务");
        } else {
            tv_out_date.setVisibility(View.VISIBLE);
            tv_out_id.setText("ID:" + dataBean.getId());
            tv_out_nick_name.setText(nickName);
        }
        if (dataBean.getTvVip() == 1) {
            tv_out_date.setText("会员至：" + AppUtil.stampToDate(dataBean.getTvVipExpire()));
        } else {
            tv_out_date.setText("普通用户");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_login_out:
                mPresenter.sendLoginOutPost();
                break;
        }
    }

    @Override
    public void loginOutSuccessed(String data) {
        LoginOutBean loginOutBean = GsonUtil.getInstance().toObject(data, LoginOutBean.class);
        if (loginOutBean != null && loginOutBean.logoutSuccess()) {
            // Wipes every stored value first, then writes an empty is_vip and a fixed user_id, so
            // reads of those two keys after the wipe get these values.
            MmkvDb.getInstance().clearAll();
            MmkvDb.getInstance().put("is_vip", "");
            MmkvDb.getInstance().put("user_id", "temp2021");
            // Posts the logout bean and the UPDATE_USER_INFO string on the bus so that subscribers
            // can react to the logout.
            EventBus.getDefault().post(loginOutBean);
            EventBus.getDefault().post("UPDATE_USER_INFO");
            UserModel.getInstance().setUserInfo(null);
            logoutFlag = true;
            mPresenter.defaultUserLogin();
        }
    }

    @Override
    public void loginOutFailed(String errMsg) {

    }

    @Override
    public void onDefaultUserLoginResult(String result) {
        // A failed parse or any code other than 1000 shows the raw response text; on success it
        // stores user_id and token, then fetches user info, as the login screen does.
        LoginSuccessBean loginSuccessBean = GsonUtil.getInstance().toObject(result, LoginSuccessBean.class);
        if (loginSuccessBean != null && loginSuccessBean.getCode() == 1000) {
            MmkvDb.getInstance().put("user_id", loginSuccessBean.getData().getId());
            MmkvDb.getInstance().put("token", loginSuccessBean.getData().getToken());
            mPresenter.sendGetUserInfoPost();
        } else {
            ToastUtils.showShort(result);
        }
    }
}
