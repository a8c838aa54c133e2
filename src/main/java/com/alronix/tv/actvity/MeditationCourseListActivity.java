/*
 * Plays a meditation course as a list of audio items on a TV screen, driven by remote-control keys
 * and focus. initView reads the course passed in the intent and asks the presenter for its items,
 * and getDataSuccess fills the adapter. switchAudioPlay loads the first lesson of a chosen item
 * into the player. The player's onPrepared callback starts playback, and onCompleted moves to the
 * next item or shows a membership or purchase prompt. mPosition, lastPosition and lastFlagPosition
 * are shared by these paths to track the current item and the row with the playing marker, while a
 * main-thread handler slides the list in and out and refreshes the progress readout.
 */
package com.alronix.tv.actvity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.warkiz.widget.IndicatorSeekBar;
import com.alronix.tv.R;
import com.alronix.tv.adapter.MediationCoursesListAdapter;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.EventSendCoverbgBean;
import com.alronix.tv.bean.MediationCourseListBean;
import com.alronix.tv.contract.MeditationCourseListContract;
import com.alronix.tv.event.MessageEvent;
import com.alronix.tv.event.SimpleFocusZoomListener;
import com.alronix.tv.presenter.MeditationCourseListPresenter;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.BlurTransformation;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.MmkvDb;
import com.alronix.tv.util.audio.CustomMediaPlayer;
import com.alronix.tv.util.customview.AudioWaveView;
import com.alronix.tv.util.customview.FocusKeepRecyclerView;
import com.alronix.tv.util.customview.PayDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the presenter's view and as the player's listener, so list results, history
 * callbacks and player events all arrive in this one class.
 */
public class MeditationCourseListActivity extends BaseActivity<MeditationCourseListPresenter> implements MeditationCourseListContract.MeditationCourseListView,
        CustomMediaPlayer.MediaPlayerListener {

    private FocusKeepRecyclerView rv_mediation_course_list;
    private RelativeLayout rl_mediation_course_list_bg;
    private ImageView iv_audio_image;
    private TextView tv_course_name_big, text_view_progress, text_view_duration;
    private AudioWaveView voicePlayingIcon;
    private IndicatorSeekBar pb_playing;
    private LinearLayout mQuitPlayLayout, mPlayFinishLayout;
    /**
     * Course handed in by the caller. Its id requests the item list, and its id and name are
     * posted back on EventBus when playback is exited.
     */
    private MessageEvent mDataMeditationBean;
    private TextView tv_audio_pay_quit, tv_audio_pay_go_on, tv_course_pay_type_name, tv_course_pay_type_content;
    private ImageView img_to_last_video, img_to_next_video, img_pause_or_play;
    private TextView tv_video_play_again;
    /**
     * Spins the round cover image while audio plays; paused by pause() and by reaching the end of
     * the list.
     */
    private ObjectAnimator discAnimation;
    private TextView mTvCancel, mTvCancelReplay, mTvGoOn;//mTvCancel*退出 mTvGoOn*继续
    private CustomMediaPlayer mMediaPlayer;
    /**
     * Items shown by the adapter; getDataSuccess clears and refills this same list rather than
     * replacing it.
     */
    private List<MediationCourseListBean.DataBean> dataBeanList = new ArrayList<>();
    private MediationCoursesListAdapter mediationCoursesListAdapter;
    private Timer timer = new Timer();
    private LinearLayout mPayTipsLayout;
    /**
     * When 1, the back key shows the finished layout instead of pausing and showing the quit
     * prompt.
     */
    private int pauseFlag = 0;
    /**
     * Index of the item last loaded into the player. switchAudioPlay compares a new choice against
     * it to decide between toggling pause and loading a new item.
     */
    private int lastPosition = 0;
    /**
     * Row that currently shows the playing marker; the next load of another item clears it with
     * UPDATE_STATUS_GONE.
     */
    private int lastFlagPosition = 0;
    private boolean isPlaying = true;
    private int mPosition = 0;//每次播放的项
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    /**
     * 1 when any non-empty is_vip value is stored, else 0; onCompleted checks it before moving on
     * to a VIP item.
     */
    private int isVip = 0;
    private int payType = 0;//需要支付的类型 1 会员支付 2 付费支付
    private long audioDuration;
    private boolean leftOnFocus;
    private boolean rightOnFocus;
    private String TAG = "key_ma";//键盘点击事件TAG
    /**
     * Handler message codes: SHOW and DISMISS slide the course list in and out, TIME_MSG refreshes
     * the time texts and seek bar, and UPDATE_PROGRESS refreshes only the seek bar.
     */
    private static final int SHOW_LIST_VIEW = 4311;
    private static final int DISMISS_LIST_VIEW = 4312;
    /**
     * Milliseconds between TIME_MSG refreshes; continueStart sends the first one after half of
     * this, 500 ms.
     */
    private static final int TIME_INVAL = 1000;
    private static final int TIME_MSG = 0x01;
    private static final int UPDATE_PROGRESS = 4313;

    @Override
    protected int attachLayoutRes() {
        return R.layout.actvity_meditation_course_list;
    }

    @Override
    protected void initView() {
        // The caller must pass a serializable MessageEvent under meditation_data. Without it the
        // screen closes at once, and none of the views, the player or the adapter below are set
        // up.
        mDataMeditationBean = (MessageEvent) getIntent().getSerializableExtra("meditation_data");
        if (null == mDataMeditationBean) {
            ToastUtils.showShort("页面传值错误");
            finish();
            return;
        }
        LogUtils.d("冥想课程id: " + mDataMeditationBean.getId());
        rv_mediation_course_list = findViewById(R.id.rv_mediation_course_list);
        rl_mediation_course_list_bg = findViewById(R.id.rl_mediation_course_list_bg);
        iv_audio_image = findViewById(R.id.iv_audio_image);
        tv_course_name_big = findViewById(R.id.tv_course_name_big);
        text_view_progress = findViewById(R.id.text_view_progress);
        text_view_duration = findViewById(R.id.text_view_duration);
        voicePlayingIcon = findViewById(R.id.voise_playint_icon);
        pb_playing = findViewById(R.id.pb_playing);
        mPayTipsLayout = findViewById(R.id.ll_audio_next_pay);
        tv_course_pay_type_name = findViewById(R.id.tv_course_pay_type_name);
        tv_course_pay_type_content = findViewById(R.id.tv_course_pay_type_content);
        tv_audio_pay_quit = findViewById(R.id.tv_audio_pay_quit);
        tv_audio_pay_go_on = findViewById(R.id.tv_audio_pay_go_on);
        //视频
        img_to_last_video = findViewById(R.id.img_to_last_video);
        img_to_next_video = findViewById(R.id.img_to_next_video);
        mPlayFinishLayout = findViewById(R.id.ll_video_play_end);
        mQuitPlayLayout = findViewById(R.id.ll_video_play_tip);
        tv_video_play_again = findViewById(R.id.tv_video_play_again);
        mTvGoOn = findViewById(R.id.tv_video_play_go_on);
        img_pause_or_play = findViewById(R.id.img_pause_or_play);
        mTvCancel = findViewById(R.id.tv_video_play_quit);
        mTvCancelReplay = findViewById(R.id.tv_video_play_exit_01);
        //init
        mMediaPlayer = new CustomMediaPlayer(this);
        mMediaPlayer.setListener(this);
        //init anim
        mShowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left);
        mHideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_right);
        //ImageView旋转动画
        discAnimation = ObjectAnimator.ofFloat(iv_audio_image, "rotation", 0f, 360f);
        discAnimation.setDuration(30000);
        discAnimation.setInterpolator(new LinearInterpolator());//匀速
        discAnimation.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        discAnimation.setRepeatMode(ObjectAnimator.RESTART);//重新从头执行
        //焦点放大缩小
        img_pause_or_play.setOnFocusChangeListener(new SimpleFocusZoomListener(0));
        // Focus can leave the list upward or downward but not to the left or right.
        rv_mediation_course_list.setCanFocusOutHorizontal(false);//不允许焦点左右移出
        rv_mediation_course_list.setCanFocusOutVertical(true);//允许焦点上下移出
        // Toggles the current item: switchAudioPlay pauses or resumes when mPosition is the item
        // already loaded, and loads it otherwise.
        img_pause_or_play.setOnClickListener(v -> {
            switchAudioPlay(mPosition);
        });
        // Scrolling by the user is turned off, so the list moves only through the scrollToPosition
        // call in the focus-edge callback below.
        rv_mediation_course_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            //子列表不可滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mediationCoursesListAdapter = new MediationCoursesListAdapter(mContext, dataBeanList, R.layout.layout_mediation_course_list);
        rv_mediation_course_list.setAdapter(mediationCoursesListAdapter);
        //课程列表item点击事件 switchAudioPlay(position);
        mediationCoursesListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                switchAudioPlay(position);
            }
        });

        mediationCoursesListAdapter.setOnFocusEdgeListener(position -> rv_mediation_course_list.scrollToPosition(position));

        //会员支付
        tv_audio_pay_quit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_audio_pay_quit.setTextColor(getResources().getColor(R.color.text_white));
                } else {
                    tv_audio_pay_quit.setTextColor(getResources().getColor(R.color.text_black));
                }
            }
        });
        tv_audio_pay_go_on.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_audio_pay_go_on.setTextColor(getResources().getColor(R.color.text_white));
                } else {
                    tv_audio_pay_go_on.setTextColor(getResources().getColor(R.color.text_black));
                }
            }
        });
        // Only hides the prompt; the blocked item is not played.
        tv_audio_pay_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayTipsLayout.setVisibility(View.GONE);
            }
        });
        // 重新播放按钮点击，从第一项开始播放
        tv_video_play_again.setOnClickListener(v -> {
            mPosition = 0;
            mPlayFinishLayout.setVisibility(View.GONE);
            switchAudioPlay(mPosition);
        });
        /*
         * 会员支付的确定按钮点击
         * 跳转支付页面或者其他
         * */
        tv_audio_pay_go_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType is set by onCompleted when it stops at a locked item: 1 opens member
                // activation, 2 opens a purchase dialog for that item, and 0 does nothing.
                if (payType == 1) {
                    Intent intent = new Intent(MeditationCourseListActivity.this, MemberActivationActivity.class);
                    startActivity(intent);
                } else if (payType == 2) {//付费支付
                    // mPosition points at the item that triggered the pay prompt, since
                    // onCompleted stops advancing there.
                    String id = dataBeanList.get(mPosition).getId();
                    double price = dataBeanList.get(mPosition).getPrice();
                    String name = dataBeanList.get(mPosition).getName();
                    new PayDialog(MeditationCourseListActivity.this, id, "course", price, name);
                }
            }
        });
        // Requested last, after the adapter exists, because getDataSuccess writes into the
        // adapter's list.
        mPresenter.getMeditationCourseListData(mDataMeditationBean.getId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run several times for one instance, so the check keeps EventBus from
        // rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        isVip = TextUtils.isEmpty(MmkvDb.getInstance().getString("is_vip")) ? 0 : 1;
    }

    @Override
    protected void initEvent() {


        // Both exit buttons, on the quit prompt and on the finished layout, save history and close
        // the screen through exitPlay.
        mTvCancel.setOnClickListener(v -> {
            exitPlay();
        });
        mTvCancelReplay.setOnClickListener(v -> {
            exitPlay();
        });
        //继续按钮
        mTvGoOn.setOnClickListener(v -> {
            mQuitPlayLayout.setVisibility(View.GONE);
            mMediaPlayer.start();
            voicePlayingIcon.start();
        });

        img_to_last_video.setOnFocusChangeListener(new SimpleFocusZoomListener());
        img_to_next_video.setOnFocusChangeListener(new SimpleFocusZoomListener());
        // Works only while the player reports that it is playing; the target is the current
        // position minus 5000 ms.
        img_to_last_video.setOnClickListener(v -> {
            if (!mMediaPlayer.isPlaying()) {
                ToastUtils.showShort("当前没有课程播放，不能快退哦");
                return;
            }
            ToastUtils.showShort("已快退5秒");
            fastBackOrForward(mMediaPlayer.getCurrentPosition() - 5 * 1000);
        });
        img_to_next_video.setOnClickListener(v -> {
            if (!mMediaPlayer.isPlaying()) {
                ToastUtils.showShort("当前没有课程播放，不能快进哦");
                return;
            }
            ToastUtils.showShort("已快进5秒");
            fastBackOrForward(mMediaPlayer.getCurrentPosition() + 5 * 1000);
        });
    }

    /**
     * Seeks to a position in milliseconds and hides the list if it is showing, so the playback
     * controls stay in view.
     */
    private void fastBackOrForward(long position) {
        mMediaPlayer.seekTo(position);
        if (rv_mediation_course_list.getVisibility() == View.VISIBLE) {
            mHandler.sendEmptyMessage(DISMISS_LIST_VIEW);
        }
    }


    /**
     * Saves where the current item stopped, tells subscribers which course was left, and closes
     * the screen.
     */
    private void exitPlay() {
        LogUtils.d("正在播放 playIndex======>" + mPosition);
        // Saves history only when items are loaded, mPosition is a real index and the current item
        // has at least one lesson.
        if (CollectionUtils.isNotEmpty(dataBeanList) && mPosition != -1 && CollectionUtils.isNotEmpty(dataBeanList.get(mPosition).getLessons())) {
            // Sends the first lesson's course id, lesson id and position in whole seconds; for
            // example 83 500 ms becomes "83".
            mPresenter.getLessonWatchHistoryInfo(dataBeanList.get(mPosition).getLessons().get(0).getCourseId(),
                    dataBeanList.get(mPosition).getLessons().get(0).getId(), "" + mMediaPlayer.getCurrentPosition() / 1000);
        }
        LogUtils.d("退出播放冥想 mDataMeditationBean = " + mDataMeditationBean);
        if (mDataMeditationBean != null) {
            EventBus.getDefault().post(new MessageEvent(mDataMeditationBean.getId(), mDataMeditationBean.getName()));
        }
        finish();

    }


    /***  课程列表  ***/
    @Override
    public void getDataSuccess(String courseListJson) {
        // The server reply arrives as JSON text and is parsed into the list bean here.
        MediationCourseListBean mediationCourseListBean = GsonUtil.getInstance().toObject(courseListJson, MediationCourseListBean.class);
        // Only a reply with code 1000 and at least one item replaces the list; any other reply
        // keeps the current list and background.
        if (mediationCourseListBean.getCode() == 1000 && mediationCourseListBean.getData().size() > 0) {//成功
            dataBeanList.clear();
            dataBeanList.addAll(mediationCourseListBean.getData());
            mediationCoursesListAdapter.notifyDataSetChanged();

            // The first item's cover is blurred and set as the screen background before anything
            // is played.
            Glide.with(this)
                    .load(dataBeanList.get(0).getBackgroundCoverUrl())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 5, 3)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            rl_mediation_course_list_bg.setBackground(resource);
                        }
                    });
        }
    }

    @Override
    public void getDataFailed(String error) {
    }

    /***
     * 播放/暂停切换
     */
    public void start() {
        // Chooses between pausing and playing from the player's own playing flag. The pause branch
        // changes only the player and the icon, while pause() also handles animations, pending
        // messages and the list.
        if (mMediaPlayer.isPlaying()) {
            img_pause_or_play.setImageResource(R.drawable.video_play_icon);
            mMediaPlayer.pause();
        } else {
            // onPrepared also leads here once a newly loaded item is ready, so this is the path by
            // which each new item begins to sound.
            continueStart();
            voicePlayingIcon.start();
            if (discAnimation.isPaused()) {
                discAnimation.resume();
            }
        }
    }

    private void continueStart() {
        // Sets the player's status to PREPARED before starting, swaps in the pause icon and starts
        // the once-a-second progress refresh.
        mMediaPlayer.setStatus(CustomMediaPlayer.Status.PREPARED);
        mMediaPlayer.start();
        img_pause_or_play.setImageResource(R.mipmap.audio_pause_icon);
        mHandler.sendEmptyMessageDelayed(TIME_MSG, TIME_INVAL / 2);
    }

    /**
     * Resets the player before each new source and prepares it asynchronously, so playback starts
     * later in onPrepared. Returns false only when setting the source throws IOException.
     */
    private boolean loadAudio(String videoUrl) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(videoUrl);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Acts only in the STARTED state, so a call while paused or preparing does nothing. Besides
     * pausing, it stops the disc and wave, cancels any pending list hide and progress refresh, and
     * brings the list into view so another item can be chosen.
     */
    private void pause() {
        if (getStatus() == CustomMediaPlayer.Status.STARTED) {
            mMediaPlayer.pause();
            if (discAnimation.isStarted()) {
                discAnimation.pause();
            }
            voicePlayingIcon.stop();
            img_pause_or_play.setImageResource(R.drawable.video_play_icon);
            mHandler.removeMessages(DISMISS_LIST_VIEW);
            mHandler.removeMessages(TIME_MSG);
            if (rv_mediation_course_list.getVisibility() != View.VISIBLE) {
                //强制显示播放列表
                mHandler.sendEmptyMessage(SHOW_LIST_VIEW);
            }
        }
    }

    /**
     * Stops the player first if it is still playing, then releases it; the null check covers a
     * screen that closed in initView before the player was made.
     */
    private void release() {
        if (mMediaPlayer == null)
            return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
    }

    private CustomMediaPlayer.Status getStatus() {
        return mMediaPlayer.getStatus();
    }

    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds, or 0 if the player is neither started nor paused
     */
    private long getDuration() {
        if (getStatus() == CustomMediaPlayer.Status.STARTED || getStatus() == CustomMediaPlayer.Status.PAUSED) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds, or 0 if the player is neither started nor paused
     */
    public long getCurrentPosition() {
        if (getStatus() == CustomMediaPlayer.Status.STARTED || getStatus() == CustomMediaPlayer.Status.PAUSED) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onError() {
    }


    /**
     * 播放器监听器
     */
    @Override
    public void onPrepared() {
        // Each load through loadAudio ends here, and start() takes its play branch because the
        // player is not yet playing.
        start();
    }

    @Override
    public void onCompleted() {
        // Moves on to the next item. With 3 items, finishing index 2 makes mPosition 3, which
        // fails the bound and is clamped back to 2 so it stays a valid index.
        mPosition++;
        if (mPosition > dataBeanList.size() - 1) { //已是最后一项，重置数据
            mPosition = dataBeanList.size() - 1;
            ToastUtils.showShort("列表播放已完成！");
            // 这里实现播放完成后的UI逻辑
            if (discAnimation.isStarted()) {
                discAnimation.pause();
            }
            voicePlayingIcon.stop();
            mPlayFinishLayout.setVisibility(View.VISIBLE);
            tv_video_play_again.requestFocus();
        } else {//播放完成,开始播放下一项
            //非会员可多次播放（VIP），必须购买才能多次播放（付费）
            if (dataBeanList.get(mPosition).getIsVIP() == 1) {//VIP
                if (isVip == 1) {
                    switchAudioPlay(mPosition);
                } else {//未开通
                    payType = 1;
                    mPayTipsLayout.setVisibility(View.VISIBLE);
                    tv_course_pay_type_name.setText("本课程是YUREN瑜伽会员专享内容");
                    tv_course_pay_type_content.setText("购买会员即可继续练习");
                    tv_audio_pay_go_on.setText("会员开通");
                    tv_audio_pay_go_on.requestFocus();
                }
            } else {//非VIP
                if (dataBeanList.get(mPosition).getIsQuality() == 1) {   //是否付费
                    if (dataBeanList.get(mPosition).getIsBuy() == 1) {   //已购买
                        switchAudioPlay(mPosition);
                    } else {//未购买
                        payType = 2;
                        mPayTipsLayout.setVisibility(View.VISIBLE);
                        tv_course_pay_type_name.setText("本课程是YUREN瑜伽付费专享内容");
                        tv_course_pay_type_content.setText("购买后即可继续练习");
                        tv_audio_pay_go_on.setText("付费购买");
                        tv_audio_pay_go_on.requestFocus();
                    }
                } else {//不需要付费
                    switchAudioPlay(mPosition);
                }
            }
            // The item that last played keeps the playing marker to clear on the next switch, also
            // when the pay prompt blocked the item that was reached.
            lastFlagPosition = lastPosition;
        }
    }

    //切换播放
    private void switchAudioPlay(int position) {
        // mPosition takes the chosen index first, so each return path below leaves it pointing at
        // the chosen item.
        mPosition = position;
        if (getStatus() == CustomMediaPlayer.Status.STARTED) {
            // Choosing the loaded item while it plays pauses it, marks its row paused and keeps
            // the list in view.
            if (position == lastPosition) {
                pause();
                mHandler.removeMessages(DISMISS_LIST_VIEW);
                mediationCoursesListAdapter.notifyItemChanged(lastPosition, "UPDATE_STATUS_PAUSE");
                return;
            }
        } else if (getStatus() == CustomMediaPlayer.Status.PAUSED) {
            // Choosing the loaded item while paused resumes it, marks its row playing and hides
            // the list after 3 s.
            if (position == lastPosition) {
                start();
                mediationCoursesListAdapter.notifyItemChanged(lastPosition, "UPDATE_STATUS_PLAY");
                mHandler.sendEmptyMessageDelayed(DISMISS_LIST_VIEW, 3000);
                return;
            }
        }
        // A new item is loaded when the choice differs from lastPosition or the player is neither
        // started nor paused. For example, if item 2 is playing and item 4 is chosen, rows 4 and 2
        // are marked playing and gone, and both position fields become 4.
        lastPosition = mPosition;
        mediationCoursesListAdapter.updateData(position);
        //更改播放UI
        mediationCoursesListAdapter.notifyItemChanged(lastPosition, "UPDATE_STATUS_PLAY");
        mediationCoursesListAdapter.notifyItemChanged(lastFlagPosition, "UPDATE_STATUS_GONE");
        //加载图片
        Glide.with(this)
                .load(dataBeanList.get(position).getBackgroundCoverUrl())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 10, 3)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        rl_mediation_course_list_bg.setBackground(resource);
                    }
                });
        Glide.with(this)
                .load(dataBeanList.get(position).getCircleCoverUrl())
                .into(iv_audio_image);
        tv_course_name_big.setText(dataBeanList.get(position).getName());
        // Only the first lesson of each course is played; getLessons() must be non-empty or this
        // throws. A source that cannot be set starts nothing and records no history.
        if (!loadAudio(dataBeanList.get(position).getLessons().get(0).getVideoUrl())) {
            return;
        }
        // The disc and wave start animating here while the audio is still preparing; the sound
        // starts in onPrepared.
        discAnimation.start();
        voicePlayingIcon.start();
        // This row now carries the playing marker, to be cleared when another item is loaded.
        lastFlagPosition = mPosition;
        //是否有观看课程历史
        mPresenter.getLessonWatchHistoryInfo(
                dataBeanList.get(position).getLessons().get(0).getCourseId(),
                dataBeanList.get(position).getLessons().get(0).getId(),
                "" + mMediaPlayer.getCurrentPosition() / 1000);
        //添加观看课程历史统计
        mPresenter.getLessonWatchCountInfo(
                dataBeanList.get(position).getLessons().get(0).getCourseId(),
                dataBeanList.get(position).getLessons().get(0).getId());
        //不点击，默认影藏
        mHandler.sendEmptyMessageDelayed(DISMISS_LIST_VIEW, 3000);
    }


    /*
     *事件处理
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //用switch把键值都列出来
        switch (keyCode) {
            //主页键
            case KeyEvent.KEYCODE_HOME:
                break;
            //回退键
            case KeyEvent.KEYCODE_BACK:
                // Back never closes the screen directly; the screen closes only through exitPlay
                // from the prompt buttons.
                LogUtils.d(TAG, "back--->");
                if (pauseFlag == 1) {
                    mPlayFinishLayout.setVisibility(View.VISIBLE);
                    tv_video_play_again.requestFocus();
                    voicePlayingIcon.stop();
                } else {
                    // Pauses the player and shows the quit prompt, with focus on its exit button.
                    mMediaPlayer.pause();
                    mQuitPlayLayout.setVisibility(View.VISIBLE);
                    mTvCancel.requestFocus();
                    voicePlayingIcon.stop();
                }
                // Returning true consumes the key, so the system does not finish the activity.
                return true;
            //菜单键
            case KeyEvent.KEYCODE_MENU:
                // Cancels any pending hide before showing, so a hide queued earlier cannot pull
                // the list away right after it appears.
                mHandler.removeMessages(DISMISS_LIST_VIEW);
                mHandler.sendEmptyMessage(SHOW_LIST_VIEW);
                break;
            //向上键
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            //向下键
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                LogUtils.d(TAG, "left--->");
                // Left and right step 5 s back or forward, only in the states that playLastVideo
                // and playNextVideo allow, and the key is still passed on below.
                playLastVideo();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                LogUtils.d(TAG, "right--->");
                playNextVideo();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter uses pause() rather than start()'s pause branch, so the animations stop
                // and the list appears as well.
                if (getStatus() == CustomMediaPlayer.Status.STARTED) {
                    pause();
                } else {
                    start();
                }
                LogUtils.d(TAG, "enter--->");
                break;
        }
        // Keys other than back still go to the default handling, so focus moves and clicks happen
        // as usual after the actions above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only when playback is not running and the quit prompt, list and finished layout are all
     * hidden. It then seeks back 5000 ms from the current position and resumes playback.
     */
    private void playLastVideo() {
        if (getStatus() == CustomMediaPlayer.Status.STARTED) {//播放中不处理
            return;
        }
        if (mQuitPlayLayout.getVisibility() == View.VISIBLE
                || rv_mediation_course_list.getVisibility() == View.VISIBLE
                || mPlayFinishLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Positions are in milliseconds and are cast to int before the 5000 ms step is applied.
        int playposition = (int) mMediaPlayer.getCurrentPosition();
        mMediaPlayer.getDuration();
        mMediaPlayer.seekTo(playposition - 5000);
        ToastUtils.showShort("已快退5秒");
        continueStart();
    }

    /**
     * Same conditions as playLastVideo, but it seeks 5000 ms forward before resuming.
     */
    private void playNextVideo() {
        if (getStatus() == CustomMediaPlayer.Status.STARTED) {//播放中不处理
            return;
        }
        if (mQuitPlayLayout.getVisibility() == View.VISIBLE
                || rv_mediation_course_list.getVisibility() == View.VISIBLE
                || mPlayFinishLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        int playposition = (int) mMediaPlayer.getCurrentPosition();
        mMediaPlayer.getDuration();
        ToastUtils.showShort("已快进5秒");
        LogUtils.d("progress===>", "" + (playposition + 5000));
        mMediaPlayer.seekTo(playposition + 5000);
        //播放
        continueStart();
    }
    @Override
    public void getWatchHistorySuccess(String watchHistoryInfo) {

    }

    @Override
    public void getWatchHistoryFailed(String error) {

    }

    @Override
    public void getWatchCountSuccess(String message) {

    }

    @Override
    public void getWatchCountFailed(String error) {

    }

    @Override
    public void getMeditationHomeDataFailed(String error) {

    }

    @Override
    public void getMeditationHomeDataSuccess(String meditationData) {

    }


    /**
     * 接收通过eventbus传递过来的bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventSendCoverbgBean bean) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters from EventBus to match the registration made in onStart.
        EventBus.getDefault().unregister(this);

        if (null != discAnimation && discAnimation.isRunning()) {
            discAnimation.cancel();
            discAnimation = null;
        }

        // Drops pending progress refreshes before the player is released, so no refresh runs
        // against a released player.
        mHandler.removeMessages(TIME_MSG);
        mHandler.removeMessages(UPDATE_PROGRESS);
        release();
        // Stops the timer's thread; the timer field is then set to null.
        timer.cancel();
        timer = null;
    }

    /**
     * Bound to the main looper, so messages from any thread, including the timer task, change
     * views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LIST_VIEW: {
                    // The visibility check keeps a repeated show request from replaying the
                    // slide-in animation.
                    if (rv_mediation_course_list.getVisibility() != View.VISIBLE) {
                        rv_mediation_course_list.startAnimation(mShowAnimation);
                        rv_mediation_course_list.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case DISMISS_LIST_VIEW: {
                    // After hiding, focus goes to the play/pause button so it does not stay on a
                    // list that is no longer visible.
                    if (rv_mediation_course_list.getVisibility() != View.GONE) {
                        rv_mediation_course_list.startAnimation(mHideAnimation);
                        rv_mediation_course_list.setVisibility(View.GONE);
                        img_pause_or_play.requestFocus();
                    }
                }
                break;
                case TIME_MSG:
                    // Reschedules itself every 1000 ms only while the player is started or paused;
                    // in any other state the loop ends until continueStart begins it again.
                    if (getStatus() == CustomMediaPlayer.Status.STARTED || getStatus() == CustomMediaPlayer.Status.PAUSED) {
                        text_view_progress.setText(AppUtil.formatDuration((int) getCurrentPosition()));
                        text_view_duration.setText(AppUtil.formatDuration((int) getDuration()));
                        // The seek bar's maximum is reset to the duration in milliseconds on every
                        // tick, so it stays correct after a new item loads.
                        pb_playing.setMax((int) getDuration());
                        pb_playing.setProgress(mMediaPlayer.getCurrentPosition());
                        sendEmptyMessageDelayed(TIME_MSG, TIME_INVAL);
                    }
                    break;
                case UPDATE_PROGRESS:
                    // Updates only the seek bar, with no time texts and no rescheduling; each
                    // refresh needs its own message.
                    audioDuration = mMediaPlayer.getDuration();
                    pb_playing.setMax((int) audioDuration);
                    pb_playing.setProgress((int) mMediaPlayer.getCurrentPosition());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the timer's own thread and only posts UPDATE_PROGRESS, leaving the view changes to
     * the main-thread handler.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    };


}
