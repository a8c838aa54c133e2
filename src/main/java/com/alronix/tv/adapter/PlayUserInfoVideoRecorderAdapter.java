/*
 * Binds one full-screen-wide row per day of play history, holding a day label and a nested
 * three-column grid of that day's exercises. Each bind gives the inner RecyclerView a new
 * GridLayoutManager and a new child adapter over the day's exercise list. This way a recycled row
 * shows only the day it is currently bound to.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.R;
import com.alronix.tv.bean.PlayHistoryRecordBean;
import com.alronix.tv.util.ScreenUtils;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;

import java.util.List;

public class PlayUserInfoVideoRecorderAdapter extends BaseAdapter<PlayHistoryRecordBean.DataBean> {
    private OnItemSelectListener mSelectListener;
    private int currentPosition;

    public interface OnItemSelectListener {
        void onItemSelect(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.mSelectListener = onItemSelectListener;
    }

    public PlayUserInfoVideoRecorderAdapter(Context context, List<PlayHistoryRecordBean.DataBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void convert(RlViewHolder holder, PlayHistoryRecordBean.DataBean data, int position) {
        LinearLayout rl_course_item = holder.getItemView(R.id.rl_course_item);
        ViewGroup.LayoutParams layoutParams = rl_course_item.getLayoutParams();
        // Full screen width, so each day takes a whole row.
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        rl_course_item.setLayoutParams(layoutParams);

        holder.itemView.setTag(position);

        FocusKeepCenterRecyclerView rv_day_time = holder.getItemView(R.id.rv_day_time);
        // Three columns filled row by row, e.g. 7 exercises give rows of 3, 3 and 1.
        rv_day_time.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
        List<PlayHistoryRecordBean.DataBean.ExercisesBean> exercises = data.getExercises();
        // A new adapter on each bind replaces the one left by the previous day bound to this view.
        PlayVideAllChildRecorderAdapter recorderAdapter = new PlayVideAllChildRecorderAdapter(context, exercises, R.layout.layout_play_all_record_child_item);
        rv_day_time.setAdapter(recorderAdapter);
        TextView tv_day_time = holder.getItemView(R.id.tv_day_time);
        tv_day_time.setText(data.getDayTime());

    }
}
