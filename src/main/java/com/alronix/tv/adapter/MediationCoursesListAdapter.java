/*
 * Binds a list of meditation course rows (cover, title, formatted duration) and keeps a status
 * badge in each row in step with focus and playback. A full bind sets up each row, and later focus
 * changes recompute the lock badge from the course's VIP, quality and purchase flags and the
 * stored is_vip value. Partial rebinds that carry a status payload swap the badge to a playing,
 * paused or hidden state. updateData records which position is playing, and the focus listener
 * leaves that row's badge alone so its playback icon is not replaced.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alronix.tv.R;
import com.alronix.tv.bean.MediationCourseListBean;
import com.alronix.tv.event.OnFocusEdgeListener;
import com.alronix.tv.util.AppUtil;
import com.alronix.tv.util.GlideUtils;
import com.alronix.tv.util.MmkvDb;

import java.util.List;

public class MediationCoursesListAdapter extends BaseAdapter<MediationCourseListBean.DataBean> {
    private OnFocusEdgeListener mOnFocusEdgeListener;
    private Context mContext;
    // -1 until a row plays, so no row is tracked before that.
    private int mPosition = -1;


    public MediationCoursesListAdapter(Context context, List<MediationCourseListBean.DataBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        this.mContext = context;
    }

    /**
     * Only stores the playing position; nothing is rebound here, so visible badge changes come
     * from later payload binds.
     */
    public void updateData(int position) {
        mPosition = position;
    }


    @Override
    public void convert(RlViewHolder holder, MediationCourseListBean.DataBean bean, int position) {
        // Pressing up from any row moves focus to the view with id ll_meditation.
        holder.itemView.setNextFocusUpId(R.id.ll_meditation);
        ImageView imageView = holder.getItemView(R.id.iv_course_cover_mediation);
        TextView text_course_name = holder.getItemView(R.id.tv_course_title);
        TextView text_course_times = holder.getItemView(R.id.tv_course_times);
        ImageView img_media_state = holder.getItemView(R.id.img_media_state);
        GlideUtils.loadUserPhoto(bean.getCoverUrl(), imageView);
        text_course_name.setText(bean.getName());
        text_course_times.setText(AppUtil.formatDuration2(bean.getDuration()));
        // The listener captures this bind's position and bean; each bind installs a new one, so a
        // recycled view never acts on an earlier row's values.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // First and last rows notify the edge listener on every focus change, gained or
                // lost, and before the playing-row check, so the playing row still reports when it
                // sits at an edge.
                if (position == 0 || position == list.size() - 1) {
                    mOnFocusEdgeListener.onFocusEdgeListener(position);
                }
                // The playing row keeps the play or pause icon set by the payload bind; without
                // this return, moving focus would overwrite it with the lock or hide it.
                if (position == mPosition) {
                    return;
                }
                if (hasFocus) {
                    // Both branches apply the same rules: a free course hides the badge, a VIP
                    // course shows the lock unless the user is VIP, any other course unless bought.
                    if (bean.getIsVIP() == 0 && bean.getIsQuality() == 0) {
                        img_media_state.setVisibility(View.GONE);

                    } else {
                        if (bean.getIsVIP() == 1) {
                            // Any non-empty stored is_vip string counts as VIP; it is read on each
                            // focus change, so a change in membership shows the next time a row
                            // gains or loses focus.
                            int isVip = TextUtils.isEmpty(MmkvDb.getInstance().getString("is_vip")) ? 0 : 1;
                            if (isVip == 1) {
                                img_media_state.setVisibility(View.GONE);
                            } else {
                                img_media_state.setVisibility(View.VISIBLE);
                                img_media_state.setImageResource(R.mipmap.course_lock_icon);
                            }
                        } else if (bean.getIsQuality() == 1 && bean.getIsBuy() == 1) {
                            // Example: isVIP 0, isQuality 1, isBuy 1 hides the badge here; the
                            // same course with isBuy 0 falls through to the lock below.
                            img_media_state.setVisibility(View.GONE);
                        } else {
                            img_media_state.setVisibility(View.VISIBLE);
                            img_media_state.setImageResource(R.mipmap.course_lock_icon);
                        }
                    }
                } else {
                    if (bean.getIsVIP() == 0 && bean.getIsQuality() == 0) {
                        img_media_state.setVisibility(View.GONE);

                    } else {
                        if (bean.getIsVIP() == 1) {
                            int isVip = TextUtils.isEmpty(MmkvDb.getInstance().getString("is_vip")) ? 0 : 1;
                            if (isVip == 1) {
                                img_media_state.setVisibility(View.GONE);
                            } else {
                                img_media_state.setVisibility(View.VISIBLE);
                                img_media_state.setImageResource(R.mipmap.course_lock_icon);
                            }
                        } else if (bean.getIsQuality() == 1 && bean.getIsBuy() == 1) {
                            img_media_state.setVisibility(View.GONE);
                        } else {
                            img_media_state.setVisibility(View.VISIBLE);
                            img_media_state.setImageResource(R.mipmap.course_lock_icon);
                        }
                    }

                }

            }
        });
    }

    @Override
    public void onBindViewHolder(RlViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full bind through the two-argument method; otherwise only
        // the badge changes, and only the first payload is checked.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ImageView imageView = holder.getItemView(R.id.iv_course_cover_mediation);
            TextView text_course_name = holder.getItemView(R.id.tv_course_title);
            TextView text_course_times = holder.getItemView(R.id.tv_course_times);
            ImageView img_media_state = holder.getItemView(R.id.img_media_state);
            // Play and pause states also pull focus to the row, so the playing row becomes the
            // focused one.
            if (payloads.get(0).equals("UPDATE_STATUS_PLAY")) {
                img_media_state.setVisibility(View.VISIBLE);
                img_media_state.setImageResource(R.mipmap.media_playing_icon);
                holder.itemView.requestFocus();
            }
            if (payloads.get(0).equals("UPDATE_STATUS_PAUSE")) {
                img_media_state.setVisibility(View.VISIBLE);
                img_media_state.setImageResource(R.mipmap.media_pause_cion);
                holder.itemView.requestFocus();
            }
            // Hiding clears the badge without moving focus.
            if (payloads.get(0).equals("UPDATE_STATUS_GONE")) {
                img_media_state.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Needs to be set before an edge row can gain focus, since those rows call it without a null
     * check.
     */
    public void setOnFocusEdgeListener(OnFocusEdgeListener onFocusEdgeListener) {
        this.mOnFocusEdgeListener = onFocusEdgeListener;
    }
}
