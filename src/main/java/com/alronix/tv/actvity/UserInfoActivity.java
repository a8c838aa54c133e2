/*
 * Profile screen for the TV app. initView binds the views and adds focus listeners that swap
 * colours and icons as the D-pad moves focus. It also adds click listeners that open the VIP,
 * privacy, agreement, order and logout screens. initData requests the user info and the play
 * history. getUserMsgSuccessed then fills in the nickname, avatar and VIP expiry, and fills the
 * horizontal recent-play strip with an extra trailing "全部记录" entry. The screen closes in three
 * ways: a successful LoginOutBean event, a logout response with code 1000, or result 313 from
 * LoginOutDetailActivity launched with request code 312.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alronix.tv.R;
import com.alronix.tv.adapter.PlayRecentlyVideoRecorderAdapter;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.LoginOutBean;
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
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;
import com.alronix.tv.util.customview.PlayerSettingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心界面
 * 已废弃
 */
@Deprecated
public class UserInfoActivity extends BaseActivity<UserMsgPresenter> implements UserMsgContract.UserMsgView {
    private String TAG="key_ma_3";
    private ImageView headImage;

    private TextView tv_user_nickname,tv_user_vip_date;
    private TextView tv_vip,tv_now_login;
    private PlayRecentlyVideoRecorderAdapter playVideoRecorderAdapter;
    /**
     * List given to playVideoRecorderAdapter at construction. getUserMsgSuccessed clears and
     * refills it, then calls notifyDataSetChanged.
     */
    private List<UserInfoBean.RecentlyPlayedBean> dataBeanList = new ArrayList<>();
    private PlayerSettingDialog playerSettingDialog;
    private RelativeLayout rl_privacy_policy,rl_user_agreement,rl_order,rl_exit,rl_player_set;
    private ImageView iv_privacy_policy,iv_user_agreement,iv_order,iv_exit,iv_player_set;
    private LinearLayout ll_bottom_container;
    private FocusKeepCenterRecyclerView fp_imgs;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        headImage = findViewById(R.id.iv_user_headImage);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_user_vip_date = findViewById(R.id.tv_user_vip_date);
        tv_vip = findViewById(R.id.tv_vip);
        rl_privacy_policy = findViewById(R.id.rl_privacy_policy);
        rl_user_agreement = findViewById(R.id.rl_user_agreement);
        rl_order = findViewById(R.id.rl_order);
        rl_exit = findViewById(R.id.rl_exit);
        iv_privacy_policy = findViewById(R.id.iv_privacy_policy);
        iv_user_agreement = findViewById(R.id.iv_user_agreement);
        ll_bottom_container = findViewById(R.id.ll_bottom_container);
        tv_now_login = findViewById(R.id.tv_now_login);//点击前往登录页
        // Built before fp_imgs is found, because the strip's adapter needs it when setAdapter is
        // called below.
        playVideoRecorderAdapter = new PlayRecentlyVideoRecorderAdapter(mContext,dataBeanList,R.layout.layout_play_record_recently_item);
        fp_imgs = findViewById(R.id.fp_imgs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // A horizontal LinearLayoutManager lays the recent-play items out in one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fp_imgs.setLayoutManager(linearLayoutManager);
        fp_imgs.setAdapter(playVideoRecorderAdapter);
        iv_order = findViewById(R.id.iv_order);
        iv_exit = findViewById(R.id.iv_exit);
        // Gives tv_vip the starting focus, so D-pad navigation begins at the VIP button.
        tv_vip.requestFocus();
        tv_vip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The VIP text uses zise_3 while focused and pay_text_unselect otherwise. This
                    // is its only focus cue.
                    tv_vip.setTextColor(getResources().getColor(R.color.zise_3));
                } else{
                    tv_vip.setTextColor(getResources().getColor(R.color.pay_text_unselect));

                }
            }
        });
        ll_bottom_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Passes the focus state of the bottom container to FocusViewUtils.scaleView with
                // 1 as its second argument.
                FocusViewUtils.scaleView(ll_bottom_container,1,hasFocus);
            }
        });
        // This row and the next three follow one pattern: gaining focus shows the "_2" variant of
        // the row's icon, and losing focus restores the plain icon.
        rl_privacy_policy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_privacy_policy.setImageResource(R.mipmap.icon_privacy_policy_2);
                } else{
                    iv_privacy_policy.setImageResource(R.mipmap.icon_privacy_policy);
                }
            }
        });
        rl_user_agreement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_user_agreement.setImageResource(R.mipmap.icon_user_agreement_2);
                } else{
                    iv_user_agreement.setImageResource(R.mipmap.icon_user_agreement);
                }
            }
        });
        rl_order.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_order.setImageResource(R.mipmap.icon_order_2);
                } else{
                    iv_order.setImageResource(R.mipmap.icon_order);
                }
            }
        });
        rl_exit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_exit.setImageResource(R.mipmap.icon_exit_2);
                } else{
                    iv_exit.setImageResource(R.mipmap.icon_exit);
                }
            }
        });
        tv_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this,MemberActivationActivity.class);
                startActivity(intent);
            }
        });
        rl_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this,PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        rl_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this,UserAgreementActivity.class);
                startActivity(intent);
            }
        });
        rl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this,OrderActivity.class);
                startActivity(intent);
            }
        });
        rl_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, LoginOutDetailActivity.class);
                // Request code 312 pairs with the check in onActivityResult. There, result 313
                // closes this screen.
                startActivityForResult(intent,312);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.sendGetUserInfoPost();
        mPresenter.getPlayHistoryData();
    }

    @Override
    protected void initEvent() {
        // Opens LoginActivity. tv_now_login is only visible when the user info has no nickname.
        tv_now_login.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        });

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginOutBean loginOutBean) {
        if (loginOutBean.logoutSuccess()) {
            finish();
        }
    }

    @Override
    public void getUserMsgSuccessed(String data) {
        UserInfoBean userInfoBean = GsonUtil.getInstance().toObject(data, UserInfoBean.class);
        // Code 1000 means the user info loaded. Any other code resets the header to the logged-out
        // look: prompt text, no VIP date and the default avatar.
        if (userInfoBean.getCode() == 1000) {
            // Cleared first, so a repeated response replaces the strip instead of adding to it.
            dataBeanList.clear();
                UserInfoBean.DataBean userInfo = userInfoBean.getData();
                if(userInfo != null){
                    List<UserInfoBean.RecentlyPlayedBean> recentlyPlayed = userInfo.getRecentlyPlayed();
                    // A placeholder entry with only a course name set. It is appended at index
                    // size, i.e. the end: 4 recent items become 5, with "全部记录" last.
                    UserInfoBean.RecentlyPlayedBean recentlyPlayedBean = new UserInfoBean.RecentlyPlayedBean();
                    recentlyPlayedBean.setCourseName("全部记录");
                    // This adds to the list parsed from the response, which is then copied into
                    // dataBeanList.
                    recentlyPlayed.add(recentlyPlayed.size(), recentlyPlayedBean);
                    dataBeanList.addAll(recentlyPlayed);
                    playVideoRecorderAdapter.notifyDataSetChanged();
                }
                if(userInfo != null) {
                    String image = MmkvDb.getInstance().getString("vx_image");
                    String image1 = MmkvDb.getInstance().getString("headImgUrl");
                    if (TextUtils.isEmpty(image)) {
                        image = userInfo.getHeadImgUrl();
                    }
                    // The avatar URL comes from the user info held by UserModel, passed through
                    // UserUtil.getUserImage, not from this response's userInfo.
                    String headImageUrl = UserUtil.getUserImage(UserModel.getInstance().getUserInfo().getHeadImgUrl());
                    GlideUtils.loadUserPhoto(headImageUrl,headImage);

                    String nickname = MmkvDb.getInstance().getString("vx_nickname");
                    // An empty nickname is treated as logged out: the login prompt shows, and the
                    // VIP date and bottom container are hidden.
                    if (TextUtils.isEmpty(userInfo.getNickname())) {
                        tv_user_nickname.setText("登录后体验完整服务");
                        tv_user_vip_date.setVisibility(View.GONE);
                        tv_now_login.setVisibility(View.VISIBLE);
                        ll_bottom_container.setVisibility(View.GONE);
                    } else {
                        tv_now_login.setVisibility(View.GONE);
                        ll_bottom_container.setVisibility(View.VISIBLE);
                        tv_user_nickname.setText(userInfo.getNickname());
                    }
                    // tvVip equal to 1 marks a member. The expiry timestamp is formatted by
                    // AppUtil.stampToDate for display.
                    if (userInfo.getTvVip() == 1) {
                        tv_user_vip_date.setText("会员到期日：" + AppUtil.stampToDate(userInfo.getTvVipExpire()));
                        // A zero expiry is still displayed but is not stored. Otherwise the
                        // formatted date string is saved in MMKV under "is_vip".
                        if (userInfo.getTvVipExpire() != 0) {//设置会员有效时间
                            MmkvDb.getInstance().put("is_vip", AppUtil.stampToDate(userInfo.getTvVipExpire()));
                        }
                    } else {
                        // Non-members get an empty date line, so nothing stays from an earlier
                        // response.
                        tv_user_vip_date.setText("");
                    }
                }
        } else {
            tv_user_nickname.setText("登录后体验完整服务");
            tv_user_vip_date.setText("");
            headImage.setImageResource(R.mipmap.user_default);
        }
    }

    /**
     * Failures are ignored, and the screen keeps its current content.
     */
    @Override
    public void getUseMsgFailed(String msg) {

    }

    @Override
    public void loginOutSuccessed(String data) {
        // The null check covers a parse that yields no object. Only code 1000 closes the screen.
        LoginOutBean loginOutBean = GsonUtil.getInstance().toObject(data, LoginOutBean.class);
        if(loginOutBean != null) {
            if (loginOutBean.getCode() == 1000) {
                finish();
            }
        }
    }


    @Override
    public void loginOutFailed(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must match: request 312 from the exit row, and result 313 set by the
        // launched screen. Other results leave this screen open.
        if(requestCode ==312 && resultCode ==313){
            finish();
        }
    }

    /**
     * Play history results are ignored here, even though initData requests them.
     */
    @Override
    public void getPlayHistoryDataSuccessed(String data) {
    }

    @Override
    public void getPlayHistoryDataFailed(String msg) {
    }

    @Override
    public void onDefaultUserLoginResult(String result) {

    }

    @Override
    protected void onResume() {
        // Nothing is reloaded on resume, so the header and strip show the data from the last
        // response.
        super.onResume();
    }

}
