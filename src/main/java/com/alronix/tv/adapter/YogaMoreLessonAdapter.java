/*
 * Binds lesson cards for the more-lessons list. convert sizes each card to a fifth of the screen
 * width, attaches a SimpleFocusZoomListener, sets the lesson name and loads the rounded cover
 * through GlideUtils.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alronix.tv.R;
import com.alronix.tv.bean.CarefullyChosenDataBean;
import com.alronix.tv.event.SimpleFocusZoomListener;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.ScreenUtils;

import java.util.List;

public class YogaMoreLessonAdapter extends BaseAdapter<CarefullyChosenDataBean.DataBean.CoureListBean> {

    public YogaMoreLessonAdapter(Context context, List<CarefullyChosenDataBean.DataBean.CoureListBean> list, int layoutId) {
        super(context, list, layoutId);
    }


    @Override
    public void convert(RlViewHolder holder, CarefullyChosenDataBean.DataBean.CoureListBean data, int position) {
        RelativeLayout layout = holder.getItemView(R.id.rl_course_item);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Integer division of the screen width by 5; for example, 1920 pixels gives 384 per card.
        // The width is reapplied on every bind.
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 5;
        layout.setLayoutParams(layoutParams);

        ImageView imgYogaLessonDetail = holder.getItemView(R.id.img_yoga_lesson_detail);
        TextView tvIntroduce = holder.getItemView(R.id.tv_introduce_text);

        // A new focus listener replaces any listener left on a recycled row.
        holder.itemView.setOnFocusChangeListener(new SimpleFocusZoomListener());
        tvIntroduce.setText(data.getName());
        GlideUtils.loadRounded(data.getCoverUrl(), imgYogaLessonDetail, 4);

    }
}
