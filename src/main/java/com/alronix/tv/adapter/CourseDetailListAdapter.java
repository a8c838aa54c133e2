/*
 * Binds lesson rows for a course detail list and picks each lesson's corner badge from the
 * lesson's free flag together with the course-level quality and purchase flags. Those course flags
 * come from mDataBean, so setDataBean must be called before binding any lesson that is not free.
 * Focus scales the row and marks it selected.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alronix.tv.R;
import com.alronix.tv.bean.CourseDetailBean;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;

import java.util.List;

public class CourseDetailListAdapter extends BaseAdapter<CourseDetailBean.DataBean.LessonsBean> {

    /**
     * Course-level data shared by all rows; convert reads it only for lessons whose isFree is not
     * 1.
     */
    private CourseDetailBean.DataBean mDataBean;
    public CourseDetailListAdapter(Context context, List<CourseDetailBean.DataBean.LessonsBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setDataBean(CourseDetailBean.DataBean dataBean){
        mDataBean = dataBean;
    }

    @Override
    public void convert(RlViewHolder holder, CourseDetailBean.DataBean.LessonsBean lessonsBean, int position) {

        ImageView mImgCover=holder.getItemView(R.id.img_lesson_cover_01);
        ImageView img_course_01=holder.getItemView(R.id.img_lesson_flag_01);
        TextView tv_buy=holder.getItemView(R.id.tv_buy);
        RelativeLayout rl_course_item=holder.getItemView(R.id.rl_course_item);
        GlideUtils.loadRounded(lessonsBean.getCoverUrl(),mImgCover,5);
        // A recycled row starts with the badge shown and the buy label hidden.
        tv_buy.setVisibility(View.GONE);
        img_course_01.setVisibility(View.VISIBLE);

        // Badge choice: a free lesson (isFree 1) gets the free icon. Otherwise a quality course
        // (isQuality 1) that is bought (isBuy 1) shows the buy label and hides the badge, a
        // quality course that is not bought gets the pay icon, and any other course gets the VIP
        // icon.
        if (lessonsBean.getIsFree()!=1){
            //优质课程 0-否，1-是
            if (mDataBean.getIsQuality()==1){
                if (mDataBean.getIsBuy()==1){
                    tv_buy.setVisibility(View.VISIBLE);
                    img_course_01.setVisibility(View.GONE);
                }else{
                    img_course_01.setImageResource(R.mipmap.course_icon_tip_pay);
                }
            }else{
                //会员课程
                img_course_01.setImageResource(R.mipmap.course_icon_tip_vip);
            }


        }else{
            img_course_01.setImageResource(R.mipmap.course_icon_tip_free);
        }
        holder.setText(R.id.tv_lesson_name_01,lessonsBean.getName());

        // Focusing a row scales it using mode 0 and sets the row background selected; losing focus
        // reverses both.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            FocusViewUtils.scaleView(holder.itemView,0,hasFocus);
            rl_course_item.setSelected(hasFocus);
        });
    }
}
