/*
 * Fills each row of the layout passed in with one classroom video's name. BaseAdapter does the
 * inflating, the item count and the click handling.
 */
package com.alronix.tv;

import android.content.Context;

import com.alronix.tv.adapter.BaseAdapter;
import com.alronix.tv.adapter.RlViewHolder;
import com.alronix.tv.bean.YuLessonBean;

import java.util.List;

/**
 * One row per classroom video, showing its name.
 */
public class YogaLessonInfoAdapter extends BaseAdapter<YuLessonBean.DataBean> {

    public YogaLessonInfoAdapter(Context context, List<YuLessonBean.DataBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(RlViewHolder holder, YuLessonBean.DataBean data, int position) {
        // position is not used here; the row shows only the name.
        holder.setText(R.id.tv_lesson_name, data.getName());
    }
}
