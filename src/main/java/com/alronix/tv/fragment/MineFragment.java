/*
 * Builds the user page of a TV app: an account header, a membership panel, a horizontal
 * recently-played strip and rows that open the privacy, agreement, order and logout screens.
 * initView looks up the views, wires focus scaling and click navigation, and registers with
 * EventBus. onResume calls updateUserInfo, which rebuilds the header and strip from the cached
 * user in UserModel each time the page comes back. dataBeanList is shared by the adapter, the item
 * click handler and updateUserInfo, and after each refresh its last entry is a synthetic
 * all-records tile. pendingFocusPosition carries the clicked index across leaving and returning so
 * focus lands on the same card again.
 */
package com.alronix.tv.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.mmkv.MMKV;
import com.alronix.tv.R;
import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.actvity.DBPayActivity;
import com.alronix.tv.actvity.LoginActivity;
import com.alronix.tv.actvity.LoginOutDetailActivity;
import com.alronix.tv.actvity.MemberActivationActivity;
import com.alronix.tv.actvity.OrderActivity;
import com.alronix.tv.actvity.PlayerHistoryActivity;
import com.alronix.tv.actvity.PrivacyPolicyActivity;
import com.alronix.tv.actvity.UserAgreementActivity;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.adapter.PlayRecentlyVideoRecorderAdapter;
import com.alronix.tv.base.BaseFragment;
import com.alronix.tv.bean.UserInfoBean;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.contract.UserMsgContract;
import com.alronix.tv.presenter.UserMsgPresenter;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.DelayClickUtils;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.MmkvDb;
import com.alronix.tv.util.UserUtil;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;
import com.alronix.tv.util.customview.PlayerSettingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<UserMsgPresenter> implements UserMsgContract.UserMsgView {

    private String TAG = "key_ma_3";

    private ImageView headImage;

    private TextView tv_user_nickname, tv_user_vip_date, tv_vip_title, tv_vip, tvValidate, tvRecord;

    private LinearLayout ll_bottom_container;

    private RelativeLayout rl_privacy_policy, rl_user_agreement, rl_order, rl_exit;

    private ImageView iv_privacy_policy, iv_user_agreement, iv_order, iv_exit;

    private UserInfoBean.DataBean mUserInfo;

    private TextView tv_now_login;
 private TextView tv_more;

    private PlayerSettingDialog playerSettingDialog;


    //最近播放列表
    private PlayRecentlyVideoRecorderAdapter playVideoRecorderAdapter;
    private FocusKeepCenterRecyclerView recentPlayRecyclerView;
    /**
     * updateUserInfo clears and refills this same instance rather than assigning a new list, then
     * calls notifyDataSetChanged on the adapter built from it.
     */
    private List<UserInfoBean.RecentlyPlayedBean> dataBeanList = new ArrayList<>();
    /**
     * Adapter index of the last clicked recent card, or NO_POSITION when no focus restore is
     * pending; set by the item click listener and consumed by the delayed focus request at the end
     * of updateUserInfo.
     */
    private int pendingFocusPosition = RecyclerView.NO_POSITION;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        headImage = rootView.findViewById(R.id.iv_user_headImage);
        tv_user_nickname = rootView.findViewById(R.id.tv_user_nickname);
        tv_user_vip_date = rootView.findViewById(R.id.tv_user_vip_date);
        tv_vip_title = rootView.findViewById(R.id.tv_vip_title);
        tv_vip = rootView.findViewById(R.id.tv_vip);
        tvValidate = rootView.findViewById(R.id.tv_validate);
        rl_privacy_policy = rootView.findViewById(R.id.rl_privacy_policy);
        rl_user_agreement = rootView.findViewById(R.id.rl_user_agreement);
        rl_order = rootView.findViewById(R.id.rl_order);
        rl_exit = rootView.findViewById(R.id.rl_exit);
        tvRecord = rootView.findViewById(R.id.tv_play_record);
        iv_privacy_policy = rootView.findViewById(R.id.iv_privacy_policy);
        iv_user_agreement = rootView.findViewById(R.id.iv_user_agreement);
        ll_bottom_container = rootView.findViewById(R.id.ll_bottom_container);
        tv_now_login = rootView.findViewById(R.id.tv_now_login);
        tv_more = rootView.findViewById(R.id.tv_more);


        dataBeanList.clear();
        playVideoRecorderAdapter = new PlayRecentlyVideoRecorderAdapter(mContext, dataBeanList, R.layout.layout_play_record_recently_item);
        recentPlayRecyclerView = rootView.findViewById(R.id.fp_imgs);


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recentPlayRecyclerView.setLayoutManager(layoutManager);

        playVideoRecorderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // A click that DelayClickUtils reports as too fast is dropped before any state
                // changes, so pendingFocusPosition keeps its earlier value.
                if (DelayClickUtils.isFastClick()) {
                    return;
                }
                //记下点击的位置，返回时重新聚焦
                pendingFocusPosition = position;
                // The last index is the all-records tile appended by updateUserInfo; e.g. with
                // three played courses the list has four entries, so position 3 opens the full
                // history, or login when checkLoginState is false. Positions 0 to 2 pass that
                // course's id as the courseId extra.
                if (position == (dataBeanList.size()-1)){
                    if (AppUtil.checkLoginState()) {
                        startActivity(new Intent(mContext, PlayerHistoryActivity.class));
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }else {
                    Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                    intent.putExtra("courseId",dataBeanList.get(position).getCourseId());
                    startActivity(intent);
                }
            }
        });

        iv_order = rootView.findViewById(R.id.iv_order);
        iv_exit = rootView.findViewById(R.id.iv_exit);


        EventBus.getDefault().register(this);
        tv_now_login.setOnFocusChangeListener((v, hasFocus) -> {
            FocusViewUtils.scaleView(tv_now_login, 0, hasFocus);
        });
        tv_vip.setOnFocusChangeListener((v, hasFocus) -> {
          
            FocusViewUtils.scaleView(tv_vip, 0, hasFocus);
        });
        tv_now_login.setOnClickListener(v -> {
            // Only the guest id reacts to this button; for any other stored user_id the click does
            // nothing.
            if (MmkvDb.getInstance().getString("user_id").equalsIgnoreCase("temp2021")) {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });

        /////////////////最近播放列表逻辑
        recentPlayRecyclerView.setAdapter(playVideoRecorderAdapter);

        // Each of the four menu rows mirrors its focus into its icon's selected state and scales
        // the row, so icon and row highlight together.
        rl_privacy_policy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_privacy_policy.setSelected(true);
                } else {
                    iv_privacy_policy.setSelected(false);
                }
                FocusViewUtils.scaleView(rl_privacy_policy, 0, hasFocus);
            }
        });

        rl_user_agreement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_user_agreement.setSelected(true);
                } else {
                    iv_user_agreement.setSelected(false);
                }
                FocusViewUtils.scaleView(rl_user_agreement, 0, hasFocus);
            }
        });

        rl_order.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_order.setSelected(true);
                } else {
                    iv_order.setSelected(false);
                }
                FocusViewUtils.scaleView(rl_order, 0, hasFocus);
            }
        });

        rl_exit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_exit.setSelected(true);
                } else {
                    iv_exit.setSelected(false);
                }
                FocusViewUtils.scaleView(rl_exit, 0, hasFocus);
            }
        });

        tv_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // With no user info, or the guest id, this opens login. Otherwise the
                // "dalsaria_open" flag picks the pay screen. The flag defaults to 0 when absent, so
                // DBPayActivity is the fallback and any non-zero value opens
                // MemberActivationActivity.
                if (UserModel.getInstance().getUserInfo() == null || UserModel.getInstance().getUserInfo().getId().equals("temp2021")) {
                    intent = new Intent(mContext, LoginActivity.class);
                } else {
                    int dalsariaOpenStatusValue = MMKV.defaultMMKV().getInt("dalsaria_open", 0);
                    if (dalsariaOpenStatusValue==0){
                        intent = new Intent(mContext, DBPayActivity.class);
                    }else {
                        intent = new Intent(mContext, MemberActivationActivity.class);
                    }
                }
                startActivity(intent);
            }


        });

        rl_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        rl_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserAgreementActivity.class);
                startActivity(intent);
            }
        });

        rl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                startActivity(intent);
            }
        });

        rl_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginOutDetailActivity.class);
                // Request code 312 is matched in onActivityResult, where a result of 313 finishes
                // the host activity.
                startActivityForResult(intent, 312);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and any other result from the logout screen, leave the page as it
        // is.
        if (requestCode == 312) {
            if (resultCode == 313) {//结束app
                requireActivity().finish();
            }
        }
    }

    @Override
    protected void initEvent() {
        // playVideoRecorderAdapter is created in initView, so this needs initView to have run
        // first; when the adapter reports focus at an edge position, the strip scrolls that item
        // into view.
        playVideoRecorderAdapter.setOnFocusEdgeListener(position -> {
            recentPlayRecyclerView.scrollToPosition(position);
        });
    }

    //更新用户信息和播放记录
    public void updateUserInfo() {

        // Reads the cached user on every refresh; null takes the logged-out branch below.
        mUserInfo = UserModel.getInstance().getUserInfo();
        dataBeanList.clear();

        // The all-records tile is appended after the played courses in both branches, so it is the
        // last entry the click handler tests for.
        UserInfoBean.RecentlyPlayedBean bean = new UserInfoBean.RecentlyPlayedBean();
        bean.setCourseName("全部记录");
        boolean isLoging;
        if (mUserInfo != null) {
            List<UserInfoBean.RecentlyPlayedBean> recentlyPlayedBeanList = mUserInfo.getRecentlyPlayed();
            dataBeanList.addAll(recentlyPlayedBeanList);
            dataBeanList.add(bean);

            GlideUtils.loadUserPhoto(UserUtil.getUserImage(mUserInfo.getHeadImgUrl()), headImage);

            String nickName = UserUtil.getUserName(mUserInfo.getNickname());
            //判断当前是已登录用户还是游客
            if (!TextUtils.isEmpty(nickName) && (!nickName.equals("游客") || !mUserInfo.getId().startsWith("temp"))) {
                isLoging = true;
                tv_now_login.setVisibility(View.GONE);
                recentPlayRecyclerView.setVisibility(View.VISIBLE);
                tvRecord.setText("播放记录");
                tv_user_vip_date.setVisibility(View.VISIBLE);
                tv_user_nickname.setText(nickName);
            } else {
                isLoging = false;
                tv_user_nickname.setText("登录后体验完整服务");
                tv_user_vip_date.setVisibility(View.GONE);
                tv_now_login.setVisibility(View.VISIBLE);
                recentPlayRecyclerView.setVisibility(View.INVISIBLE);
                tvRecord.setText("");
            }
            // The bottom menu and the more link follow UserUtil.isRealUser, separately from the
            // nickname test above.
            ll_bottom_container.setVisibility(UserUtil.isRealUser() ? View.VISIBLE : View.GONE);
            tv_more.setVisibility(UserUtil.isRealUser() ? View.VISIBLE : View.GONE);
            // A getTvVip value of 1 shows the expiry; the formatted date is stored under is_vip
            // only when the expiry stamp is non-zero, but the labels are set from the stamp either
            // way. Any other value shows the plain-user labels.
            if (mUserInfo.getTvVip() == 1) {
                tv_user_vip_date.setVisibility(View.VISIBLE);
                if (mUserInfo.getTvVipExpire() != 0) {
                    MmkvDb.getInstance().put("is_vip", AppUtil.stampToDate(mUserInfo.getTvVipExpire()));
                }
                tv_user_vip_date.setText("会员至：" + AppUtil.stampToDate(mUserInfo.getTvVipExpire()));
                tv_vip_title.setText(AppUtil.stampToDate(mUserInfo.getTvVipExpire()));
                tvValidate.setText("到期");
                tv_vip.setText("立即续费");
            } else {
                tv_user_vip_date.setText("普通用户");
                tv_vip_title.setText("开通会员");
                tvValidate.setText("");
                tv_vip.setText("立即开通");
            }
        } else {
            // No cached user: guest layout with only the all-records tile; the strip's visibility
            // and tvRecord text are left as earlier calls set them.
            isLoging = false;
            tv_user_nickname.setText("登录后体验完整服务");
            tv_user_vip_date.setVisibility(View.GONE);
            tv_now_login.setVisibility(View.VISIBLE);
            ll_bottom_container.setVisibility(View.GONE);
        tv_more.setVisibility(View.GONE);
            dataBeanList.add(bean);
            tvValidate.setText("");
            tv_vip_title.setText("开通会员");
            tv_vip.setText("立即开通");
        }
        // Notified after the list is rebuilt so the strip holds the new entries before the focus
        // restore below looks up a child.
        playVideoRecorderAdapter.notifyDataSetChanged();

        if (isLoging) {
            // Once logged in the login button has just been hidden, so any focus it still holds is
            // dropped.
            tv_now_login.clearFocus();
        }
        // Left from the VIP button goes to the login button only when that button is shown;
        // otherwise it goes to R.id.ll_mine.
        tv_vip.setNextFocusLeftId((isLoging) ? R.id.ll_mine : R.id.tv_now_login);
        //重新聚焦到之前点击的列表位置

        if (pendingFocusPosition != RecyclerView.NO_POSITION) {
            LogUtils.d("重新聚集到列表位置：" + pendingFocusPosition);
            if (recentPlayRecyclerView.getLayoutManager() != null) {
                LogUtils.d("重新聚集到列表view：" + (recentPlayRecyclerView.getLayoutManager().findViewByPosition(pendingFocusPosition)));
                // The 300 ms delay lets the RecyclerView lay out after notifyDataSetChanged before
                // the view at the clicked adapter position is looked up.
                recentPlayRecyclerView.postDelayed(() -> {
                    View child = recentPlayRecyclerView.getLayoutManager().findViewByPosition(pendingFocusPosition);
                    if (child != null) {
                        child.requestFocus();
                    }
                    // Cleared inside the callback even when no view was found at that position, so
                    // each click restores focus at most once.
                    pendingFocusPosition = RecyclerView.NO_POSITION;
                }, 300);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here means that returning from any launched screen, such as course details or
        // login, redraws the header and strip and runs the pending focus restore.
        updateUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String namePass) {
    }

    /**
     * The presenter callbacks below are empty; the page takes its user data from UserModel in
     * updateUserInfo.
     */
    @Override
    public void loginOutSuccessed(String message) {

    }

    @Override
    public void loginOutFailed(String message) {

    }

    @Override
    public void getPlayHistoryDataSuccessed(String list) {

    }

    @Override
    public void getPlayHistoryDataFailed(String message) {

    }

    @Override
    public void getUserMsgSuccessed(String list) {

    }

    @Override
    public void getUseMsgFailed(String message) {

    }

    @Override
    public void onDefaultUserLoginResult(String message) {

    }
}
