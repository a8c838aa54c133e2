/*
 * Shows the user's play history grouped by day. initData asks the presenter for the history, and
 * the view callback getDataSuccess receives the response as a JSON string. That string is parsed
 * into PlayHistoryRecordBean. For each day entry, a row with the day label and a three-column grid
 * of that day's exercises is appended to mListContainer. Tapping an exercise opens
 * CourseDetailsActivity for its course. The mTvNoContent text is shown when the day list is empty,
 * or gets the server message when the response code is not 1000.
 */
package com.alronix.tv.actvity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.alronix.tv.R;
import com.alronix.tv.adapter.PlayUserInfoVideoRecorderAdapter;
import com.alronix.tv.adapter.PlayVideAllChildRecorderAdapter;
import com.alronix.tv.base.BaseActivity;
import com.alronix.tv.bean.PlayHistoryRecordBean;
import com.alronix.tv.contract.PlayHistoryRecordContract;
import com.alronix.tv.presenter.PlayHistoryRecordPresenter;
import com.alronix.tv.util.DelayClickUtils;
import com.alronix.tv.util.GsonUtil;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PlayerHistoryActivity extends BaseActivity<PlayHistoryRecordPresenter> implements PlayHistoryRecordContract.PlayHistoryRecordeView {
    private List<PlayHistoryRecordBean.DataBean> dataBeanList = new ArrayList<>();
    private PlayUserInfoVideoRecorderAdapter playVideoRecorderAdapter;
    /**
     * Parent for the per-day rows. Rows are only ever added to it, in the order the response lists
     * the days.
     */
    private LinearLayout mListContainer;
    private TextView mTvNoContent;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_player_history;
    }

    @Override
    protected void initView() {
        mListContainer = findViewById(R.id.list_container);
        mTvNoContent = findViewById(R.id.tv_no_content);
    }

    @Override
    protected void initData() {
        // Starts the history request. The result arrives through getDataSuccess or getDataFailed.
        mPresenter.getPlayHistoryData();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void getDataSuccess(String data) {
        PlayHistoryRecordBean playHistoryRecordBean =GsonUtil.getInstance().toObject(data,PlayHistoryRecordBean.class) ;
        // Code 1000 is treated as success. Any other code takes the else branch and only sets the
        // server message.
        if (playHistoryRecordBean.getCode()==1000) {
            if (playHistoryRecordBean.getData()!=null) {
                for (int i = 0; i < playHistoryRecordBean.getData().size(); i++) {
                    PlayHistoryRecordBean.DataBean bean = playHistoryRecordBean.getData().get(i);
                    // Inflated without a parent, so the row gets its layout params from the
                    // MarginLayoutParams built below when it is added.
                    View dayView = LayoutInflater.from(mContext).inflate(R.layout.layout_play_record_item,null,false);
                    TextView tvDayTime = dayView.findViewById(R.id.tv_day_time);
                    FocusKeepCenterRecyclerView rv_day_time = dayView.findViewById(R.id.rv_day_time);
                    // Three items per row, filled top to bottom: for example, 7 exercises give
                    // rows of 3, 3 and 1.
                    rv_day_time.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
                    List<PlayHistoryRecordBean.DataBean.ExercisesBean> listBean = bean.getExercises();
                    PlayVideAllChildRecorderAdapter videAllChildRecorderAdapter = new PlayVideAllChildRecorderAdapter(mContext, listBean, R.layout.layout_play_all_record_child_item);
                    // The lambda captures this day's listBean, so position indexes that day's
                    // exercises, not the whole history.
                    videAllChildRecorderAdapter.setOnItemClickListener(position -> {
                        // Drops taps that DelayClickUtils reports as too close together, so one
                        // press does not open several detail screens.
                        if (DelayClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent =new Intent(PlayerHistoryActivity.this,CourseDetailsActivity.class);
                        intent.putExtra("courseId",listBean.get(position).getCourseId());
                        startActivity(intent);
                    });
                    rv_day_time.setAdapter(videAllChildRecorderAdapter);
                    tvDayTime.setText(bean.getDayTime());
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // MarginLayoutParams takes pixels, so this is 20 px of space between day rows,
                    // not 20 dp.
                    layoutParams.topMargin=20;
                    mListContainer.addView(dayView,layoutParams);
                }
                // Checked after the loop. An empty day list adds no rows and shows the no-content
                // text instead.
                if (CollectionUtils.isEmpty(playHistoryRecordBean.getData())) {
                    mTvNoContent.setVisibility(View.VISIBLE);
                } else {
                    mTvNoContent.setVisibility(View.GONE);
                }
            }
        } else{
            // Only the text changes here. The view's visibility is left as the layout set it.
            mTvNoContent.setText(playHistoryRecordBean.getMessage());
        }
    }

    /**
     * Failures are ignored, and the screen keeps whatever it already shows.
     */
    @Override
    public void getDataFailed(String msg) {

    }
}
