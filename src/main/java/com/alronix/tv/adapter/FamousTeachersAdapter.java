/*
 * Binds teacher cards that are each one fifth of the screen wide. With shouldShowMore the row
 * count comes from the base class and the card at the list's last index becomes a "查看更多" (view
 * more) tile, while without it every teacher is shown. A focus listener swaps between the plain
 * and highlighted name views and shows the article panel and mask. When focus leaves, the mask
 * stays visible only on the more tile.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alronix.tv.R;
import com.alronix.tv.bean.TeacherLessonsDetailListBean;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.ScreenUtils;
import com.alronix.tv.util.UserUtil;

import java.util.List;

public class FamousTeachersAdapter extends BaseFamousLimitAdapter<TeacherLessonsDetailListBean.DataBean> {

    /**
     * Another reference to the list given to the super constructor; it is used for the full count
     * and for finding the last index.
     */
    private List<TeacherLessonsDetailListBean.DataBean> list;
    private boolean shouldShowMore;
    private MediationSubClassAdapter.OnItemSelectListener mSelectListener;

    public void setOnItemSelectListener(MediationSubClassAdapter.OnItemSelectListener selectListener){
        mSelectListener = selectListener;
    }

    public FamousTeachersAdapter(Context context, List<TeacherLessonsDetailListBean.DataBean> list, int layoutId, boolean shouldShowMore) {
        super(context, list, layoutId);

        this.list = list;
        this.shouldShowMore = shouldShowMore;
    }

    @Override
    public int getItemCount() {
        // With shouldShowMore the base class's count is used; otherwise every entry in the list
        // gets a row.
        return shouldShowMore ? super.getItemCount() : list.size();
    }

    @Override
    public void convert(RlViewHolder holder, TeacherLessonsDetailListBean.DataBean famousTeacherBean, int position) {
        ConstraintLayout rl_course_item = holder.getItemView(R.id.rl_course_item);
        ViewGroup.LayoutParams params = rl_course_item.getLayoutParams();
        // The width is set on every bind, for example a 1920 px wide screen gives 384 px cards.
        params.width = ScreenUtils.getScreenWidth(context) / 5;
        rl_course_item.setLayoutParams(params);
        ImageView img_famous_teacher = holder.getItemView(R.id.img_famous_teacher);
        TextView tv_famous_teacher_name = holder.getItemView(R.id.tv_famous_teacher_name);
        TextView tv_teacher_name_selected = holder.getItemView(R.id.tv_teacher_name_selected);
        ImageView iv_bg = holder.getItemView(R.id.iv_bg);
        LinearLayout ll_article = holder.getItemView(R.id.ll_article);
        ImageView iv_out_side = holder.getItemView(R.id.iv_out_side);
        ImageView iv_more = holder.getItemView(R.id.iv_more);
        View view_mask = holder.getItemView(R.id.view_mask);
        View mask_more = holder.getItemView(R.id.mask_more);
        TextView tv_label = holder.getItemView(R.id.tv_label);
        TextView tv_introuction = holder.getItemView(R.id.tv_introuction);

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Scales the focused card using mode 2 and flips the paired name views so that
                // only one shows for the current focus state.
                FocusViewUtils.scaleView(holder.itemView, 2, hasFocus);

                UserUtil.setGone(tv_famous_teacher_name,hasFocus);
                UserUtil.setGone(tv_teacher_name_selected,!hasFocus);
                iv_bg.setSelected(hasFocus);
                tv_teacher_name_selected.setSelected(hasFocus);
                iv_out_side.setSelected(hasFocus);
                if (hasFocus) {
                    ll_article.setVisibility(View.VISIBLE);
                    view_mask.setVisibility(View.VISIBLE);
                    // The focused more tile is labelled "查看更多" instead of a teacher name.
                    if (position == list.size() - 1 && shouldShowMore){
                        tv_teacher_name_selected.setText("查看更多");
                    }else{
                        tv_teacher_name_selected.setText(famousTeacherBean.getName());
                    }
                } else {
                    tv_teacher_name_selected.setText("");
                    // On blur, the mask stays visible only on the more tile, and all other cards
                    // hide it and clear the highlighted name.
                    view_mask.setVisibility((position == list.size() - 1 && shouldShowMore) ? View.VISIBLE : View.INVISIBLE);
                    ll_article.setVisibility(View.GONE);
                }
            }
        });
        // Cleared on every bind so a recycled card does not keep the highlighted name from an
        // earlier position.
        tv_teacher_name_selected.setText("");
        if(position == list.size() - 1 && shouldShowMore){
            // Clears the image so a recycled card does not show another teacher's photo behind the
            // more tile.
            img_famous_teacher.setImageResource(0);
            tv_famous_teacher_name.setText("查看更多");
            iv_more.setVisibility(View.VISIBLE);
            mask_more.setVisibility(View.VISIBLE);
        } else {
            // Normal teacher cards hide the more-tile overlays a recycled view may still show,
            // then fill in the label, introduction, name and photo.
            iv_more.setVisibility(View.GONE);
            mask_more.setVisibility(View.GONE);
            tv_label.setText(famousTeacherBean.getLabel());
            tv_introuction.setText(famousTeacherBean.getIntroduction());
            tv_famous_teacher_name.setText(famousTeacherBean.getName());
            GlideUtils.loadUserPhoto(famousTeacherBean.getHeadImg(),img_famous_teacher);
        }
    }

    /**
     * setOnItemSelectListener takes MediationSubClassAdapter.OnItemSelectListener, not the nested
     * interface declared below.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnItemSelectListener {
        void onItemSelect(View view, int position);
    }

}
