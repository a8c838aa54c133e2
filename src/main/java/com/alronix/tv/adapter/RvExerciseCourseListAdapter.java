/*
 * Binds exercise course cards into a RecyclerView, inflating each from layout_course_item and
 * holding its views in a ViewHolderA. On bind, each card gets a focus listener that scales it and
 * a click listener that opens CourseDetailsActivity with the item's courseId. The bind also loads
 * the cover through Glide, sets the course name and picks a badge icon. The data list is shared
 * with the caller and is read on every bind and on every count.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alronix.tv.R;
import com.alronix.tv.actvity.CourseDetailsActivity;
import com.alronix.tv.bean.ExerciseDataBean;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.ScreenUtils;

import java.util.List;

public class RvExerciseCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This is the caller's list, held by reference and never copied. It must not be null, because
     * getItemCount and every bind read it directly.
     */
    private List<ExerciseDataBean.DataBean.ExercisesBean> mData;
    private Context context;
    private String mFlag;
    View view;
    private RecyclerView mRecyclerView;

    public RvExerciseCourseListAdapter(Context context, List<ExerciseDataBean.DataBean.ExercisesBean> data, String flag) {
        this.mData = data;
        this.context = context;
        this.mFlag = flag;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is passed
        // only so the layout's params resolve against it.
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

        switch (position) {
            case 0:
            case 1:
            case 2:
                switch (mFlag) {
                    case "exercise_record":     //运动记录模块
                        break;
                    case "":
                        break;
                }
                break;

            default:
                break;
        }

        // A View holds a single OnFocusChangeListener, so setting it on each bind replaces the
        // listener left by the holder's earlier position.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                FocusViewUtils.scaleView(holder.itemView, 1, hasFocus);
            }
        });

        ViewHolderA viewHolderA = (ViewHolderA) holder;
        // The click is handled on the inner rl_course_item, not on itemView. The position is
        // captured when the card is bound, so the courseId comes from the item at that index.
        viewHolderA.rl_course_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("courseId", mData.get(position).getCourseId());
                context.startActivity(intent);
            }
        });

        String coverUrl = mData.get(position).getCoverUrl();
        // With an empty or null URL no load is started and the card's image is cleared.
        if (!TextUtils.isEmpty(coverUrl)) {
            // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
            // The radius is 20dp, converted to pixels by ScreenUtils.dp2px for this context.
            Glide.with(context)
                    .load(coverUrl)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(context, 20))))
                    .into(viewHolderA.imgCover);
        } else {
            Glide.with(context).clear(viewHolderA.imgCover);
        }
        viewHolderA.tv_name.setText(mData.get(position).getCourseName());
        viewHolderA.img_flag.setVisibility(View.GONE);
        // Badge choice: isQuality 1 gives the pay icon; otherwise isVIP 0 gives the free icon, and
        // any other isVIP gives the VIP icon. For example, isQuality 0 with isVIP 1 gives VIP.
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
        // The count is the shared list's size, so changes to that list show only after the adapter
        // is notified.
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
