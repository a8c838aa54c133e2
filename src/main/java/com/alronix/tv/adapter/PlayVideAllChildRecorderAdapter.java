/*
 * Binds exercise cards inside a day's history grid, showing the course name and a cover with
 * corner radius 5. Focus scales the card through FocusViewUtils and mirrors focus into the
 * selected state of the inner layout.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alronix.tv.R;
import com.alronix.tv.bean.PlayHistoryRecordBean;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;

import java.util.List;

public class PlayVideAllChildRecorderAdapter extends BaseAdapter<PlayHistoryRecordBean.DataBean.ExercisesBean> {
    /**
     * Same list handed to the base adapter.
     */
    private List<PlayHistoryRecordBean.DataBean.ExercisesBean> list;

    public PlayVideAllChildRecorderAdapter(Context context, List<PlayHistoryRecordBean.DataBean.ExercisesBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        this.list = list;
    }

    @Override
    public void convert(RlViewHolder holder, PlayHistoryRecordBean.DataBean.ExercisesBean data, int position) {
        RelativeLayout rl_course_item = holder.getItemView(R.id.rl_course_item);
        ImageView iv_course_cover = holder.getItemView(R.id.img_play_record_course_cover);
        ImageView iv_course_flag = holder.getItemView(R.id.img_play_record_course_flag);
        TextView tv_course_name = holder.getItemView(R.id.tv_play_record_course_name);

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FocusViewUtils.scaleView(holder.itemView, 0, hasFocus);
                // Selected follows focus, so any selected-state styling of the inner layout shows
                // only while the card is focused.
                rl_course_item.setSelected(hasFocus);
            }
        });
        tv_course_name.setText(data.getCourseName());
        GlideUtils.loadRounded(data.getCoverUrl(), iv_course_cover, 5);

    }
}
