/*
 * Binds yoga course cards from layout_course_item. Each card scales and marks itself selected on
 * focus, shows a rounded cover, its name and a badge, and opens CourseDetailsActivity with the
 * course id on click. The showMore constructor turns the last item into a "more" entry: clicking
 * it opens YogaMoreLessonActivity, and its badge is hidden.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.R;
import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.actvity.YogaMoreLessonActivity;
import com.alronix.tv.bean.YogaPracticeDataListBean;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;

import java.util.List;

public class RvMoreSubclassOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<YogaPracticeDataListBean.DataBean.CourseListBean> mData;
    private Context context;
    private String mFlag;
    View view;
    private RecyclerView mRecyclerView;
    /**
     * This stays false when the flag constructor is used. With the showMore constructor, mFlag
     * stays null.
     */
    private boolean showMore;

    public RvMoreSubclassOtherAdapter(Context context, List<YogaPracticeDataListBean.DataBean.CourseListBean> data, String flag) {
        this.mData = data;
        this.context = context;
        this.mFlag = flag;
    }

    public RvMoreSubclassOtherAdapter(Context context, List<YogaPracticeDataListBean.DataBean.CourseListBean> data, boolean showMore) {
        this.mData = data;
        this.context = context;
        this.showMore = showMore;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_course_item, parent, false);
        return new ViewHolderA(view);

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHorizontal(holder, position);
    }

    private void bindHorizontal(RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                FocusViewUtils.scaleView(holder.itemView, 1, hasFocus);
                ViewHolderA viewHolder = (ViewHolderA) holder;
                // Setting the container's selected state together with focus lets state-based
                // drawables in the card follow the focus.
                viewHolder.rl_course_item.setSelected(hasFocus);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 6 items and showMore true, position 5 opens
                // YogaMoreLessonActivity, and positions 0 to 4 pass their getId as courseId. With
                // showMore false, every position opens the details screen.
                if (position == mData.size() - 1 && showMore) {
                    context.startActivity(new Intent(context, YogaMoreLessonActivity.class));
                } else {
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("courseId", mData.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });

        String coverUrl = mData.get(position).getCoverUrl();
        ViewHolderA viewHolderA = (ViewHolderA) holder;
        GlideUtils.loadRounded(coverUrl, viewHolderA.imgCover, 5);
        viewHolderA.tv_name.setText(mData.get(position).getName());
        // Visibility is set on both branches because holders are reused; a holder that last showed
        // the "more" entry would otherwise keep its badge hidden.
        if (position == mData.size() - 1 && showMore) {
            viewHolderA.img_flag.setVisibility(View.GONE);
        } else {
            viewHolderA.img_flag.setVisibility(View.VISIBLE);
        }

        // Badge: isQuality 1 gives the pay icon, otherwise isVIP 0 gives free and any other value
        // gives VIP. The icon is set even on the hidden "more" badge.
        if (mData.get(position).getIsQuality() == 1) {
            viewHolderA.img_flag.setImageResource(R.mipmap.course_icon_tip_pay);
        } else {
            if (mData.get(position).getIsVIP() == 0) {
                viewHolderA.img_flag.setImageResource(R.mipmap.course_icon_tip_free);
            } else {
                viewHolderA.img_flag.setImageResource(R.mipmap.course_icon_tip_vip);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolderA extends RecyclerView.ViewHolder {

        private ImageView imgCover;
        private ImageView img_flag;
        private TextView tv_name;
        private RelativeLayout rl_course_item;

        public ViewHolderA(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_course_cover);
            img_flag = itemView.findViewById(R.id.img_course_flag);
            tv_name = itemView.findViewById(R.id.tv_course_name);
            rl_course_item = itemView.findViewById(R.id.rl_course_item);

        }
    }
}
