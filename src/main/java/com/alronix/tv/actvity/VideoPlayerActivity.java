/*
 * Plays a course's video lessons, or one direct link, in a remote-controlled full-screen player
 * set up from intent extras. initView reads the extras and wires the buttons, and initData needs
 * the views it found. initData then starts a Timer that posts UPDATE_PROGRESS each second to a
 * main-thread handler; the handler refreshes the progress views and, about 4 seconds before the
 * end, shows a countdown tip for the next lesson. When a video completes, the listener advances
 * playIndex and uses the course's VIP, quality and purchase flags to either play the next lesson,
 * show the pay layout or show the finish layout. timerPauseOrStart, toggled by the lifecycle and
 * by lesson changes, gates the refresh, and remote keys pause, seek or open the quit layout.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.warkiz.widget.IndicatorSeekBar;
import com.alronix.tv.R;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.CourseDetailBean;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.Config;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.customview.PayDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerActivity extends BaseActivity {
    private LinearLayout mQuitPlayLayout;
    private TextView mBtnQuitCancel, mBtnQuitGoOn;
    private TextView mTvNowPosition;
    private PLVideoTextureView mVideoView;
    private View loadingView;
    private TextView mTvTitle;
    private CourseDetailBean courseDetailBean;
    private LinearLayout mVideoPauseLayout;//视频暂停布局
    private LinearLayout mPlayFinishLayout;//视频播放完成布局
    private TextView mBtnFinishPlayAgain, mBtnFinishExit;//播放完成后选择执行的选项
    private TextView mBtnPauseExit, mBtnPausePlay;//暂停布局退出按钮组
    private TextView tv_course_name;
    private RelativeLayout rl_next_tips;
    private TextView tv_next_tips_title;
    private ImageView iv_next_tips_cover;

    private String courseDetailBeanString;
    /**
     * Filled from the "video_url" extra and indexed by playIndex; when no "link" extra is given it
     * must hold an entry at playIndex, because get on an empty list throws.
     */
    private List<CourseDetailBean.DataBean.LessonsBean> lessonsBeans = new ArrayList<>();
    /**
     * Viewer's VIP flag from the "isVip" extra; only the value 1 lets a VIP-only course advance to
     * its next lesson.
     */
    private int isVip = 0;  //是否是VIP
    /**
     * Zero-based lesson position; it is shown one-based, so index 2 of 5 lessons reads "3/5".
     */
    private int playIndex = 0;//播放的课时位置
    private boolean isPlaying = true;

    /**
     * A single Timer that drives the refresh; the replay-from-link path cancels it and swaps in a
     * new one, and onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private TextView mTvVideoDuration, tv_video_duration_current;
    private ImageView mBtnVideoControl;
    /**
     * Total length in milliseconds, 0 until the prepared callback fills it; while it is 0 the
     * handler skips every progress refresh.
     */
    private long videoDuration = 0;
    private ProgressBar pbPlaying;

    private IndicatorSeekBar pb_playing_duration;
    private TextView text_video_now_progress;
    private TextView text_video_now_duration;

    /**
     * Message codes for the handler; they only need to be distinct from each other.
     */
    private static final int DISMISS_CONTROL_VIEW = 4312;
    private static final int UPDATE_PROGRESS = 4313;
    private static final int VIDEO_RESUME = 4315;//延迟一段时间隐藏播放状态图标
    private static final int SHOW_NEXT_VIDEO = 4314;//显示下一节播放提示


    private RelativeLayout rlToDisplayControl;
    /**
     * Set to 1 when the pay layout is shown after reaching a locked lesson.
     */
    private int back_flag = 0;
    private int repeatCount = 1;
    private Intent intent;
    /**
     * Gate for UPDATE_PROGRESS: false while paused or between lessons, true once a lesson is
     * started or the activity resumes.
     */
    private boolean timerPauseOrStart = false;
    /**
     * Only assigned here, so the cache directory and start position in initOptions always apply.
     */
    private boolean mIsLiveStreaming = false;
    /**
     * One-shot latch so the next-lesson tip is sent once per lesson end; the countdown's onFinish
     * reopens it.
     */
    private boolean isNextShow=true;
    @Override
    protected void initView() {
        // Keeps the display awake for the whole time this window is shown, since a TV may sit idle
        // while a video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        intent = getIntent();
        // When an extra is missing, passing the current field value as the default keeps that
        // field's initial value.
        playIndex = intent.getIntExtra("playIndex", playIndex);
        courseDetailBeanString = intent.getStringExtra("lesson_info");
        isVip = intent.getIntExtra("isVip", isVip);
        // Course detail JSON from "lesson_info"; its id, price and category feed the pay dialog,
        // and its flags decide lesson gating on completion.
        courseDetailBean = GsonUtil.getInstance().toObject(courseDetailBeanString, CourseDetailBean.class);
        // Unchecked cast: the extra must be a Collection of LessonsBean, otherwise the cast throws
        // ClassCastException.
        Collection<CourseDetailBean.DataBean.LessonsBean> passedLessons = (Collection<CourseDetailBean.DataBean.LessonsBean>) intent.getSerializableExtra("video_url");
        if (passedLessons != null) {
            lessonsBeans.addAll(passedLessons);
        }
        mVideoView = findViewById(R.id.pl_video_view);
        loadingView = findViewById(R.id.loading_view);
        mTvTitle = findViewById(R.id.tv_lesson_play_name);
        mQuitPlayLayout = findViewById(R.id.ll_video_play_tip);
        mBtnQuitCancel = findViewById(R.id.tv_video_play_quit);
        mBtnQuitGoOn = findViewById(R.id.tv_video_play_go_on);
        mTvNowPosition = findViewById(R.id.tv_video_now_position);
        text_video_now_duration = findViewById(R.id.text_video_now_duration);
        text_video_now_progress = findViewById(R.id.text_video_now_progress);
        pb_playing_duration = findViewById(R.id.pb_playing_duration);
        rlToDisplayControl = findViewById(R.id.rl_to_display_controll);
        mVideoPauseLayout = findViewById(R.id.ll_video_next_pay);//视频暂停布局
        mBtnPauseExit = findViewById(R.id.tv_video_pay_quit);//视频暂停布局上的控制按钮
        mBtnPausePlay = findViewById(R.id.tv_video_pay_go_on);//视频暂停布局上的控制按钮
        mBtnVideoControl = findViewById(R.id.img_pause_or_play);//视频播放状态图标
        mTvVideoDuration = findViewById(R.id.tv_video_duration);//视频总时长
        tv_video_duration_current = findViewById(R.id.tv_video_duration_current);//视频当前播放时间
        pbPlaying = findViewById(R.id.pb_playing);
        tv_course_name = findViewById(R.id.tv_course_name);
        mPlayFinishLayout = findViewById(R.id.ll_video_play_end);//视频播放完成布局
        mBtnFinishPlayAgain = findViewById(R.id.tv_video_play_again);
        mBtnFinishExit = findViewById(R.id.tv_video_play_exit_01);
        rl_next_tips=findViewById(R.id.rl_next_tips);
        tv_next_tips_title=findViewById(R.id.tv_next_tips_title);
        iv_next_tips_cover=findViewById(R.id.iv_next_tips_cover);
        mBtnPauseExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnPausePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the course id, the "course" type, the price and the
                // category name; no reference to it is kept here.
                new PayDialog(mContext,courseDetailBean.getData().getId(),"course",
                        courseDetailBean.getData().getPrice(),courseDetailBean.getData().getCourseCategoryName());
            }
        });
        // Replay reuses the same source rule as initData: with no "link" extra it restarts the
        // lesson list, otherwise it reloads the link.
        mBtnFinishPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayFinishLayout.setVisibility(View.GONE);//隐藏视频播放完成布局
                String videoPath = getIntent().getStringExtra("link");
                if (TextUtils.isEmpty(videoPath)) {
                    // Replay always restarts from the first lesson, whatever lesson ended last.
                    playIndex=0;
                    mTvTitle.setText(lessonsBeans.get(playIndex).getName());
                    mVideoView.setVideoPath(lessonsBeans.get(playIndex).getVideoUrl());
                    mVideoView.start();
                    mTvNowPosition.setText(playIndex + 1 + "/" + lessonsBeans.size());//更新视频序列展示底部

                    mTvTitle.setText(lessonsBeans.get(playIndex).getName());//更新标题
                    // The duration right after start may not be known yet; the prepared callback
                    // later overwrites videoDuration and the total-time text.
                    mTvVideoDuration.setText("" + mVideoView.getDuration());

                    timerPauseOrStart = true;
                    videoDuration = mVideoView.getDuration();
                    pbPlaying.setMax((int) videoDuration);
                    pb_playing_duration.setMax((int) videoDuration);
                    // Marks playback as running again after the finish state set 1.
                    pauseFlag = 0;
                } else {
                    mVideoView.setVideoPath(videoPath);
                    //开始播放视频
                    mVideoView.start();
                    // The old Timer is cancelled, so only the new one posts UPDATE_PROGRESS.
                    timer.cancel();
                    timer = new Timer();
                    // The new task first fires after 100 ms and then every 1000 ms, posting to the
                    // main-thread handler.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(UPDATE_PROGRESS);
                        }
                    }, 100, 1000);

                    mTvVideoDuration.setText("" + mVideoView.getDuration());
                    timerPauseOrStart = true;
                    videoDuration = mVideoView.getDuration();
                    pbPlaying.setMax((int) videoDuration);
                    pb_playing_duration.setMax((int) videoDuration);
                    pauseFlag = 0;
                }
            }
        });
        mBtnFinishExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() does not end this method, so the reset still runs before the activity
                // closes.
                pauseFlag = 0;
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initData() {
        String videoPath = getIntent().getStringExtra("link");
        String name = getIntent().getStringExtra("name");
        // First post after 1 s, then every second; a TimerTask can be scheduled only once, so
        // initData must not run twice on this instance.
        timer.schedule(timerTask, 1000, 1000);
        // The player shows this view while it buffers; the info listener also toggles it.
        mVideoView.setBufferingIndicator(loadingView);
        mVideoView.setDisplayAspectRatio(1);
        // Runs before setVideoPath so the options and all listeners are set before the first
        // source starts preparing.
        initOptions();
        if (lessonsBeans.size() > 0 && lessonsBeans != null) {
            mTvNowPosition.setText(playIndex + 1 + "/" + lessonsBeans.size());
        }
        mTvNowPosition.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(name)) {
            tv_course_name.setText("你正在练【" + name + "】");
        }
        LogUtils.d("link========>", playIndex + "");
        // A non-empty "link" extra wins over the lesson list; then the title and counter come only
        // from the "name" extra.
        if (!TextUtils.isEmpty(videoPath)) {
            mVideoView.setVideoPath(videoPath);
        } else {
            mVideoView.setVideoPath(lessonsBeans.get(playIndex).getVideoUrl());
            mTvTitle.setText(lessonsBeans.get(playIndex).getName());
            LogUtils.d("name========>", lessonsBeans.get(playIndex).getName());
            if (!TextUtils.isEmpty(lessonsBeans.get(playIndex).getName())) {
                tv_course_name.setText("你正在练【" + lessonsBeans.get(playIndex).getName() + "】");
            }
        }
        //开始播放视频
        mVideoView.start();
    }

    /**
     * Bound to the main looper so posts from the Timer thread update views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == VIDEO_RESUME) {
                mBtnVideoControl.setVisibility(View.GONE);
            }else if (msg.what == UPDATE_PROGRESS) {
                if (!timerPauseOrStart){
                    return;
                }
                // Skips until a duration is known, then re-reads it each tick and sets both
                // progress bars and all time labels from the current position.
                if (videoDuration != 0){
                    videoDuration = mVideoView.getDuration();
                    pbPlaying.setMax((int) videoDuration);
                    pbPlaying.setProgress((int) mVideoView.getCurrentPosition());
                    mTvVideoDuration.setText("/" + AppUtil.formatDuration((int) videoDuration));
                    tv_video_duration_current.setText(AppUtil.formatDuration((int) (mVideoView.getCurrentPosition())));
                    text_video_now_progress.setText(AppUtil.formatDuration((int) (mVideoView.getCurrentPosition())));
                    text_video_now_duration.setText(AppUtil.formatDuration((int) videoDuration));
                    pb_playing_duration.setMax((int) videoDuration);
                    pb_playing_duration.setProgress((int) mVideoView.getCurrentPosition());

                    // Fires when under 4000 ms remain, a later lesson exists and the latch is
                    // open; e.g. duration 600000 and position 596500 leave 3500, so with playIndex
                    // 0 of 2 lessons the tip is sent once.
                    if (((int) videoDuration
                            - (int) mVideoView.getCurrentPosition())<4000
                            &&playIndex<lessonsBeans.size()-1
                            &&isNextShow) {
                        handler.sendEmptyMessageDelayed(SHOW_NEXT_VIDEO,0);
                        isNextShow=false;
                    }
                }
            }else if (msg.what == SHOW_NEXT_VIDEO) {
                // playIndex+1 is in range because the trigger above required playIndex to be below
                // size-1; Glide loads that lesson's cover into the tip.
                rl_next_tips.setVisibility(View.VISIBLE);
                countDownTimer.start();
                Glide.with(mContext).load(lessonsBeans.get(playIndex+1).getCoverUrl()).into(iv_next_tips_cover);
            }
        }
    };

    /**
     * Runs 4000 ms, ticking about every 1000 ms; each tick truncates to whole seconds, so 2950 ms
     * left shows 2.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.d("===========", "计时器" + millisUntilFinished);
            tv_next_tips_title.setText(((int)millisUntilFinished/1000)+"秒后，即将播放下一节");
        }

        @Override
        public void onFinish() {
            // Hides the tip and reopens the latch so a later lesson end can show it again.
            rl_next_tips.setVisibility(View.GONE);
            isNextShow=true;
            countDownTimer.cancel();
        }
    };

    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves view work to the
     * handler.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    };

    private String TAG = "key_ma";

    @Override
    protected void initEvent() {
        mBtnQuitCancel.setOnClickListener(v -> finish());
        // Closes the quit layout and resumes; VIDEO_RESUME hides the play-state icon 2 s later.
        mBtnQuitGoOn.setOnClickListener(v -> {
            mQuitPlayLayout.setVisibility(View.GONE);
            mVideoView.start();
            handler.sendEmptyMessageDelayed(VIDEO_RESUME, 2000);
        });
        rlToDisplayControl.setOnClickListener(view -> {
            handler.sendEmptyMessageDelayed(DISMISS_CONTROL_VIEW, 2000);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback stays paused behind the quit, finish and pay layouts.
        if (mQuitPlayLayout.getVisibility() != View.VISIBLE && mPlayFinishLayout.getVisibility() != View.VISIBLE
                && mVideoPauseLayout.getVisibility() != View.VISIBLE) {
            mVideoView.start();
        }
        // Resumes the progress refresh that onPause turned off.
        timerPauseOrStart=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the refresh and drops queued progress and icon messages so none of them act while
        // the activity is in the background.
        mVideoView.pause();
        timerPauseOrStart=false;
        handler.removeMessages(UPDATE_PROGRESS);
        handler.removeMessages(VIDEO_RESUME);
        handler.removeMessages(DISMISS_CONTROL_VIEW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player and cancels the Timer so no further UPDATE_PROGRESS posts are made
        // after teardown.
        mVideoView.stopPlayback();
        mVideoView = null;
        timer.cancel();
        timer = null;
        timerTask = null;
    }

    /**
     * @info 设置播放器参数
     */
    private void initOptions() {
        // 解码设置：0 -> 自动，1 -> 软解，2 -> 硬解
        int codec = mContext.getSharedPreferences("share", MODE_PRIVATE).getInt("playerSet", 0);

        // 覆盖 view，在 prepare 完成前显示
        View coverView = findViewById(R.id.CoverView);
        mVideoView.setCoverView(coverView);

        AVOptions options = new AVOptions();
        // 准备超时时间，单位毫秒
        options.setInteger("timeout", 10000);

        options.setInteger(AVOptions.KEY_LIVE_STREAMING, mIsLiveStreaming ? 1 : 0);

        // 解码方式:
        // codec＝AVOptions.MEDIA_CODEC_HW_DECODE 硬解
        // codec＝AVOptions.MEDIA_CODEC_SW_DECODE 软解
        // codec＝AVOptions.MEDIA_CODEC_AUTO 根据系统自动选择软解或硬解
        switch (codec) {
            case 0:
                options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
                break;
            case 1:
                options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_SW_DECODE);
                break;
            case 2:
                options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_HW_DECODE);
                break;
        }

        options.setInteger(AVOptions.KEY_LOG_LEVEL, getIntent().getBooleanExtra("disable-log", false) ? 5 : 0);
        boolean cache = getIntent().getBooleanExtra("cache", false);
        // A cache directory is set only for non-live sources when the "cache" extra is true.
        if (!mIsLiveStreaming && cache) {
            options.setString(AVOptions.KEY_CACHE_DIR, Config.DEFAULT_CACHE_DIR);
        }

        // 从开始位置播放视频
        if (!mIsLiveStreaming) {
            // The "start-pos" extra is in seconds and the option wants milliseconds, so 12 becomes
            // 12000.
            int startPos = getIntent().getIntExtra("start-pos", 0);
            options.setInteger(AVOptions.KEY_START_POSITION, startPos * 1000);
        }

        mVideoView.setAVOptions(options);
        // Listeners for buffering, completion, errors and the prepared event all act on the state
        // shared with the handler.
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnPreparedListener(plOnPreparedListener);
    }

    /**
     * @info 设置播放资源的准备完成回调
     */
    private PLOnPreparedListener plOnPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            // The first point where the real length is known; making videoDuration non-zero also
            // unblocks the handler's refresh.
            videoDuration = mVideoView.getDuration();
            pbPlaying.setMax((int) videoDuration);
            mTvVideoDuration.setText(AppUtil.transfer((int) (videoDuration / 1000)));
        }
    };
    /**
     * @info 播放完成回调
     */
    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            // Refresh stops first; each branch that starts the next lesson turns it back on, so
            // branches that play nothing leave it off.
            timerPauseOrStart=false;
            playIndex++;
            // Past the last lesson: clamp the index, hide the quit layout so it cannot overlap,
            // show the finish layout and mark all as played.
            if (playIndex > lessonsBeans.size() - 1) {
                playIndex=lessonsBeans.size()-1;
                if (mQuitPlayLayout.getVisibility() == View.VISIBLE) {
                    mQuitPlayLayout.setVisibility(View.GONE);
                }
                mPlayFinishLayout.setVisibility(View.VISIBLE);//显示视频播放完成布局
                mBtnFinishPlayAgain.requestFocus();
                pauseFlag = 1;
                ToastUtils.showShort("播放已完成！");
            } else {
                // VIP-only course: it advances only for a VIP viewer; otherwise nothing plays and
                // the player stays at the end with refresh off.
                if (courseDetailBean.getData().getIsVIP() == 1) {
                    if (isVip == 1) {
                        mTvTitle.setText(lessonsBeans.get(playIndex).getName());
                        //加载视频视频URL
                        mVideoView.setOnCompletionListener(mOnCompletionListener);
                        mVideoView.setVideoPath(lessonsBeans.get(playIndex).getVideoUrl());
                        mVideoView.start();
                        mTvNowPosition.setText(playIndex + 1 + "/" + lessonsBeans.size());//更新视频序列展示底部

                        mTvTitle.setText(lessonsBeans.get(playIndex).getName());//更新标题
                        mTvVideoDuration.setText("" + mVideoView.getDuration());
                        timerPauseOrStart = true;
                        videoDuration = mVideoView.getDuration();
                        pbPlaying.setMax((int) videoDuration);
                        pb_playing_duration.setMax((int) videoDuration);
                    }
                } else {
                    if (courseDetailBean.getData().getIsQuality() == 1) {
                        // Unbought quality course: each lesson whose sort equals playIndex is
                        // checked; a non-free one shows the pay layout and returns, a free one
                        // plays. If no sort matches, nothing plays. E.g. playIndex 3 with a
                        // non-free lesson of sort 3 shows the pay layout.
                        if (courseDetailBean.getData().getIsBuy() != 1) {
                            for (CourseDetailBean.DataBean.LessonsBean bean : lessonsBeans) {
                                if (bean.getSort() == playIndex) {
                                    if (bean.getIsFree() == 0) {
                                        mVideoPauseLayout.setVisibility(View.VISIBLE);//显示视频暂停布局
                                        mBtnPausePlay.requestFocus();
                                        back_flag = 1;
                                        return;
                                    } else {
                                        mTvTitle.setText(lessonsBeans.get(playIndex).getName());
                                        //加载视频视频URL
                                        mVideoView.setVideoPath(lessonsBeans.get(playIndex).getVideoUrl());
                                        mVideoView.start();
                                        mTvNowPosition.setText(playIndex + 1 + "/" + lessonsBeans.size());//更新视频序列展示底部
                                        mTvTitle.setText(lessonsBeans.get(playIndex).getName());//更新标题
                                        mTvVideoDuration.setText("" + mVideoView.getDuration());

                                        timerPauseOrStart = true;
                                        videoDuration = mVideoView.getDuration();
                                        pbPlaying.setMax((int) videoDuration);
                                        pb_playing_duration.setMax((int) videoDuration);
                                    }
                                }
                            }

                        } else {
                            // Bought quality course: the next lesson plays with no free check.
                            LogUtils.d("mpp", "直接播放不做处理");
                            mTvTitle.setText(lessonsBeans.get(playIndex).getName());

                            //加载视频视频URL
                            mVideoView.setVideoPath(lessonsBeans.get(playIndex).getVideoUrl());
                            mVideoView.start();
                            mTvNowPosition.setText(playIndex + 1 + "/" + lessonsBeans.size());//更新视频序列展示底部

                            mTvTitle.setText(lessonsBeans.get(playIndex).getName());//更新标题
                            mTvVideoDuration.setText("" + mVideoView.getDuration());//更新时长
                            timerPauseOrStart = true;
                            videoDuration = mVideoView.getDuration();
                            pbPlaying.setMax((int) videoDuration);
                            pb_playing_duration.setMax((int) videoDuration);
                        }

                    } else {
                        // A course that is neither VIP-only nor quality plays the next lesson
                        // right away.
                        mTvTitle.setText(lessonsBeans.get(playIndex).getName());
                        //加载视频视频URL
                        mVideoView.setOnCompletionListener(mOnCompletionListener);
                        mVideoView.setVideoPath(lessonsBeans.get(playIndex).getVideoUrl());
                        mVideoView.start();
                        mTvNowPosition.setText(playIndex + 1 + "/" + lessonsBeans.size());//更新视频序列展示底部

                        mTvTitle.setText(lessonsBeans.get(playIndex).getName());//更新标题
                        mTvVideoDuration.setText("" + mVideoView.getDuration());//更新时长
                        timerPauseOrStart = true;
                        videoDuration = mVideoView.getDuration();
                        pbPlaying.setMax((int) videoDuration);
                        pb_playing_duration.setMax((int) videoDuration);
                    }

                }
            }
        }
    };
    /**
     * @info 根据播放器返回的消息进行处理的回调
     */
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra, Object o) {
            switch (what) {
                // Buffering start and end show and hide the loading view; every other info code is
                // ignored.
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    /**
                     * 开始缓冲
                     */
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    /**
                     * 缓冲结束
                     */
                    loadingView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @info 播放失败回调处理
     */
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errCode, Object o) {
            // Every error gets a toast and a restart of the same source, with true returned.
            ToastUtils.showShort("课程错误错误，已重新播放");
            mVideoView.start();
            return true;
        }
    };


    /**
     * Checks the same gates as the completion listener for lesson playIn: it returns early for a
     * VIP-only course when the viewer is not VIP, or for an unbought quality course whose lesson
     * with sort playIn is not free.
     */
    private void IsPlayNext(int playIn) {
        if (courseDetailBean.getData().getIsVIP() == 1) {
            if (isVip == 0) {
                return;
            }
        } else {
            if (courseDetailBean.getData().getIsQuality() == 1) {
                if (courseDetailBean.getData().getIsBuy() != 1) {
                    for (CourseDetailBean.DataBean.LessonsBean bean : lessonsBeans) {
                        if (bean.getSort() == playIn && bean.getIsFree() == 0) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 0 while playing, 1 after the last lesson ends; replay and the finish-exit button set it back
     * to 0.
     */
    private int pauseFlag = 0;//0为播放中 1为全部播放完成

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter and centre toggle playback and the state icon; pausing leaves the play icon in
        // view until the next resume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mBtnVideoControl.setVisibility(View.VISIBLE);
                    mBtnVideoControl.setImageResource(R.mipmap.video_play_icon);
                } else {
                    mVideoView.start();
                    // The icon switches to the pause image and VIDEO_RESUME hides it 2 s later.
                    handler.sendEmptyMessageDelayed(VIDEO_RESUME, 2000);
                    mBtnVideoControl.setImageResource(R.mipmap.bg_yuga_pause_subsection_icon);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back pauses and opens the quit layout unless the finish layout is up; returning
                // true keeps the default back action from closing the activity.
                if (mPlayFinishLayout.getVisibility() != View.VISIBLE) {
                    mVideoView.pause();
                    mQuitPlayLayout.setVisibility(View.VISIBLE);
                    mBtnQuitGoOn.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right and left seek 5000 ms from the current position only while neither the
                // quit nor the finish layout is visible; e.g. left at 30000 goes to 25000.
                if (mQuitPlayLayout.getVisibility() != View.VISIBLE
                        && mPlayFinishLayout.getVisibility() != View.VISIBLE) {
                    if (mVideoView.canSeekForward()) {
                        mVideoView.seekTo(mVideoView.getCurrentPosition() + 5000);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mQuitPlayLayout.getVisibility() != View.VISIBLE
                        && mPlayFinishLayout.getVisibility() != View.VISIBLE) {
                    if (mVideoView.canSeekBackward()) {
                        mVideoView.seekTo(mVideoView.getCurrentPosition() - 5000);
                    }
                }
                break;
        }
        // Enter, centre and seek keys also fall through to the default handling, as do all other
        // keys.
        return super.onKeyDown(keyCode, event);
    }
}
