/*
 * Runs the home screen of a TV app: a row of six focusable tabs switches among six fragments held
 * in one container, while a top bar shows the signed-in user and a VIP entry. The string lastTitle
 * records the current tab and is read by focus routing, the fragment media callbacks, the video
 * info listener and onResume, so each tab handler updates it. Fragments report preview media
 * through callbacks that become a blurred background, a header image, or a video in one
 * PLVideoTextureView. User data arrives through LoginPresenter callbacks and EventBus events, and
 * onKeyDown keeps Back on an exit dialog.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.tencent.mmkv.MMKV;
import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.DBState;
import com.alronix.tv.bean.LoginOutBean;
import com.alronix.tv.bean.LoginResultBean;
import com.alronix.tv.bean.LoginSuccessBean;
import com.alronix.tv.bean.NewGetData;
import com.alronix.tv.bean.TempUserLoginBean;
import com.alronix.tv.bean.UserInfoBean;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.contract.LoginContract;
import com.alronix.tv.fragment.CarefullyChosenFragment;
import com.alronix.tv.fragment.FatReductionFragment;
import com.alronix.tv.fragment.MeditationFragment;
import com.alronix.tv.fragment.MineFragment;
import com.alronix.tv.fragment.YogaLessonFragment;
import com.alronix.tv.fragment.YogaPracticeFragment;
import com.alronix.tv.net.bean.BaseResponseBean;
import com.alronix.tv.presenter.LoginPresenter;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.BlurTransformation;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.MmkvDb;
import com.alronix.tv.util.UserUtil;
import com.alronix.tv.util.customview.ExitDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {

    private CarefullyChosenFragment carefullyChosenFragment;//精心推荐
    private YogaPracticeFragment yogaPracticeFragment;//每日瑜伽
    private FatReductionFragment fatReductionFragment;//减脂塑型
    private MeditationFragment meditationFragment;//每日冥想
    private MineFragment mineFragment;//我的
    private YogaLessonFragment yogalessonFragment;//瑜伽课程

    /**
     * Fragments in tab order; positions 0 to 5 are the indices passed to setSelectFragment, so the
     * add order in initData fixes which tab shows which fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTransaction transaction;
    private LinearLayout ll_carefully_chosen;
    private  LinearLayout ll_yoga_practice;
    private  LinearLayout ll_fat_reduction;
    private LinearLayout ll_meditation;
    private  LinearLayout ll_yoga_lesson;
    private  LinearLayout ll_mine;
    //textview
    private  TextView tv_carefully_chosen;
    private  TextView tv_yoga_practice;
    private  TextView tv_fat_reduction;
    private  TextView tv_meditation;
    private  TextView tv_mine;
    private  TextView tv_yoga_lesson;
    private  TextView tv_login;//登录名称
//user
    private ImageView iv_login;
    private LinearLayout rl_login;//登录按钮布局

    /**
     * Key of the current tab, always one of the six tab id names; it starts on the first tab to
     * match the focus requested in initView.
     */
    private  String lastTitle = "ll_carefully_chosen";

    private TextView tv_vip_name;
    private ImageView iv_vip_icon;
    private LinearLayout rl_vip_pay;

    private ImageView mBigImage,mCoverView;
    private ConstraintLayout main_layout;
    //video 控件
    private PLVideoTextureView mVideoView;
    // The path last set on mVideoView, so a paused player resumes only for that same video.
    private String mVideoPath;

    private ExitDialog  exitDialog;

    private boolean flagSet;

    /**
     * Tag passed to LogUtils in loginSuccess.
     */
    private String TAG = "key_ma_2";

    /**
     * Supplies the home layout resource; initView looks up all of its views by id.
     */
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_main;
    }

    /**
     * Binds views, registers this activity for EventBus events (unregistered in onDestroy),
     * attaches the cover view to the player, and starts on the first tab with focus, the home
     * background and fragment 0.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        main_layout = findViewById(R.id.main_layout);
        //video view init
        mVideoView = findViewById(R.id.pl_video_view);
        mCoverView = findViewById(R.id.coverView);
        mVideoView.setCoverView(mCoverView);

        iv_vip_icon = findViewById(R.id.iv_vip_icon);
        tv_vip_name = findViewById(R.id.tv_vip_name);
        rl_vip_pay = findViewById(R.id.rl_vip_pay);
        mBigImage = findViewById(R.id.iv_yuga_header);
        ll_carefully_chosen = findViewById(R.id.ll_carefully_chosen);
        ll_yoga_practice = findViewById(R.id.ll_yoga_practice);
        ll_fat_reduction = findViewById(R.id.ll_fat_reduction);
        ll_meditation = findViewById(R.id.ll_meditation);
        ll_mine = findViewById(R.id.ll_mine);
        //textview
        tv_carefully_chosen = findViewById(R.id.tv_carefully_chosen);
        tv_yoga_practice = findViewById(R.id.tv_yoga_practice);
        tv_fat_reduction = findViewById(R.id.tv_fat_reduction);
        tv_meditation = findViewById(R.id.tv_meditation);
        tv_mine = findViewById(R.id.tv_mine);
        tv_yoga_lesson = findViewById(R.id.tv_yoga_lesson);
        ll_yoga_lesson = findViewById(R.id.ll_yoga_lesson);

        rl_login = findViewById(R.id.rl_login);
        iv_login = findViewById(R.id.iv_login);
        tv_login = findViewById(R.id.tv_login);
        LogUtils.d("焦点控制","初始化- 默认选中焦点");
        main_layout.setBackground(getDrawable(R.mipmap.large_bg_home));
        // Focus is requested before the tab's focus listener is wired in initEvent, so the first
        // tab's state is also set directly here.
        ll_carefully_chosen.requestFocus();
        setSelectFragment(0);
    }

    /**
     * Creates the six fragments, adds all of them to the container in one transaction, then asks
     * the presenter for the pay-screen flag.
     */
    @Override
    protected void initData() {
        carefullyChosenFragment = new CarefullyChosenFragment();//精心推荐
        yogaPracticeFragment = new YogaPracticeFragment();
        fatReductionFragment = new  FatReductionFragment();
        meditationFragment = new MeditationFragment();
        yogalessonFragment = new YogaLessonFragment();
        mineFragment = new MineFragment();

        fragments.add(carefullyChosenFragment);
        fragments.add(yogaPracticeFragment);
        fragments.add(fatReductionFragment);
        fragments.add(meditationFragment);
        fragments.add(yogalessonFragment);
        fragments.add(mineFragment);
        transaction =
                getSupportFragmentManager().beginTransaction();

        for (int i = 0 ;i < fragments.size();i++){
            Fragment fragment= fragments.get(i);
            // Each fragment is tagged with its simple class name, so the fragment manager can find
            // it again by that name.
            transaction.add(R.id.fl,fragment,fragment.getClass().getSimpleName());
            if (i == 0){
                // setMaxLifecycle 默认就是 RESUMED
                transaction.setMaxLifecycle(fragment,Lifecycle.State.RESUMED);
            }else{
                // 隐藏起来的 生命周期 应该是 STARTED,即最大 状态 无法到达 RESUMED
                transaction.hide(fragment);
                transaction.setMaxLifecycle(fragment,Lifecycle.State.STARTED);
            }
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved;
        // such a commit can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();

        // Fetches the flag saved as "dalsaria_open". Until the reply arrives the stored value, or
        // 0, is used to choose the pay screen.
        mPresenter.getDBPayState();

    }


    /**
     * Refreshes the top bar and the VIP entry together; called after every user info reply.
     */
    private void initUserInfo(){
        initMainTopInfo();// 用户信息
        initMemberVipInfo();
    }

    private void initMemberVipInfo() {
        // Guests get no VIP entry at all; real users see either their expiry date or the prompt to
        // open membership.
        if (!UserUtil.isRealUser()){//游客
            rl_vip_pay.setVisibility(View.GONE);
        }else {
            rl_vip_pay.setVisibility(View.VISIBLE);
            // tvVip == 1 marks an active TV membership, and its expiry timestamp is formatted by
            // AppUtil.stampToDate. A null cached user falls through to the join prompt.
            if (UserModel.getInstance().getUserInfo() != null && UserModel.getInstance().getUserInfo().getTvVip() == 1){
                tv_vip_name.setText("会员至："+ AppUtil.stampToDate(UserModel.getInstance().getUserInfo().getTvVipExpire()));
            }else {
                tv_vip_name.setText("开通会员");
            }
        }
    }

    /**
     * Wires focus and click handlers for all tabs, the top bar routing, the fragment media
     * callbacks and the player listeners. Focus alone switches tabs, so moving the D-pad across a
     * tab changes the page without a click.
     */
    @Override
    protected void initEvent() {
        //焦点监听
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Logs every focus move in the window; it has no other effect.
                LogUtils.d("焦点变化监听：oldFocus: "+oldFocus+" \r\n newFocus: "+newFocus);
            }
        });

        // Shared by rl_login and rl_vip_pay. When either gains focus, its down neighbour is
        // pointed at the tab named by lastTitle, so pressing down returns to the tab the user
        // left: moving up from ll_fat_reduction to login and then down lands on ll_fat_reduction
        // again. An unknown key leaves the previous target in place.
        View.OnFocusChangeListener topBarFocusChange = (v,hasFocus)->{
                // Only the VIP entry mirrors its focus into the selected state of its icon and
                // text.
                if (v.getId() == R.id.rl_vip_pay){
                    iv_vip_icon.setSelected(hasFocus);
                    tv_vip_name.setSelected(hasFocus);
                }
            if (hasFocus){
                switch (lastTitle){
                    case "ll_carefully_chosen":
                        v.setNextFocusDownId(R.id.ll_carefully_chosen);
                        break;
                    case "ll_yoga_practice":
                        v.setNextFocusDownId(R.id.ll_yoga_practice);
                        break;
                    case "ll_fat_reduction":
                        v.setNextFocusDownId(R.id.ll_fat_reduction);

                        break;
                    case "ll_meditation":
                        v.setNextFocusDownId(R.id.ll_meditation);

                        break;
                    case "ll_yoga_lesson":
                        v.setNextFocusDownId(R.id.ll_yoga_lesson);

                        break;
                    case "ll_mine":
                        v.setNextFocusDownId(R.id.ll_mine);

                        break;
                    default:
                        break;
                }
            }
        };
        rl_login.setOnFocusChangeListener(topBarFocusChange);
        // A click repeats what focus does for this tab; both paths also pause and hide the video.
        ll_carefully_chosen.setOnClickListener(v -> {
            FocusViewUtils.scaleView(tv_carefully_chosen,1,true);
            lastTitle = "ll_carefully_chosen";
            main_layout.setBackground(getDrawable(R.mipmap.large_bg_home));
            tabSelected(ll_carefully_chosen);
            setSelectFragment(0);
            pauseVideo(false);
        });
        ll_carefully_chosen.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        FocusViewUtils.scaleView(tv_carefully_chosen,1,hasFocus);
                        // Focus on the first tab always hides the header image, which is only
                        // filled by the practice and fat reduction callbacks.
                        if (hasFocus){
                            mBigImage.setVisibility(View.INVISIBLE);
                            lastTitle = "ll_carefully_chosen";
                            main_layout.setBackground(getDrawable(R.mipmap.large_bg_home));
                            tabSelected(ll_carefully_chosen);
                            setSelectFragment(0);
                            pauseVideo(false);
                        }
                    }
                });
        rl_vip_pay.setOnFocusChangeListener(topBarFocusChange);

        ll_yoga_practice.setOnClickListener(v->{
            FocusViewUtils.scaleView(tv_yoga_practice,1,true);
            lastTitle = "ll_yoga_practice";
            main_layout.setBackground(getDrawable(R.mipmap.large_bg_main));
            tabSelected(ll_yoga_practice);
            setSelectFragment(1);
            pauseVideo(false);
        });
        ll_yoga_practice.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        FocusViewUtils.scaleView(tv_yoga_practice,1,hasFocus);
                        if (hasFocus){
                            // The header image is hidden only when arriving from another tab, so
                            // refocusing the same tab keeps the image its fragment already
                            // reported.
                            if (!lastTitle.equals("ll_yoga_practice")){
                                mBigImage.setVisibility(View.INVISIBLE);
                            }
                            lastTitle = "ll_yoga_practice";
                            main_layout.setBackground(getDrawable(R.mipmap.large_bg_main));
                            tabSelected(ll_yoga_practice);
                            setSelectFragment(1);
                            pauseVideo(false);
                        }
                    }
                });

        ll_fat_reduction.setOnClickListener(v->{
            FocusViewUtils.scaleView(tv_fat_reduction,1,true);

            tabSelected(ll_fat_reduction);
            setSelectFragment(2);
            lastTitle = "ll_fat_reduction";
            pauseVideo(false);
        });
        ll_fat_reduction.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        FocusViewUtils.scaleView(tv_fat_reduction,1,hasFocus);
                        if (hasFocus){

                            // Same rule as the practice tab: the header image survives a refocus
                            // of this tab and is hidden when coming from elsewhere.
                            if (!lastTitle.equals("ll_fat_reduction")){
                                mBigImage.setVisibility(View.INVISIBLE);
                            }
                            main_layout.setBackground(getDrawable(R.mipmap.large_bg_main));
                            tabSelected(ll_fat_reduction);
                            setSelectFragment(2);
                            lastTitle = "ll_fat_reduction";
                            pauseVideo(false);
                        }
                    }
                });
        // The meditation tab has no click listener and does not call pauseVideo; its background
        // video is started by playMeditation once the fragment reports media.
        ll_meditation.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        FocusViewUtils.scaleView(tv_meditation,1,hasFocus);

                        if (hasFocus){
                            lastTitle = "ll_meditation";
                            main_layout.setBackground(getDrawable(R.mipmap.large_bg_minxiang));
                            tabSelected(ll_meditation);
                            setSelectFragment(3);
                            mBigImage.setVisibility(View.INVISIBLE);
                        }

                    }
                });

        ll_yoga_lesson.setOnClickListener(v->{
            FocusViewUtils.scaleView(tv_yoga_lesson,1,true);

            main_layout.setBackgroundResource(R.mipmap.large_bg_yuga_lesson);
            lastTitle = "ll_yoga_lesson";
            tabSelected(ll_yoga_lesson);
            setSelectFragment(4);
            pauseVideo(false);
        });
        ll_yoga_lesson.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        FocusViewUtils.scaleView(tv_yoga_lesson,1,hasFocus);
                        if (hasFocus){
                            main_layout.setBackgroundResource(R.mipmap.large_bg_yuga_lesson);
                            lastTitle = "ll_yoga_lesson";
                            tabSelected(ll_yoga_lesson);
                            setSelectFragment(4);
                            mBigImage.setVisibility(View.INVISIBLE);
                            mVideoView.setVisibility(View.INVISIBLE);
                            pauseVideo(false);

                        }
                    }
                });

        ll_mine.setOnClickListener(v->{
            FocusViewUtils.scaleView(tv_mine,1,true);
            main_layout.setBackgroundResource(R.mipmap.large_bg_me);
            lastTitle = "ll_mine";
            tabSelected(ll_mine);
            setSelectFragment(5);
            mBigImage.setVisibility(View.INVISIBLE);
            mVideoView.setVisibility(View.INVISIBLE);
            pauseVideo(false);
        });
        ll_mine.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        FocusViewUtils.scaleView(tv_mine,1,hasFocus);

                        if (hasFocus){
                            main_layout.setBackgroundResource(R.mipmap.large_bg_me);
                            lastTitle = "ll_mine";
                            tabSelected(ll_mine);
                            setSelectFragment(5);
                            pauseVideo(false);


                        }
                    }
                });

        // A missing user_id or the value "temp2021" counts as not signed in and opens
        // LoginActivity; any other id opens ContainerActivity.
        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = MmkvDb.getInstance().getString("user_id");
                if (TextUtils.isEmpty(userId) || userId.equalsIgnoreCase("temp2021")){
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext,ContainerActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Signed-in users go to a pay screen chosen by the stored flag; others are sent to log in
        // first.
        rl_vip_pay.setOnClickListener(new View.OnClickListener() {//判断是否登录
            @Override
            public void onClick(View v) {
                if (AppUtil.checkLoginState()){

                    // The flag is written by onDBStateBack; 0 opens DBPayActivity and any other
                    // value opens MemberActivationActivity.
                    int dbOpen = MMKV.defaultMMKV().getInt("dalsaria_open",0);
                    Intent intent = new Intent(MainActivity.this, dbOpen == 0 ? DBPayActivity.class: MemberActivationActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

                // The practice and fat reduction fragments feed loadBigImage and the meditation
                // fragment feeds playMeditation; each callback passes two strings, a media address
                // first.
                yogaPracticeFragment.setOnFragmentImageChangedListener((image,url) -> loadBigImage(image,url));
                fatReductionFragment.setOnFragmentImageChangedListener((image,url) -> loadBigImage(image,url));
                meditationFragment.setOnFragmentImageChangedListener((image,url) -> {
                    playMeditation(image,url);
                });

        //播放准备
        mVideoView.setOnPreparedListener(time -> {
            LogUtils.d("播放准备：setOnPreparedListener 时长="+time+"秒");
        });
        //播放失败
        mVideoView.setOnErrorListener((errorCode, extra) -> {
            LogUtils.d( "setOnErrorListener -> 播放错误 State="+mVideoView.getPlayerState()+", errorCode="+errorCode);
            return true;
        });
        //完成播放
        mVideoView.setOnCompletionListener(() -> {
            LogUtils.d("视频播放结束 State="+mVideoView.getPlayerState());
        });
        //播放状态
        mVideoView.setOnInfoListener((what, extra, obj) -> {
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    LogUtils.d( "开始加载视频 State="+mVideoView.getPlayerState());
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    LogUtils.d("结束加载视频 State="+mVideoView.getPlayerState());
                    //缓冲结束：冥想页继续播放，其他页暂停
                    if (lastTitle.equals("ll_meditation")){
                        mVideoView.start();
                    }else {
                        if (mVideoView.canPause()){
                            mVideoView.pause();
                        }
                    }
                    break;
            }
        });
    }
    /**
     * Makes the player and the cover visible and starts playback; a player still in PREPARED is
     * paused first, then started.
     */
    private void readyAndPlayVideo(){
        mVideoView.setVisibility(View.VISIBLE);
        mCoverView.setVisibility(View.VISIBLE);
        if (mVideoView.getPlayerState() == PlayerState.PREPARED){
            mVideoView.pause();
        }
        mVideoView.start();
    }

    /**
     * Pauses only when the player is actually playing, then sets both views to the same
     * visibility; every call in this class passes false, so both end up invisible.
     */
    private void pauseVideo(boolean visible){
        if (mVideoView.getPlayerState() == PlayerState.PLAYING){
            mVideoView.pause();
        }
        mVideoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mCoverView.setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Ignored unless the meditation tab is current, so a late callback from that fragment cannot
     * change another tab's background.
     */
    private void playMeditation(String image,String url){
        if (lastTitle.equals("ll_meditation")){// fragment 回调准备播放
            if (TextUtils.isEmpty(image)){// 空 播放默认背景
                main_layout.setBackgroundResource(R.mipmap.large_bg_minxiang);
            }else {
                // Still images, recognised only by a png, webp, jpg or jpeg ending, become a
                // blurred background; any other non-empty value is handled as a video address.
                if (image.endsWith(".png") || image.endsWith(".webp") || image.endsWith(".jpg") || image.endsWith(".jpeg")){
                    pauseVideo(false);
                    mCoverView.setVisibility(View.VISIBLE);
                    // Glide applies the blur while loading and the SimpleTarget sets the result as
                    // the background once it is ready.
                    Glide.with(mContext).load(image).apply(new RequestOptions().transform(new BlurTransformation(MainActivity.this))).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            main_layout.setBackground(resource);
                        }
                    });
                }else {// 视频播放
                    // Video switches go through delayPlay so rapid focus moves inside the fragment
                    // do not restart the player on every step.
                    delayPlay(image);
                }
            }
        }
    }
    //设置延时播放
    private long playIntervalTime = 0l;
    // The latest selection made inside the throttle window.
    private Runnable mDelayedPlay;
    /**
     * Throttles video switches. Example: a call at t=10000 ms plays and stores 10000. A call at
     * 11200 ms is 1200 < 1500 and waits until 11500 ms, unless a later call replaces it. A call at
     * 11600 ms plays.
     */
    private void delayPlay(String url) {
        //控制频繁切换冥想视频
        long clickOnTime = System.currentTimeMillis();
        // Elapsed time since the last real start; playIntervalTime starts at 0, so the very first
        // call always plays.
        LogUtils.d("时间差："+(clickOnTime - playIntervalTime));
        if (clickOnTime - playIntervalTime < 1500){
            // Drops any waiting retry, so only the newest selection inside the window survives.
            mVideoView.removeCallbacks(mDelayedPlay);
            // The retry re-enters playMeditation with the same address, so it does nothing if the
            // user has left the meditation tab in the meantime.
            mDelayedPlay = () -> playMeditation(url, "");
            // Waits only the rest of the 1500 ms window, counted from the last start.
            mVideoView.postDelayed(mDelayedPlay, 1500 - (clickOnTime - playIntervalTime));
            return;
        }
        // Recorded only when a video actually starts, so the window is measured from starts, not
        // from requests.
        playIntervalTime = clickOnTime;
        GlideUtils.loadImage("",mCoverView);
        // mVideoPath is updated together with the player path so loadBigImage can tell whether a
        // paused player holds the same video.
        mVideoView.setVideoPath(mVideoPath = url);
        readyAndPlayVideo();
    }

    /**
     * Handles preview media for the practice and fat reduction tabs only; both branches behave the
     * same and any other tab ignores the callback. Addresses ending in .mp3 or .mp4 play in the
     * video view with coverUrl loaded into the cover; anything else is treated as an image for
     * mBigImage.
     */
    private void loadBigImage(String bigImage,String coverUrl) {
        if (lastTitle.equals("ll_fat_reduction")){
            if (bigImage.endsWith(".mp3") || bigImage.endsWith(".mp4")) {
                LogUtils.d("视频回调，准备播放: "+ bigImage);
                // The tab background is removed while media plays in this tab.
                main_layout.setBackgroundResource(0);
                // A PAUSED player resumes when it holds this URL; any other state or video sets
                // the new path.
                if (mVideoView.getPlayerState() == PlayerState.PAUSED && bigImage.equals(mVideoPath)) {
                    readyAndPlayVideo();
                }else {
                    GlideUtils.loadImage(coverUrl,mCoverView);
                    // For audio files the cover view is attached to the player again before the
                    // new path is set.
                    if (bigImage.endsWith(".mp3")){
                        mVideoView.setCoverView(mCoverView);
                    }
                    mVideoView.setVideoPath(mVideoPath = bigImage);
                    readyAndPlayVideo();
                }
            }else {
                // An empty address hides the header image and skips loading.
                mBigImage.setVisibility(TextUtils.isEmpty(bigImage) ? View.INVISIBLE :View.VISIBLE);
                if (!TextUtils.isEmpty(bigImage)){
                    GlideUtils.loadImage(bigImage, mBigImage);
                }
            }
        }else  if (lastTitle.equals("ll_yoga_practice")){
            if (bigImage.endsWith(".mp3") || bigImage.endsWith(".mp4")) {
                LogUtils.d("视频回调，准备播放: "+bigImage);
                main_layout.setBackgroundResource(0);
                if (mVideoView.getPlayerState() == PlayerState.PAUSED && bigImage.equals(mVideoPath)) {
                    readyAndPlayVideo();
                }else {
                    GlideUtils.loadImage(coverUrl,mCoverView);
                    if (bigImage.endsWith(".mp3")){
                        mVideoView.setCoverView(mCoverView);
                    }
                    mVideoView.setVideoPath(mVideoPath = bigImage);
                    readyAndPlayVideo();
                }
            }else {
                mBigImage.setVisibility(TextUtils.isEmpty(bigImage) ? View.INVISIBLE :View.VISIBLE);
                if (!TextUtils.isEmpty(bigImage)){
                    GlideUtils.loadImage(bigImage, mBigImage);
                }
            }

        }

    }

    /*
    * 更新主界面登录信息
    * */
    private void initMainTopInfo(){
        // The label is reset first, then name and photo are filled in only for a real user id;
        // guests and an empty id keep the signed-out text.
        String userId = MmkvDb.getInstance().getString("user_id");

        tv_login.setText(getResources().getText(R.string.un_login));
        if (!userId.equalsIgnoreCase("temp2021") && !TextUtils.isEmpty(userId)){

            String nickname = MmkvDb.getInstance().getString("vx_nickname");
            String headImageUrl = "";
            // Without cached user info the photo comes from stored values, vx_image when present
            // and headImgUrl otherwise, with the nickname from vx_nickname. Cached info overrides
            // both photo and nickname.
            if (UserModel.getInstance().getUserInfo() == null) {
                String vx_image = MmkvDb.getInstance().getString("vx_image");
                String headImgUrl =  MmkvDb.getInstance().getString("headImgUrl");
                headImageUrl = TextUtils.isEmpty(vx_image) ? headImgUrl : vx_image;
            }else {
                headImageUrl =UserModel.getInstance().getUserInfo().getHeadImgUrl();
                nickname = UserModel.getInstance().getUserInfo().getNickname();
            }
            GlideUtils.loadUserPhoto(UserUtil.getUserImage(headImageUrl),iv_login);
            tv_login.setText(UserUtil.getUserName(nickname));
        }else {
            tv_login.setText(getResources().getText(R.string.un_login));
        }

    }
    /*
    * 重置底部按钮状态
    * */
    private void tabSelected(LinearLayout selectTab){
        // Clears the selected state on all six tabs before marking one, so exactly one tab is
        // selected afterwards.
        ll_carefully_chosen.setSelected(false);
        ll_yoga_practice.setSelected(false);
        ll_fat_reduction.setSelected(false);
        ll_meditation.setSelected(false);
        ll_yoga_lesson.setSelected(false);
        ll_mine.setSelected(false);

        selectTab.setSelected(true);
    }
    /*
   * 设置显示隐藏的Fragment
   * */
    private void setSelectFragment( int index){
        // A fresh transaction is built per switch; the transaction field filled in initData is not
        // reused.
        FragmentTransaction  transaction = getSupportFragmentManager().beginTransaction();

        // Example: index 3 shows MeditationFragment and caps the other five at STARTED, so they
        // stay created but never receive onResume.
        for(int n=0;n<fragments.size();n++){
            Fragment fragment = fragments.get(n);

            // Every fragment is hidden before the selected one is shown, so only the one at index
            // ends up visible and RESUMED.
            transaction.hide(fragment);

            // 显示需要显示的
            if(n == index){
                transaction.show(fragment);
                // 设置最大生命周期为RESUME
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else{
                transaction.hide(fragment);
                transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
        }
        // Called on every tab focus and click, including a refocus of the current tab, in which
        // case the commit changes nothing visible.
        transaction.commitAllowingStateLoss();
    }

    /**
     * A successful logout closes the home screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginOutBean loginOutBean) {
        if(loginOutBean.logoutSuccess()){
            finish();
        }
    }

    /**
     * Both login result events only refresh the top bar; the VIP entry is not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseResponseBean<LoginResultBean> resultBean){
        //更新#user id
        initMainTopInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessBean resultBean){
        //更新#user id
        initMainTopInfo();
    }

    /**
     * Each text is checked in its own if; the events ending in _top return focus from a fragment
     * to its tab, and no such event exists for the meditation tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equalsIgnoreCase("carefully_back_top")){
            ll_carefully_chosen.requestFocus();
        }
        if (event.equalsIgnoreCase("fat_back_top")){
            ll_fat_reduction.requestFocus();
        }
        if (event.equalsIgnoreCase("yoga_practice_back_top")){
            ll_yoga_practice.requestFocus();
        }
        if (event.equalsIgnoreCase("yoga_yoga_lesson_top")){
            ll_yoga_lesson.requestFocus();
        }
        if (event.equalsIgnoreCase("mine_back_top")){
            ll_mine.requestFocus();
        }
        // Any open exit dialog is dismissed before finishing, so it does not outlive the activity
        // window.
        if (event.equalsIgnoreCase("EXIT_APP")){
            if (exitDialog != null) exitDialog.dismissDialog();
            finish();
        }
        // Asks the presenter again; the reply lands in getUserMsgSuccessed or getUseMsgFailed.
        if (event.equalsIgnoreCase("UPDATE_USER_INFO")){
            mPresenter.sendGetUserInfoPost();
        }
        // Any string starting with https is treated as an image URL and becomes the blurred
        // background, whatever tab is current.
        if (event.startsWith("https")){

            Glide.with(mContext).load(event).apply(new RequestOptions().transform(new BlurTransformation(MainActivity.this))).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    main_layout.setBackground(resource);
                }
            });

  }
    }

    /**
     * Only logs; the other login and verify-code callbacks below are empty for this screen.
     */
    @Override
    public void loginSuccess(String message) {
        LogUtils.d(TAG,"loginSuccess: 登录成功："+message);
    }

    @Override
    public void loginFailed(String msg) {

    }

    @Override
    public void postLoginSuccessed(LoginResultBean resultBean) {

    }

    @Override
    public void postLoginFailed(String message) {

    }

    /**
     * Handles the guest login reply.
     */
    @Override
    public void postHavingLook(String msg) {
        TempUserLoginBean bean = GsonUtil.getInstance().toObject(msg,TempUserLoginBean.class);
        // Code 1000 marks success: id, token and user type are saved, the top bar and VIP entry
        // are redrawn, and a NewGetData with state 1 is posted so subscribers reload their data.
        // Any other code changes nothing.
        if (bean.getCode() == 1000){
            MmkvDb.getInstance().put("user_id",bean.getData().getId());
            MmkvDb.getInstance().put("token",bean.getData().getToken() );
            MmkvDb.getInstance().put("user_type",""+bean.getData().getUserType());
            //更新头像
            initMainTopInfo();
            initMemberVipInfo();
            NewGetData data = new NewGetData();
            data.setState(1);
            EventBus.getDefault().post(data);
        }

    }

    /**
     * Parses the user info reply, caches the user when present, and redraws the top bar.
     */
    @Override
    public void getUserMsgSuccessed(String msg) {
        UserInfoBean userData = GsonUtil.getInstance().toObject(msg,UserInfoBean.class);
        tv_login.setText(getResources().getText(R.string.un_login));
        if (userData.getCode() == 1000) {
            UserInfoBean.DataBean bean =userData.getData();
            if (bean != null){
                // The cached user is replaced only when none is cached or the id differs; a reply
                // for the same id keeps the existing object.
                if (UserModel.getInstance().getUserInfo() == null || !UserModel.getInstance().getUserInfo().getId().equals(bean.getId()))
                UserModel.getInstance().setUserInfo(bean);
            }
        }else {
            // A failed code clears the photo; the label was already reset above.
            GlideUtils.loadUserPhoto("",iv_login);
        }
        // Runs for every reply, success or not, so the top bar reflects the cache after this call.
        initUserInfo();
    }

    /**
     * On a failed request the top bar falls back to the signed-out label and an empty photo.
     */
    @Override
    public void getUseMsgFailed(String msg) {
        tv_login.setText(getResources().getText(R.string.un_login));
        GlideUtils.loadUserPhoto("",iv_login);
    }

    @Override
    public void getVerifyCodeFailed(String msg) {

    }

    @Override
    public void getVerifyCodeSuccess(String msg) {

    }

    @Override
    public void getVerifyCodeFailed1(String msg) {

    }

    @Override
    public void getVerifyCodeSuccess1(String msg) {

    }

    /**
     * Stores the state from the reply under dalsaria_open, read later by the VIP click handler.
     */
    @Override
    public void onDBStateBack(String msg) {
        DBState state = GsonUtil.getInstance().toObject(msg,DBState.class);
        MMKV.defaultMMKV().putInt("dalsaria_open",state.getState());
    }

    /**
     * Back is consumed to show an exit dialog instead of leaving; D-pad, volume, page and a few
     * media keys keep default handling; any other key opens the home screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // The dialog is created once and reused for later Back presses.
                if (exitDialog == null){
                    exitDialog = new ExitDialog(this);
                }
                // Showing a dialog on a finishing or destroyed activity is skipped.
                if (!isFinishing() && !isDestroyed()){
                    runOnUiThread(()->{
                        if (exitDialog != null) exitDialog.showDialog();
                    });
                }
                return true;
            // Returning true consumes these keys, so the default activity handling does not run
            // for them.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_SETTINGS:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_INFO:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.onKeyDown(keyCode, event);
            // ACTION_MAIN with CATEGORY_HOME opens the launcher, and NEW_TASK lets it start in its
            // own task, leaving this activity in the background.
            default:
                // 其他按键回到系统桌面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                break;
        }



        // Reached only from the default branch; that key is then also passed to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each resume refetches user info, and a meditation video paused by onPause starts again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.sendGetUserInfoPost();
        if (lastTitle.equals("ll_meditation") && mVideoView.getPlayerState() == PlayerState.PAUSED){
            mVideoView.start();
        }
        if (lastTitle.equals("ll_carefully_chosen") && flagSet){
            ll_carefully_chosen.requestFocus();
            flagSet = true;
        }

    }

    /*
    * 暂停视频
    * */
    @Override
    protected void onPause() {
        // Pauses whenever the screen leaves the foreground, whatever tab is current.
        super.onPause();
        if (mVideoView != null) mVideoView.pause();

    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Stops the player and drops the reference, then unregisters from EventBus to match the
        // register call in initView.
        super.onDestroy();
        if (exitDialog != null) exitDialog.dismissDialog();
        if (mVideoView != null) {
            mVideoView.stop();
            mVideoView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does not call super, so no view or fragment state is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


}
