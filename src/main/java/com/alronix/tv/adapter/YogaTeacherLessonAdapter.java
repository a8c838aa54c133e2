/*
 * Binds teacher lesson cards a fifth of the screen wide, each showing the lesson name, a rounded
 * cover and a badge for pay, free or VIP. Focus is handled by two listeners. The inner
 * rl_course_item scales itself on focus. The item view reports its position to an optional
 * OnFocusEdgeListener, which must be set through the setter before it can receive anything.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alronix.tv.R;
import com.alronix.tv.bean.YogaTeacherLessonBean;
import com.alronix.tv.event.OnFocusEdgeListener;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.ScreenUtils;

import java.util.List;

public class YogaTeacherLessonAdapter extends BaseAdapter<YogaTeacherLessonBean.DataBean> {

    public YogaTeacherLessonAdapter(Context context, List<YogaTeacherLessonBean.DataBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * 初始化数据
     */
    @Override
    public void convert(RlViewHolder holder, YogaTeacherLessonBean.DataBean data, int position) {
        RelativeLayout layout = holder.getItemView(R.id.rl_course_item);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // A fifth of the screen width in pixels, found by integer division, for example 1920 / 5 =
        // 384. It is reset on every bind because rows are recycled.
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 5;
        layout.setLayoutParams(layoutParams);

        ImageView imgYogaTeacherLesson = holder.getItemView(R.id.img_yoga_teacher_lesson);
        TextView tvIntroduce = holder.getItemView(R.id.tv_teacher_introduce_text);
        ImageView imgThFlag = holder.getItemView(R.id.img_thlesson_flag_01);

        tvIntroduce.setText(data.getName());

        GlideUtils.loadRounded(data.getCoverUrl(), imgYogaTeacherLesson, 5);


        // Scaling is bound to the inner layout, so it follows that view's own focus and not the
        // item view's.
        layout.setOnFocusChangeListener((v, hasFocus) -> FocusViewUtils.scaleView(layout, 0, hasFocus));

        // isQuality 1 selects the pay icon. Otherwise isVIP 0 selects the free icon, and any other
        // value selects VIP.
        int isQuality = data.getIsQuality();
        if (isQuality == 1) {
            imgThFlag.setImageResource(R.mipmap.course_icon_tip_pay);
        } else {
            int isVip = data.getIsVIP();
            if (isVip == 0) {
                imgThFlag.setImageResource(R.mipmap.course_icon_tip_free);
            } else {
                imgThFlag.setImageResource(R.mipmap.course_icon_tip_vip);
            }
        }

        // hasFocus is ignored, so the position is reported both when the item gains focus and when
        // it loses it. The null check lets the adapter run without a listener.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (mOnFocusEdgeListener!=null){
                mOnFocusEdgeListener.onFocusEdgeListener(position);
            }
        });

    }

    /**
     * A listener set after rows are bound is still used, because the lambda reads the field each
     * time focus changes.
     */
    public void setOnFocusEdgeListener(OnFocusEdgeListener onFocusEdgeListener) {
        this.mOnFocusEdgeListener = onFocusEdgeListener;
    }

    private OnFocusEdgeListener mOnFocusEdgeListener;

}
