/*
 * Builds the featured home page: nine banner images, hot courses, free courses, famous teachers
 * and a yoga course grid, all filled from one JSON page response handled in getDataSuccess.
 * initView looks up the views and binds each adapter to a list field, initEvent sizes two small
 * banners and attaches the banner clicks, and initData asks the presenter for the data. Response
 * code 1000 fills the sections, while 401 wipes MMKV storage and broadcasts a LoginOutBean. Over
 * EventBus the fragment keeps the last MessageEvent, which shows a recent-play row whose button
 * reopens that meditation course list. The EventBus registration made in initView is undone in
 * onDestroy, which also releases the media player.
 */
package com.alronix.tv.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.alronix.tv.R;
import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.actvity.FamousLessonDetailActivity;
import com.alronix.tv.actvity.FamousTeacherLessonActivity;
import com.alronix.tv.actvity.MeditationCourseListActivity;
import com.alronix.tv.actvity.PlayerHistoryActivity;
import com.alronix.tv.adapter.FamousTeachersAdapter;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.adapter.RvMoreSubclassOtherAdapter;
import com.alronix.tv.base.BaseFragment;
import com.alronix.tv.bean.CarefullyChosenDataBean;
import com.alronix.tv.bean.LoginOutBean;
import com.alronix.tv.bean.NewGetData;
import com.alronix.tv.bean.TeacherLessonsDetailListBean;
import com.alronix.tv.bean.UserInfoBean;
import com.alronix.tv.bean.YogaPracticeDataListBean;
import com.alronix.tv.contract.CarefullyChosenContract;
import com.alronix.tv.event.MessageEvent;
import com.alronix.tv.event.SimpleFocusZoomListener;
import com.alronix.tv.presenter.CarefullyChosenPresenter;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.MmkvDb;
import com.alronix.tv.util.ScreenUtils;
import com.alronix.tv.util.audio.CustomMediaPlayer;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;
import com.alronix.tv.util.customview.FocusKeepRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarefullyChosenFragment extends BaseFragment<CarefullyChosenPresenter> implements CarefullyChosenContract.CarefullyChosenView {

    //广告图
    private List<CarefullyChosenDataBean.DataBean.BannerBean> adsList = new ArrayList<>();
    /**
     * Nine banner ImageViews in index order. View i shows and opens banner i of adsList, so the
     * order filled in initView must match the server's banner order.
     */
    private List<ImageView> adViews = new ArrayList<>();

    private NestedScrollView scroll_view;
    private TextView tv_back_top;

    //热卖课程
    private FocusKeepRecyclerView rv_hot_course;
    /**
     * hotCourseAdapter is built with hotCourseList, and getDataSuccess clears and refills that
     * same list object rather than replacing it before notifying the adapter. The free, teacher
     * and yoga lists below follow the same pattern.
     */
    private RvMoreSubclassOtherAdapter hotCourseAdapter;
    private List<YogaPracticeDataListBean.DataBean.CourseListBean> hotCourseList = new ArrayList<>();

    //免费课程
    private FocusKeepRecyclerView rv_free_course;
    private RvMoreSubclassOtherAdapter freeCourseAdapter;
    private List<YogaPracticeDataListBean.DataBean.CourseListBean> freeCourseList = new ArrayList<>();
    private TextView tv_freeCourse;

    //名师教室
    private FocusKeepCenterRecyclerView rv_famous_teacher_classroom;
    private FamousTeachersAdapter famousTeachersAdapter;
    /**
     * When the server returns four or more teachers, this list ends with a name-only 查看更多 item,
     * and the item click listener relies on that position to tell it apart.
     */
    private List<TeacherLessonsDetailListBean.DataBean> famousTeacherBeanList = new ArrayList<>();
    private TextView tv_famous_teacher_classroom;

    //瑜伽课程列表
    private RvMoreSubclassOtherAdapter liChatYogaAdapter;
    /**
     * Whenever it is non-empty, this list ends with a name-only 查看更多 placeholder.
     */
    private List<YogaPracticeDataListBean.DataBean.CourseListBean> liChatYogaBeanList = new ArrayList<>();
    private TextView tv_li_chat_yoga;

    //首页tab 播放
    private LinearLayout ll_home_play;
    //正在播放状态
    private boolean isPlaying = false;
    //播放器
    private CustomMediaPlayer mMediaPlayer;
    private TextView tv_av_pname;

    //首页 - 冥想课程播放完毕后显示的最近播放组件（Group）
    private Group mRecentPlayGroup;
    //首页 - 广告图
    private ImageView iv_ads_8;
    /**
     * Holds the last MessageEvent received. It is null until the first one arrives, and
     * ll_home_play clicks do nothing while it is null.
     */
    private MessageEvent lessonsBean;

    /**
     * adViews is filled here, so the banner loop in initEvent only has work to do after this has
     * run.
     */
    @Override
    protected void initView() {

        //注册事件
        EventBus.getDefault().register(this);

        ImageView iv_ads_0 = rootView.findViewById(R.id.iv_ads_0);
        ImageView iv_ads_1 = rootView.findViewById(R.id.iv_ads_1);
        ImageView iv_ads_2 = rootView.findViewById(R.id.iv_ads_2);
        ImageView iv_ads_3 = rootView.findViewById(R.id.iv_ads_3);
        ImageView iv_ads_4 = rootView.findViewById(R.id.iv_ads_4);
        ImageView iv_ads_5 = rootView.findViewById(R.id.iv_ads_5);
        ImageView iv_ads_6 = rootView.findViewById(R.id.iv_ads_6);
        ImageView iv_ads_7 = rootView.findViewById(R.id.iv_ads_7);
        iv_ads_8 = rootView.findViewById(R.id.iv_ads_8);


        // Clearing first keeps adViews at exactly nine entries if initView runs again on the same
        // instance.
        adViews.clear();
        adViews.add(iv_ads_0);
        adViews.add(iv_ads_1);
        adViews.add(iv_ads_2);
        adViews.add(iv_ads_3);
        adViews.add(iv_ads_4);
        adViews.add(iv_ads_5);
        adViews.add(iv_ads_6);
        adViews.add(iv_ads_7);
        adViews.add(iv_ads_8);


        tv_av_pname = rootView.findViewById(R.id.tv_av_Pname);
        TextView tvAllHistory = rootView.findViewById(R.id.tv_all_history);
        tv_famous_teacher_classroom = rootView.findViewById(R.id.tv_famous_teacher_classroom);
        rv_famous_teacher_classroom = rootView.findViewById(R.id.rv_famous_teacher_classroom);
        rv_hot_course = rootView.findViewById(R.id.rv_hot_course);
        rv_free_course = rootView.findViewById(R.id.rv_free_course);
        tv_back_top = rootView.findViewById(R.id.tv_back_top);
        scroll_view = rootView.findViewById(R.id.scroll_view);
        tv_freeCourse = rootView.findViewById(R.id.tv_freeCourse);
        ll_home_play = rootView.findViewById(R.id.ll_home_play);
        tv_li_chat_yoga = rootView.findViewById(R.id.tv_li_chat_yoga);
        mRecentPlayGroup = rootView.findViewById(R.id.group_recent_play);

        //创建播放器
        mMediaPlayer = new CustomMediaPlayer(mContext);



        tvAllHistory.setOnFocusChangeListener(new SimpleFocusZoomListener());
        ll_home_play.setOnFocusChangeListener(new SimpleFocusZoomListener());
        //重新播放
        ll_home_play.setOnClickListener(v -> {
            // lessonsBean is set only by onMessageEvent(MessageEvent), so this button opens
            // MeditationCourseListActivity only after such an event; the event object itself is
            // sent as the meditation_data extra.
            if (lessonsBean != null) {
                LogUtils.d("首页跳转 -重新播放- 冥想课程id: "+ lessonsBean.getId());
                //启动冥想课程列表，进行播放
                Intent intent = new Intent(mContext, MeditationCourseListActivity.class);
                intent.putExtra("meditation_data", lessonsBean);
                mContext.startActivity(intent);
            }
        });
        tvAllHistory.setOnClickListener(v -> startActivity(requireActivity(), PlayerHistoryActivity.class));

        RecyclerView rv_li_chat_yoga = rootView.findViewById(R.id.rv_li_chat_yoga);

        // A view holds a single OnFocusChangeListener, so if initEvent runs afterwards, its
        // SimpleFocusZoomListener(0) replaces this default listener on iv_ads_4.
        iv_ads_4.setOnFocusChangeListener(new SimpleFocusZoomListener());

        famousTeachersAdapter = new FamousTeachersAdapter(mContext, famousTeacherBeanList, R.layout.layout_famous_teacher_classroom, true);
        // The grid has five vertical columns, so four teachers plus the appended placeholder fill
        // exactly one row.
        rv_famous_teacher_classroom.setLayoutManager(new GridLayoutManager(mContext, 5, RecyclerView.VERTICAL, false));
        rv_famous_teacher_classroom.setAdapter(famousTeachersAdapter);

        hotCourseAdapter = new RvMoreSubclassOtherAdapter(mContext, hotCourseList,"R.layout.layout_course_item");
        rv_hot_course.setCanFocusOutHorizontal(false);
        rv_hot_course.setCanFocusOutVertical(true);
        rv_hot_course.setAdapter(hotCourseAdapter);
        rv_hot_course.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));

        liChatYogaAdapter = new RvMoreSubclassOtherAdapter(mContext, liChatYogaBeanList, true);
        rv_li_chat_yoga.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        rv_li_chat_yoga.setAdapter(liChatYogaAdapter);

        famousTeachersAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // This matches the placeholder position. With N ≥ 4 server teachers the list holds
                // N+1 items, and the last one, index N, opens the full teacher lesson list.
                // Example: 4 teachers give size 5, so position 4 goes to
                // FamousTeacherLessonActivity and positions 0–3 go to detail pages. With 3
                // teachers there is no placeholder and size 3 fails the first test, so every
                // position opens a detail page.
                if ((famousTeacherBeanList.size() >= 4) && (position == (famousTeacherBeanList.size() - 1))) {
                    Intent intent = new Intent(mContext, FamousTeacherLessonActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, FamousLessonDetailActivity.class);
                    intent.putExtra("teacherid", famousTeacherBeanList.get(position).getId());
                    intent.putExtra("introduction", famousTeacherBeanList.get(position).getIntroduction());
                    intent.putExtra("name", famousTeacherBeanList.get(position).getName());
                    intent.putExtra("fansNumber", famousTeacherBeanList.get(position).getFansNumber());
                    intent.putExtra("label", famousTeacherBeanList.get(position).getLabel());
                    startActivity(intent);
                }
            }
        });

        //免费课程
        freeCourseAdapter = new RvMoreSubclassOtherAdapter(mContext, freeCourseList,"R.layout.layout_course_item");
        rv_free_course.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        rv_free_course.setCanFocusOutHorizontal(false);
        rv_free_course.setCanFocusOutVertical(true);
        rv_free_course.setAdapter(freeCourseAdapter);


        //返回顶部
        tv_back_top.setOnFocusChangeListener(new SimpleFocusZoomListener());
        tv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the NestedScrollView back to offset 0, then posts the plain string
                // carefully_back_top on EventBus so String subscribers elsewhere can react.
                scroll_view.smoothScrollTo(0,0);
                EventBus.getDefault().post("carefully_back_top");
            }
        });

    }

    @Override
    protected void initData() {
        // Triggers the page request on the presenter; the JSON reply is parsed in getDataSuccess.
        mPresenter.getCarefullyChosenPageData();
    }
    @Override
    protected void initEvent() {

        // Width of the two small banners, 19.5% of the screen width truncated by the int cast; for
        // example 1920 px gives 374.4 and becomes 374 px.
        int smallBannerWidth = (int) (ScreenUtils.getScreenWidth(mContext) * 0.195);
        // Covers only the views collected in initView; if adViews is empty, no banner gets sizing
        // or a click handler.
        for (int i = 0; i < adViews.size(); i++) {
            ImageView adView = adViews.get(i);
            // Only indexes 1 and 2 (iv_ads_1, iv_ads_2) are resized; the rest keep their layout
            // width.
            if (i==1||i==2) {
                LogUtils.d("小banner原来的宽度是：" + adView.getMeasuredWidth() + ", 计算的宽度是：" + smallBannerWidth);
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                layoutParams.width = smallBannerWidth;
                adView.setLayoutParams(layoutParams);
            }
            adView.setOnFocusChangeListener(new SimpleFocusZoomListener(0));

            // Copy of i for the lambda. The click reads adsList at click time, so it sees the
            // banner list that getDataSuccess stored last.
            int finalI = i;
            adView.setOnClickListener(v -> {
                // Guards views that have no banner: with 5 banners, clicks on views 5–8 do
                // nothing.
                if (finalI < adsList.size()) {
                    toCourse(adsList.get(finalI).getAction());
                }
            });
        }

    }

    /**
     * Opens CourseDetailsActivity with the banner's action string passed as the courseId extra.
     */
    private void toCourse(String id){

        Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
        intent.putExtra("courseId", id);
        startActivity(intent);
    }

    @Override
    public void getDataSuccess(String jsonStr) {
        CarefullyChosenDataBean carefullyChosenBean = GsonUtil.getInstance().toObject(jsonStr,CarefullyChosenDataBean.class);
        CarefullyChosenDataBean.DataBean data =carefullyChosenBean.getData();

        // Code 1000 with non-null data fills the sections, 401 triggers logout handling, and any
        // other code leaves the page unchanged.
        if (carefullyChosenBean.getCode() == 1000 && data!=null){
            // Replaces the field instead of refilling it; the banner click handlers read the
            // field, so they pick up this new list.
            adsList = data.getBanner();

            // Stops before any view update once the fragment has no activity; adsList has already
            // been replaced by this point.
            if (getActivity() == null || requireActivity() == null){
                return;
            }
            // Loads min(banners, 9) images. For example, 12 banners fill all nine views and the
            // last three are ignored, while 3 banners leave views 3–8 untouched.
            for (int i = 0; i < adsList.size()&&i<adViews.size(); i++) {
                GlideUtils.loadRounded(adsList.get(i).getImageUrl(), adViews.get(i),4F);

            }

            //主页热卖课程
            hotCourseList.clear();
            // Hot courses are always refilled, with no title visibility toggle, unlike the
            // sections below.
            hotCourseList.addAll(data.getRecommends());
            hotCourseAdapter.notifyDataSetChanged();

            //免费课程
            if (data.getFrees().size()>0){

                freeCourseList.clear();
                freeCourseList.addAll(data.getFrees());
                freeCourseAdapter.notifyDataSetChanged();
                // The section title is shown or hidden according to whether the server sent any
                // free courses.
                tv_freeCourse.setVisibility(View.VISIBLE);
            }else {
                tv_freeCourse.setVisibility(View.GONE);
            }

            //名师教室，达到4个时追加“查看更多”条目
            if (data.getFamousTeachers().size()>0){

                famousTeacherBeanList.clear();
                List<TeacherLessonsDetailListBean.DataBean> teacherLessonsDetailList = data.getFamousTeachers();
                // Below four teachers the list is copied as is. At four or more, a name-only 查看更多
                // item is appended to the server's own list before copying, and the click listener
                // in initView treats it as the view-all entry.
                if (teacherLessonsDetailList.size() < 4) {
                    famousTeacherBeanList.addAll(teacherLessonsDetailList);
                } else {
                    TeacherLessonsDetailListBean.DataBean dataBean = new TeacherLessonsDetailListBean.DataBean();
                    dataBean.setName("查看更多");
                    teacherLessonsDetailList.add(teacherLessonsDetailList.size(), dataBean);
                    famousTeacherBeanList.addAll(teacherLessonsDetailList);
                }

                famousTeachersAdapter.notifyDataSetChanged();
                tv_famous_teacher_classroom.setVisibility(View.VISIBLE);
            }else {
                tv_famous_teacher_classroom.setVisibility(View.GONE);
            }
            //瑜伽课程列表
            if (data.getCourseList().size()>0){
                liChatYogaBeanList.clear();
                List<YogaPracticeDataListBean.DataBean.CourseListBean> dataBeanList = data.getCourseList();
                // Unlike the teachers, the yoga list gets its 查看更多 placeholder at any non-zero
                // size: 2 courses become 3 items, the last one name-only, and it is appended to
                // the server list before copying.
                YogaPracticeDataListBean.DataBean.CourseListBean dataBean = new YogaPracticeDataListBean.DataBean.CourseListBean();
                dataBean.setName("查看更多");
                dataBeanList.add(dataBeanList.size(), dataBean);
                liChatYogaBeanList.addAll(dataBeanList);
                liChatYogaAdapter.notifyDataSetChanged();
                tv_li_chat_yoga.setVisibility(View.VISIBLE);
            }else {
                tv_li_chat_yoga.setVisibility(View.GONE);
            }

        }else if (carefullyChosenBean.getCode() == 401){
            LogUtils.e("getDataSuccess -> ++++需要登录: "+jsonStr);
            // On code 401, MMKV storage is wiped and then a LoginOutBean with code 1 is posted,
            // which ExerciseRecordFragment, for one, answers with a delayed refetch.
            MmkvDb.getInstance().clearAll();
            LoginOutBean loginOutBean = new LoginOutBean();
            loginOutBean.setCode(1);
            EventBus.getDefault().post(loginOutBean);
        }
    }

    @Override
    public void getDataFailed(String errorStr) {

    }

    @Override
    public void getUserMsgSuccessed(String jsonStr) {

        UserInfoBean userInfoBean = GsonUtil.getInstance().toObject(jsonStr, UserInfoBean.class);
        if (userInfoBean.getCode() == 1000&&userInfoBean.getData()!=null){
            // Stores the formatted tvVipExpire timestamp under is_vip, but only for code 1000 with
            // data; other responses leave the stored value as it was.
            MmkvDb.getInstance().put("is_vip", AppUtil.stampToDate(userInfoBean.getData().getTvVipExpire()));
        }
    }

    @Override
    public void getUseMsgFailed(String errorStr) {

    }


    /**
     * 静默接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewGetData data){
    }


    /**
     * 正在播放则暂停，否则开始播放
     */
    public void start() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.setStatus(CustomMediaPlayer.Status.PREPARED);
            mMediaPlayer.start();
        }

    }

    @Override
    protected void lazyLoad() {
    }



    /**
     * Pause the media player.
     */
    private void pause() {
        // Acts only in STARTED status; in any other status the call does nothing.
        if (getStatus() == CustomMediaPlayer.Status.STARTED) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Load the audio URL into the player.
     *
     * @param url media file URL
     */
    private void loadAudio(String url) {
        try {
            // reset comes first so a player that already had a source can take a new one before
            // prepareAsync.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // An IOException from setDataSource is only printed; the player stays reset with no
            // source, and prepareAsync is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Retrieve the media player's current playback status.
     *
     * @return the CustomMediaPlayer.Status of the player
     */
    private CustomMediaPlayer.Status getStatus() {
        return mMediaPlayer.getStatus();
    }

    /**
     * 注销事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep delivering
        // events to the destroyed fragment.
        EventBus.getDefault().unregister(this);
        // The player created in initView cannot be used after release.
        mMediaPlayer.release();
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_carefully_chosen;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        LogUtils.d("事件传递 - 冥想课程播放结束 " +event);
        //更新
        lessonsBean = event;

        // Fills the recent-play row with the event's name, shows group_recent_play and hides
        // iv_ads_8. iv_ads_8 stays in adViews, so it still gets a banner image and a click handler
        // while hidden.
        if (lessonsBean != null) {
            LogUtils.d("事件传递 - 冥想课程id: " +lessonsBean.getId());
            tv_av_pname.setText(lessonsBean.getName());

            //将最近播放组件进行显示
            mRecentPlayGroup.setVisibility(View.VISIBLE);
            //隐藏掉广告图
            iv_ads_8.setVisibility(View.GONE);
        }



    }
}
