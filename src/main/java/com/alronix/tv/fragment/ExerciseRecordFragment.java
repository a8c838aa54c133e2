/*
 * Shows the user's exercise records in a vertical list that never scrolls itself, with an
 * empty-state text and a back-to-top button. The records are requested on every onResume, from
 * lazyLoad, right after a LoginSuccessBean event, and 2 seconds after a LoginOutBean event through
 * a main-looper Handler. Each JSON reply goes through getDataSuccess, which refills the shared
 * list and switches between list and empty state. onDestroy undoes the EventBus registration from
 * initView and drops any pending delayed request.
 */
package com.alronix.tv.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.R;
import com.alronix.tv.adapter.RvExerciseDateCourseAdapter;
import com.alronix.tv.base.BaseFragment;
import com.alronix.tv.bean.ExerciseDataBean;
import com.alronix.tv.bean.LoginOutBean;
import com.alronix.tv.bean.LoginSuccessBean;
import com.alronix.tv.contract.ExerciseRecordContract;
import com.alronix.tv.presenter.ExerciseRecordPresenter;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExerciseRecordFragment extends BaseFragment<ExerciseRecordPresenter> implements ExerciseRecordContract.ExerciseRecordView{

    private NestedScrollView scroll_view;
    private TextView tv_back_top_5,tv_no_content;
    private RecyclerView rv_exercise_list;
    /**
     * This is the same list object the adapter was built with; getDataSuccess refills it in place.
     */
    private List<ExerciseDataBean.DataBean> exerciseDataBeans = new ArrayList<>();
    private RvExerciseDateCourseAdapter dateCourseAdapter;

    @Override
    protected void initView() {

        //注册事件
        EventBus.getDefault().register(this);
        rv_exercise_list = rootView.findViewById(R.id.rv_exercise_list);

        dateCourseAdapter = new RvExerciseDateCourseAdapter(mContext,exerciseDataBeans,R.layout.layout_more_subclass_item,"exercise_record");
        // canScrollVertically returns false, so the list never scrolls itself; back-to-top scrolls
        // scroll_view instead.
        rv_exercise_list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

        rv_exercise_list.setAdapter(dateCourseAdapter);

        tv_back_top_5 = rootView.findViewById(R.id.tv_back_top_5);
        scroll_view = rootView.findViewById(R.id.scroll_view_05);
        tv_no_content = rootView.findViewById(R.id.tv_no_content);

        tv_back_top_5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Passes type 1 explicitly, the same call that SimpleFocusZoomListener(1) would
                // make.
                FocusViewUtils.scaleView(tv_back_top_5,1,hasFocus);
            }
        });

        tv_back_top_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroll_view.smoothScrollTo(0,0);
                // After scrolling, posts the string exercise_back_top on EventBus for String
                // subscribers elsewhere.
                EventBus.getDefault().post("exercise_back_top");
            }
        });

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_exercise_record;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning to this screen always reloads the records.
        mPresenter.getExerciseRecordPageData();
    }

    @Override
    protected void lazyLoad() {
        mPresenter.getExerciseRecordPageData();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void getDataSuccess(String jsonStr) {

        ExerciseDataBean exerciseDataBean = GsonUtil.getInstance().toObject(jsonStr,ExerciseDataBean.class);
        // Only code 1000 changes the views; any other code leaves the previous list or empty state
        // on screen.
        if (exerciseDataBean.getCode() == 1000){
            // Null data and an empty list end in the same state: the list and back-to-top are
            // hidden and the no-content text is shown.
            if (exerciseDataBean.getData()!=null){
                if (exerciseDataBean.getData().size()>0){
                    rv_exercise_list.setVisibility(View.VISIBLE);
                    tv_no_content.setVisibility(View.GONE);
                    // Back-to-top appears only with more than one record.
                    tv_back_top_5.setVisibility(exerciseDataBean.getData().size() > 1 ? View.VISIBLE : View.GONE);
                    exerciseDataBeans.clear();
                    exerciseDataBeans.addAll(exerciseDataBean.getData());
                    dateCourseAdapter.notifyDataSetChanged();
                }else {
                    rv_exercise_list.setVisibility(View.GONE);
                    tv_back_top_5.setVisibility(View.GONE);
                    tv_no_content.setVisibility(View.VISIBLE);
                }
            }else {
                rv_exercise_list.setVisibility(View.GONE);
                tv_back_top_5.setVisibility(View.GONE);
                tv_no_content.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getDataFailed(String errorStr) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginOutBean loginOutBean){
        Log.e("=====","收到退出登录通知");

        // Waits 2000 ms before refetching through mHandler; TIME_MSG is the code that
        // handleMessage matches.
        mHandler.sendEmptyMessageDelayed(TIME_MSG,2000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessBean loginSuccessBeans){

        Log.e("=====","收到成功登录通知");

        // Refetches right away after login, with no delay.
        mPresenter.getExerciseRecordPageData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Drops a pending delayed refetch after destroy.
        mHandler.removeMessages(TIME_MSG);
    }
    /**
     * Message code for the delayed refetch; removeMessages in onDestroy drops that message by this
     * value.
     */
    private static final int TIME_MSG = 3;
    /**
     * Handler on the main looper, so handleMessage and the presenter call run on the UI thread. As
     * an anonymous inner class it holds this fragment until its pending messages are removed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIME_MSG){
                Log.e("=====","请求数据----练习");

                mPresenter.getExerciseRecordPageData();
            }
        }
    };
}
