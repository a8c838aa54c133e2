/*
 * Binds meditation category cards, each showing its name, a course count, a rounded cover and a
 * blurred, faded copy of the cover as background. The bound position is stored as the row view's
 * tag, and two later callbacks read it. The asynchronous background load uses it to drop a result
 * meant for an earlier binding of a recycled view. The focus listener uses it to report which card
 * gained focus, recording it in currentPosition and passing the view and position to the select
 * listener.
 */
package com.alronix.tv.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alronix.tv.MyApplication;
import com.alronix.tv.R;
import com.alronix.tv.bean.MediationPagaBean;
import com.alronix.tv.util.BlurTransformation;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.ScreenUtils;
import com.alronix.tv.util.customview.FocusKeepCenterRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MediationSubClassAdapter extends BaseAdapter<MediationPagaBean.DataBean> {
    private FocusKeepCenterRecyclerView mRecyclerView;
    /**
     * Receives each card that gains focus; it is called without a null check, so set it before
     * focus can land on a card.
     */
    private OnItemSelectListener mSelectListener;
    private List<Integer> heights;
    /**
     * Position of the card that most recently gained focus, taken from the row's tag.
     */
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


    public MediationSubClassAdapter(Context context, List<MediationPagaBean.DataBean> list, int itemLayoutId, FocusKeepCenterRecyclerView recyclerView) {
        super(context, list, itemLayoutId);
        this.mRecyclerView = recyclerView;
        getRandomHeight(list.size());
    }

    @Override
    public void convert(RlViewHolder holder, MediationPagaBean.DataBean bean, int position) {
        TextView tv_mediation_class_name = holder.getItemView(R.id.tv_mediation_class_name);
        ImageView img_mediation_class_cover = holder.getItemView(R.id.img_mediation_class_cover);
        ImageView blur = holder.getItemView(R.id.iv_blur_bg);
        TextView tv_course_count = holder.getItemView(R.id.tv_course_count);

        // The count sits inside a fixed phrase, e.g. a count of 12 gives 共12节.
        tv_course_count.setText("共" + bean.getCourseCount() + "节");
        // The tag has to be set before the Glide request and focus listener are created, because
        // both read it later.
        holder.itemView.setTag(position);
        // 模糊后的封面以低透明度作为条目背景
        Glide.with(context)
                .load(bean.getCoverUrl())
                .apply(new RequestOptions() //绑定RequestOptions
                        .transform(new BlurTransformation(context), new BlurTransformation(context), new RoundedCorners((int) ScreenUtils.dp2px(MyApplication.getInstance(), 5)))
                )
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // A load that ends after the row was bound to another item is dropped.
                        if (!holder.itemView.getTag().equals(position)) {
                            return;
                        }
                        // The request applies two blur passes and then 5 dp rounded corners before
                        // this point; alpha 40 out of 255 is about 16 percent opacity.
                        resource.setAlpha(40);
                        blur.setBackground(resource);
                    }
                });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Reads the tag set in this bind, so the reported position matches the data
                    // currently shown in the view.
                    currentPosition = (int) holder.itemView.getTag();
                    mSelectListener.onItemSelect(holder.itemView, currentPosition);
                }
            }
        });
        // Pressing up from a card moves focus to the view with id ll_meditation.
        holder.itemView.setNextFocusUpId(R.id.ll_meditation);
        // The unblurred cover goes into the foreground image through the shared loader.
        GlideUtils.loadUserPhoto(bean.getCoverUrl(), img_mediation_class_cover);
        tv_mediation_class_name.setText(bean.getName());

    }

    private void getRandomHeight(int size) {
        heights = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int height = (int) ((Math.random() * 400) + 200);
            heights.add(height);
        }
    }

    private static int[] getScrollAmount(RecyclerView parent, View view) {
        int[] scrollAmount = new int[2];

        parent.getChildAdapterPosition(view);
        int parentLeft = parent.getPaddingLeft();
        int parentTop = parent.getPaddingTop();
        int parentRight = parent.getWidth() - parent.getPaddingRight();
        int parentBottom = parent.getHeight() - parent.getPaddingBottom();

        int left = view.getLeft() - view.getScrollX();
        int top = view.getTop() - view.getScrollY();

        scrollAmount[0] = left - parentLeft - (parentRight - view.getWidth()) / 2;
        scrollAmount[1] = top - parentTop - (parentBottom - view.getHeight()) / 2;

        return scrollAmount;
    }

    private static void ofFloatAnimator(View view, float start, float end) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(700);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        set.setInterpolator(new DecelerateInterpolator());

        set.play(scaleX).with(scaleY);
        set.start();
    }
}
