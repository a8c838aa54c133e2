/*
 * Binds recently played course cards a fifth of the screen wide, each with a rounded cover and a
 * name. Only the last card's position is tied to the tv_more view. When the first or last card
 * gains focus, it points its left or right focus at ll_mine. If a listener is set, it also reports
 * its position as an edge.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alronix.tv.R;
import com.alronix.tv.bean.UserInfoBean;
import com.alronix.tv.event.OnFocusEdgeListener;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.ScreenUtils;
import com.alronix.tv.util.UserUtil;

import java.util.List;

public class PlayRecentlyVideoRecorderAdapter extends BaseLimitRecorderAdapter<UserInfoBean.RecentlyPlayedBean> {
    private OnFocusEdgeListener mOnFocusEdgeListener;

    public PlayRecentlyVideoRecorderAdapter(Context context, List<UserInfoBean.RecentlyPlayedBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void convert(RlViewHolder holder, UserInfoBean.RecentlyPlayedBean data, int position) {
        RelativeLayout rl_course_item = holder.getItemView(R.id.rl_course_item);
        ViewGroup.LayoutParams layoutParams = rl_course_item.getLayoutParams();
        // Reset on each bind, e.g. a 1920 px screen gives 384 px cards.
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 5;
        rl_course_item.setLayoutParams(layoutParams);
        ImageView iv_course_cover = holder.getItemView(R.id.img_play_record_course_cover);
        TextView tv_course_name = holder.getItemView(R.id.tv_play_record_course_name);
        View tv_more = holder.getItemView(R.id.tv_more);
        // setGone gets true on every row except the last, so the more view is tied to the final
        // position.
        UserUtil.setGone(tv_more, position != list.size() - 1);

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FocusViewUtils.scaleView(holder.itemView, 0, hasFocus);

                // The neighbor is set only when focus arrives; with a single item, position 0
                // takes the first branch, so only the left neighbor is set, though the edge
                // listener below still fires.
                if (hasFocus && position == 0) {
                    holder.itemView.setNextFocusLeftId(R.id.ll_mine);
                } else if (hasFocus && position == list.size() - 1) {
                    holder.itemView.setNextFocusRightId(R.id.ll_mine);
                }
                if (hasFocus) {
                    if (position == 0 || position == list.size() - 1) {
                        // A missing listener is skipped, so edge reporting is optional here.
                        if (mOnFocusEdgeListener != null) {
                            mOnFocusEdgeListener.onFocusEdgeListener(position);
                        }
                    }
                }
            }
        });
        tv_course_name.setText(data.getCourseName());
        // The cover uses corner radius 3 through the shared loader.
        GlideUtils.loadRounded(data.getCoverUrl(), iv_course_cover, 3);
    }

    public void setOnFocusEdgeListener(OnFocusEdgeListener onFocusEdgeListener) {
        this.mOnFocusEdgeListener = onFocusEdgeListener;
    }
}
