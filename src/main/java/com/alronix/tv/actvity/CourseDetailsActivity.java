/*
 * Shows one course's details on a TV screen and decides, for each lesson the user picks, whether
 * to play it, ask for login or start payment. initData reads the course id from the intent and
 * asks the presenter for the page; getDataSuccess parses the JSON into the flag fields, the button
 * background and the shared lesson list the adapter draws from. processPlay reads those flags with
 * the cached user's VIP state to choose between the player, the login screen and goToPay. Payment,
 * login and the "UPDATE_USER_INFO" event each lead back to getCourseDetailPageData, so the page is
 * reloaded rather than patched.
 */
package com.alronix.tv.actvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.tencent.mmkv.MMKV;
import com.alronix.tv.R;
import com.alronix.tv.adapter.CourseDetailListAdapter;
import com.alronix.tv.adapter.OnItemClickListener;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.CourseDetailBean;
import com.alronix.tv.bean.UserModel;
import com.alronix.tv.bean.VipOrderBean;
import com.alronix.tv.contract.CourseDetailContract;
import com.alronix.tv.event.SimpleFocusZoomListener;
import com.alronix.tv.presenter.CourseDetailPresenter;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.DelayClickUtils;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.MmkvDb;
import com.alronix.tv.util.customview.PayDialog;
import com.alronix.tv.util.customview.RecyclerViewDivider;
import com.alronix.tv.view.FolderTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailsActivity extends BaseActivity<CourseDetailPresenter>
        implements CourseDetailContract.CourseDetailView {

    private TextView tv_course_name, tv_course_time, tv_course_lessons_num;
    private FolderTextView tv_course_introduce;
    private RecyclerView rv_lessons_list;
    private CourseDetailListAdapter courseDetailListAdapter;
    private Intent intent;
    private String courseId;
    private TextView tv_start_practice;
    private ImageView img_course_cover;
    /**
     * Course flags copied from the last successful response, where 1 means set; processPlay and
     * getDataSuccess compare them only against 0 and 1.
     */
    private int isVip, isBuy, isQuality;
    private CourseDetailBean.DataBean mCourseDetailBean = null;
    /**
     * Same list instance the adapter was built with, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<CourseDetailBean.DataBean.LessonsBean> lessonsBeanList = new ArrayList<>();
    /**
     * Kept in step with the isVip/isQuality flags in getDataSuccess; a paid course (2) wins over a
     * member course (1) because its check runs last.
     */
    private int courseType = 0;//0:普通，1:会员，2:付费;
    private static final int REQ_PAY_RESULT = 1;
    /**
     * Sent to the payment screens; for the pay activity it goes as a string, e.g. 29.9 becomes
     * "29.9".
     */
    private double price = 0;
    private PayDialog mPayDialog;
    private String courseName;
    /**
     * courseDetailBeanString keeps the raw JSON of the last good response so the player can read
     * the whole course.
     */
    private String courseIntroduce,courseDetailBeanString;

    @Override
    protected void initData() {
        intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        // The course id may be null if the caller left out the "courseId" extra; it is passed on
        // unchanged.
        mPresenter.getCourseDetailPageData(courseId);
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; without it onMessageEvent never fires.
        EventBus.getDefault().register(this);
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_course_time = findViewById(R.id.tv_course_time);
        tv_course_lessons_num = findViewById(R.id.tv_course_lessons_num);
        tv_course_introduce = findViewById(R.id.tv_course_introduce);
        tv_start_practice = findViewById(R.id.tv_start_practice);
        img_course_cover = findViewById(R.id.img_course_cover);
        rv_lessons_list = findViewById(R.id.rv_lessons_list);

        // Focus is requested after a 500 ms delay so the start button receives the remote's
        // initial focus once the layout is up.
        tv_start_practice.postDelayed(() -> {
            tv_start_practice.requestFocus();
        }, 500);

        tv_start_practice.setOnFocusChangeListener(new SimpleFocusZoomListener());//为开始练习按钮设置获焦监听
        tv_start_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start button always plays from lesson 0 and does nothing until lessons have
                // loaded.
                if (CollectionUtils.isNotEmpty(lessonsBeanList))
                    processPlay(0);
            }
        });

        tv_course_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the dialog content by hand and sets it after show(), because the window
                // only exists once the dialog is shown.
                View introductionView = LayoutInflater.from(mContext).inflate(R.layout.activity_course_introduction, null);
                TextView tv_course_name_01 = introductionView.findViewById(R.id.tv_course_name_01);
                TextView tv_course_introduce_01 = introductionView.findViewById(R.id.tv_course_introduce_01);
                tv_course_name_01.setText(courseName);
                tv_course_introduce_01.setText(courseIntroduce);
                AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetailsActivity.this);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.getWindow().setContentView(introductionView);
            }
        });

        // Lessons scroll only sideways; vertical scrolling is switched off in the layout manager.
        rv_lessons_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        courseDetailListAdapter = new CourseDetailListAdapter(mContext, lessonsBeanList, R.layout.layout_lessons_item);
        rv_lessons_list.addItemDecoration(new RecyclerViewDivider(12, 25, mContext));
        rv_lessons_list.setAdapter(courseDetailListAdapter);
        courseDetailListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int index) {
                processPlay(index);
            }
        });
    }

    /**
     * Decides, for the lesson at index, between playing, paying and logging in; index must be
     * within lessonsBeanList.
     */
    private void processPlay(int index) {
        //过滤快速点击操作
        if (DelayClickUtils.isFastClick()) return;

        // Only a logged-in user with cached user info reaches the access checks; anyone else goes
        // to login with request code 314.
        if (AppUtil.checkLoginState() && UserModel.getInstance().getUserInfo() != null) {
            CourseDetailBean.DataBean.LessonsBean bean = lessonsBeanList.get(index);
            if (UserModel.getInstance().getUserInfo().getTvVip() == 1) {
                // With && binding before ||, a VIP user plays any lesson of a course that is not
                // paid, and plays in a paid course only if it is bought or the lesson is free.
                if (isQuality == 0 ||isQuality==1&& isBuy == 1||isQuality==1 && bean.getIsFree()==1) {
                    goPlayVideo(index, bean);
                } else {
                    goToPay(lessonsBeanList.get(index).getCourseId());
                }
            } else {
                // A non-VIP user plays only free lessons or lessons of a bought paid course; e.g.
                // isFree 0 in a course with isQuality 0 leads to goToPay.
                if(bean.getIsFree()==1 || isQuality==1&& isBuy == 1){
                    goPlayVideo(index, bean);
                }else {
                    goToPay(lessonsBeanList.get(index).getCourseId());
                }
            }
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, 314);
        }
    }

    /**
     * dalsaria_open at 0 (also the default when unset) uses the pay activity; any other value uses
     * PayDialog.
     */
    private void goToPay(String courseId) {
        // The pay activity is started with request code 0, which is the code onActivityResult
        // checks for its payment branch.
        if(MMKV.defaultMMKV().getInt("dalsaria_open",0)==0){
            Intent intent = new Intent();
            intent.setClass(this, DalsaRiaPayActivity.class);
            intent.putExtra("PID", courseId);
            intent.putExtra("Pname", courseName);
            intent.putExtra("Pprice", price + "");
            intent.putExtra("Pdesc", courseName);
            intent.putExtra("Pchannel", "DB_xiaomi_pay");
            intent.putExtra("order", "PAY" + System.currentTimeMillis());
            // The extra joins a "tvCourse" tag, the user id, the course id and the name with
            // "___", e.g. tvCourse___42___c1___Yoga.
            intent.putExtra("extra","tvCourse___"+ UserModel.getInstance().getUserInfo().getId()+"___"+courseId+"___"+courseName);
            startActivityForResult(intent, 0);
        }else {
            // Any dialog still open is closed first, so only one PayDialog is shown at a time.
            if (mPayDialog != null)
                mPayDialog.dismissDialog();
            mPayDialog = new PayDialog(this, courseId, "", price,courseName);
            mPayDialog.showDialog();
            // On success the dialog is closed and the course reloaded, which refreshes isBuy and
            // the button background.
            mPayDialog.setOnPaySuccessListener(() -> {
                ToastUtils.showShort("支付成功，正在刷新课程");
                mPayDialog.dismissDialog();
                mPresenter.getCourseDetailPageData(courseId);
            });
        }
    }

    /**
     * Hands the player the picked index, the VIP flag, the raw course JSON and the whole lesson
     * list, which must be serializable for the cast to succeed.
     */
    private void goPlayVideo(int index, CourseDetailBean.DataBean.LessonsBean bean) {
        Intent intent = new Intent(CourseDetailsActivity.this, VideoPlayerActivity.class);
        intent.putExtra("playIndex", index);
        intent.putExtra("isVip", UserModel.getInstance().getUserInfo().getTvVip());
        intent.putExtra("lesson_info", courseDetailBeanString);
        intent.putExtra("video_url", (Serializable) lessonsBeanList);
        startActivity(intent);
        // The two exercise submissions are sent after the player is launched; their presenter
        // callbacks in this class are empty.
        mPresenter.postExerciseSubmitData(courseId, bean.getId());
        mPresenter.postExerciseTimesSubmitData(courseId, bean.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 315 reloads the course whatever the request code, e.g. after returning from
        // login.
        if (resultCode == 315) {
            mPresenter.getCourseDetailPageData(courseId);
        }
        // A result from the pay activity counts as paid only when RESULT_OK comes with "back"
        // equal to 1 in its extras.
        if (requestCode==0 && resultCode == RESULT_OK) {
            if (mPayDialog != null) {
                mPayDialog.dismissDialog();
            }
            // Without extras there is no trade number, so nothing more is done.
            if(data==null)return;
            Bundle bundle = data.getExtras();
            int back = bundle.getInt("back");
            String outTradeNo = bundle.getString("Out_trade_no");
            if(back==1){
                ToastUtils.showShort("支付成功");
                mPresenter.getCourseDetailPageData(courseId);//刷新当前页面
                // Both the course reload and the order lookup use the "Out_trade_no" returned by
                // the pay activity.
                mPresenter.getBuyMemberResult(outTradeNo);
            }else {
                ToastUtils.showShort("支付失败");
            }
        }
    }

    /**
     * Results with a code other than 1000 are ignored and leave the page as it was.
     */
    @Override
    public void getDataSuccess(String json) {
        CourseDetailBean courseDetailBean = GsonUtil.getInstance().toObject(json, CourseDetailBean.class);
        mCourseDetailBean = courseDetailBean.getData();
        if (courseDetailBean.getCode() == 1000) {
            if (courseDetailBean.getData() != null) {
                courseDetailBeanString=json;
                courseName = courseDetailBean.getData().getName();
                courseIntroduce = courseDetailBean.getData().getIntroductionText();
                isVip = courseDetailBean.getData().getIsVIP();
                isQuality = courseDetailBean.getData().getIsQuality();
                price = courseDetailBean.getData().getPrice();
                LogUtils.d("课程价格: "+price);
                isBuy = courseDetailBean.getData().getIsBuy();
                // The three checks run in order, so the last matching one sets the button; e.g.
                // isVip 1, isQuality 1, isBuy 0 ends with courseType 2 and the paid-course
                // background.
                if (isVip == 0 && isQuality == 0) {//普通课程
                    courseType = 0;
                    tv_start_practice.setBackground(getDrawable(R.mipmap.bg_begin_practice));
                }

                if (isVip == 1) {//会员课程
                    courseType = 1;
                    LogUtils.d("用户vip时间："+MmkvDb.getInstance().getInt("is_vip"));
                    // A non-empty "is_vip" string in MmkvDb picks the normal start background; an
                    // empty or absent one shows the member-course background.
                    if(!TextUtils.isEmpty(MmkvDb.getInstance().getString("is_vip"))){
                        tv_start_practice.setBackground(getDrawable(R.mipmap.bg_begin_practice));
                    }else {
                        tv_start_practice.setBackground(getDrawable(R.mipmap.bg_vip_course_details));
                    }
                }
                if (isQuality == 1) {//收费课程
                    courseType = 2;
                    if (isBuy == 1) {
                        tv_start_practice.setBackground(getDrawable(R.mipmap.bg_begin_practice));
                    } else {
                        tv_start_practice.setBackground(getDrawable(R.mipmap.bg_paid_courses));
                    }
                }

                //填充数据
                tv_course_name.setText(courseName);
                tv_course_time.setText("总时长" + AppUtil.timeConversion(courseDetailBean.getData().getDuration()));
                tv_course_lessons_num.setText("课程共" + courseDetailBean.getData().getLessonNum() + "节");

                tv_course_introduce.setText(courseIntroduce);
                // Folds the introduction to two lines; a click on it opens the full text in a
                // dialog.
                tv_course_introduce.setFoldLine(2);
                GlideUtils.loadRounded(courseDetailBean.getData().getCoverUrl(), img_course_cover, 5);

                // The list is replaced only when the response has lessons, so an empty or null
                // lesson list keeps the earlier lessons on screen.
                if (courseDetailBean.getData().getLessons() != null && courseDetailBean.getData().getLessons().size() > 0) {
                    lessonsBeanList.clear();
                    lessonsBeanList.addAll(courseDetailBean.getData().getLessons());
                    courseDetailListAdapter.setDataBean(courseDetailBean.getData());
                    courseDetailListAdapter.notifyDataSetChanged();
                }
            } else {
                // A success code without data means the course cannot be shown, so the screen
                // closes.
                ToastUtils.showShort("当前课程无配置，请稍后重试。");
                finish();
            }
        }
    }

    @Override
    public void getDataFailed(String errorMsg) {
        ToastUtils.showShort("网络请求失败，请检查网络");
    }

    @Override
    public void getExerciseSubmitSuccess(String json) {

    }

    @Override
    public void getExerciseSubmitFailed(String errorMsg) {

    }

    @Override
    public void getExerciseTimesSubmitSuccess(String json) {

    }

    @Override
    public void getExerciseTimesSubmitFailed(String errorMsg) {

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
    public void getBuyMemberSuccess(String json) {

    }

    @Override
    public void getBuyMemberFailed(String errorMsg) {

    }

    /**
     * On code 1000 the order's trade number is kept in orderId.
     */
    @Override
    public void getBuyCourseSuccess(String json) {
        VipOrderBean vipOrderBean = GsonUtil.getInstance().toObject(json, VipOrderBean.class);
        if (vipOrderBean.getCode() == 1000) {
            String qrCodePicUrl = vipOrderBean.getData().getQr();
            if (qrCodePicUrl.contains("data:image/jpeg;base64,")) {
                vipOrderBean.getData().getQr();
            }
            orderId = vipOrderBean.getData().getOutTradeNo();
        }
    }

    @Override
    public void getBuyCourseFailed(String errorMsg) {

    }

    private String orderId = "";

    /**
     * Delivered on the main thread, so the presenter call starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Matches the event text ignoring case, so "update_user_info" reloads the course too.
        if (event.equalsIgnoreCase("UPDATE_USER_INFO")) {
            mPresenter.getCourseDetailPageData(courseId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes any PayDialog still showing so it does not outlive the activity.
        if (mPayDialog != null)
            mPayDialog.dismissDialog();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_course_details;
    }

    @Override
    protected void initEvent() {

    }

    public void updateUi() {
        tv_start_practice.setText("");
    }
}
