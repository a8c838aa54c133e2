/*
 * Binds lesson cards, each a quarter of the screen wide, that scale through FocusViewUtils as
 * focus comes and goes. The last entry in the list is drawn as a text card on a shaped background
 * with no cover. Every other entry shows its name over a cropped, rounded cover. Because views are
 * reused, each branch resets what the other branch sets.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alronix.tv.R;
import com.alronix.tv.bean.CarefullyChosenDataBean;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.ScreenUtils;

import java.util.List;

public class MoreBodyYugaLessonAdapter extends BaseLimitAdapter<CarefullyChosenDataBean.DataBean.CoureListBean> {
    /**
     * Same list passed to the base adapter; used here to find the last entry.
     */
    private List<CarefullyChosenDataBean.DataBean.CoureListBean> list;

    public MoreBodyYugaLessonAdapter(Context context, List<CarefullyChosenDataBean.DataBean.CoureListBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        this.list = list;

    }

    @Override
    public void convert(RlViewHolder holder, CarefullyChosenDataBean.DataBean.CoureListBean bean, int position) {
        RelativeLayout rl_course_item = holder.getItemView(R.id.rl_course_item);
        ViewGroup.LayoutParams layoutParams = rl_course_item.getLayoutParams();
        // Width follows the screen and is reset on every bind, e.g. a 1920 px screen gives 480 px
        // cards.
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 4;
        rl_course_item.setLayoutParams(layoutParams);
        ImageView lichat_yoga = holder.getItemView(R.id.img_lichat_yoga);
        TextView tv_more_course = holder.getItemView(R.id.tv_li_chat_yoga);
        TextView tv_more_course_cn = holder.getItemView(R.id.tv_li_chat_yoga_cn);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FocusViewUtils.scaleView(holder.itemView, 1, hasFocus);

            }
        });
        // The test uses the full list size, so only the final list entry takes the text-card look.
        if (position == list.size() - 1) {
            //最后一个
            lichat_yoga.setBackgroundDrawable(context.getDrawable(R.drawable.bg_shape_four_cornus));
            tv_more_course_cn.setVisibility(View.VISIBLE);
            tv_more_course_cn.setText(bean.getName() + "");
            tv_more_course.setVisibility(View.GONE);
        } else {
            // A view recycled from the last card gets the ordinary card's look back.
            lichat_yoga.setBackgroundDrawable(null);
            tv_more_course_cn.setVisibility(View.GONE);
            tv_more_course.setVisibility(View.VISIBLE);
            tv_more_course.setText(bean.getName() + "");
            // CenterCrop runs before RoundedCorners, so the 20 dp corners are cut from the cropped
            // image that fills the view.
            Glide.with(context)
                    .load(bean.getCoverUrl())
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),
                                    new RoundedCorners(ScreenUtils.dp2px(context, 20))
                            ))
                    .into(lichat_yoga);
        }

    }
}
