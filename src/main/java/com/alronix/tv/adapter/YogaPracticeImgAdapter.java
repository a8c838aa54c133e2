/*
 * Binds recommended course images whose cards are a fifth of the screen wide. The row position is
 * stored as the item view's tag. On each focus change, the listener routes edge navigation to a
 * given view id, reports the tagged position and the focus state to the select listener, and
 * scales the card.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alronix.tv.R;
import com.alronix.tv.bean.YogaPracticeDataListBean;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.ScreenUtils;

import java.util.List;

public class YogaPracticeImgAdapter extends BaseAdapter<YogaPracticeDataListBean.DataBean.RecommendCourseBean> {

    /**
     * The id of the view outside this list that receives focus on Up from any card, and also on
     * Left from the first card or Right from the last.
     */
    private int nextFocusUpId;
    private int currentPosition;


    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public interface OnItemSelectListener {
        void onItemSelect(View view, int position,boolean hasFocus);
    }

    private OnItemSelectListener mSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mSelectListener = listener;
    }

    public YogaPracticeImgAdapter(Context context, List<YogaPracticeDataListBean.DataBean.RecommendCourseBean> list, int layoutId, int nextFocusUpId) {
        super(context, list, layoutId);
        this.nextFocusUpId = nextFocusUpId;
    }

    @Override
    public void convert(RlViewHolder holder, YogaPracticeDataListBean.DataBean.RecommendCourseBean data, int position) {
        RelativeLayout rl_course_item = holder.getItemView(R.id.rl_course_item);
        ViewGroup.LayoutParams layoutParams = rl_course_item.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 5;
        rl_course_item.setLayoutParams(layoutParams);

        // The position is stored on the view so the focus listener reports the index from the
        // view's latest bind.
        holder.itemView.setTag(position);
        ImageView imgIcon = holder.getItemView(R.id.iv_icon);
        holder.itemView.setNextFocusUpId(nextFocusUpId);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example with 4 items: position 0 sends Left to nextFocusUpId, position 3 sends
                // Right there, and positions 1 and 2 use NO_ID, which leaves the normal focus
                // search. The list read here is the inherited one.
                holder.itemView.setNextFocusLeftId(position == 0 ? nextFocusUpId : View.NO_ID);
                holder.itemView.setNextFocusRightId(position == list.size() - 1 ? nextFocusUpId : View.NO_ID);
                Object tag = holder.itemView.getTag();
                currentPosition = (int) tag;
                // The select listener must be set before any card changes focus. It receives both
                // gains and losses, told apart by hasFocus.
                mSelectListener.onItemSelect(holder.itemView,currentPosition,hasFocus);
                FocusViewUtils.scaleView(holder.itemView, 0, hasFocus);
            }
        });


        GlideUtils.loadRounded(data.getCoverUrl(), imgIcon, 5);
    }
}
