/*
 * Shows courses grouped by day. Each row's title is the day wrapped in dash marks, and under it
 * sits a nested three-column FocusKeepRecyclerView. That nested grid lists the day's exercises
 * through RvExerciseCourseListAdapter and receives this adapter's flag.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.R;
import com.alronix.tv.bean.ExerciseDataBean;
import com.alronix.tv.util.customview.FocusKeepRecyclerView;

import java.util.List;

/**
 * 按日期分组的课程列表
 */
public class RvExerciseDateCourseAdapter extends BaseAdapter<ExerciseDataBean.DataBean> {

    private String flag;

    public RvExerciseDateCourseAdapter(Context context, List<ExerciseDataBean.DataBean> list, int layoutId, String flag) {
        super(context, list, layoutId);
        this.flag=flag;
    }

    @Override
    public void convert(RlViewHolder holder, ExerciseDataBean.DataBean dataBean, int position) {
        // The dayTime value is framed as " ── dayTime ──", with a space on each side of the
        // dashes.
        holder.setText(R.id.tv_subclass_name," ── "+dataBean.getDayTime()+" ──");
        FocusKeepRecyclerView recyclerView = holder.getItemView(R.id.rv_more_subclass_course);
        // Focus can leave the nested grid up or down to neighbouring day rows, but not sideways.
        recyclerView.setCanFocusOutHorizontal(false);
        recyclerView.setCanFocusOutVertical(true);
        recyclerView.setFocusLostListener(new FocusKeepRecyclerView.FocusLostListener() {
            @Override
            public void onFocusLost(View view, int direction) {
                Log.e("焦点控制", direction + "丢失" + view);
            }
        });
        // A fresh layout manager and adapter are set on every bind, because the nested
        // RecyclerView may come from a recycled row that showed another day.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
        //课程
        if (dataBean.getExercises()!=null&&dataBean.getExercises().size()>0) {
            recyclerView.setAdapter(new RvExerciseCourseListAdapter(context, dataBean.getExercises(), flag));
        } else {
            // Clearing the adapter keeps a recycled row from showing the previous day's cards when
            // this day has no exercises or a null list.
            recyclerView.setAdapter(null);
        }
    }
}
