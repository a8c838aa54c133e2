/*
 * Lists course subclasses. Each row shows the subclass name above a nested three-column grid of
 * its courses, served by RvMoreSubclassOtherAdapter with this adapter's flag. When a row gains or
 * loses focus, it reports its position to the select listener if the row carries an Integer tag,
 * and it scales itself.
 */
package com.alronix.tv.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.R;
import com.alronix.tv.bean.YogaPracticeDataListBean;
import com.alronix.tv.util.FocusViewUtils;
import com.alronix.tv.util.customview.FocusKeepRecyclerView;

import java.util.List;

public class RvMoreSubclassAdapter extends BaseAdapter<YogaPracticeDataListBean.DataBean.SubclassCourseBean> {

    private int currentPosition;
    private String flag;
    /**
     * This is a second reference to the list given to the base adapter. convert uses it to look up
     * a row's course list by position.
     */
    private List<YogaPracticeDataListBean.DataBean.SubclassCourseBean> list;
    private OnItemSelectListener mSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mSelectListener = listener;
    }

    public RvMoreSubclassAdapter(Context context, List<YogaPracticeDataListBean.DataBean.SubclassCourseBean> list, int layoutId, String flag) {
        super(context, list, layoutId);
        this.flag = flag;
        this.list = list;
    }

    @Override
    public void convert(RlViewHolder holder, YogaPracticeDataListBean.DataBean.SubclassCourseBean dataBean, int position) {
        holder.setText(R.id.tv_subclass_name, dataBean.getName());
        FocusKeepRecyclerView recyclerView = holder.getItemView(R.id.rv_more_subclass_course);
        recyclerView.setCanFocusOutHorizontal(false);
        recyclerView.setCanFocusOutVertical(true);
        // A new grid manager and adapter are set on each bind, because the nested view may be
        // recycled from another subclass row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
        List<YogaPracticeDataListBean.DataBean.CourseListBean> courseList = list.get(position).getCourseList();
        recyclerView.setAdapter(new RvMoreSubclassOtherAdapter(context, courseList, flag));

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The tag is not set in this class. Rows without an Integer tag skip the callback
                // and are only scaled.
                if(holder.itemView.getTag()!=null){
                    Object tag = holder.itemView.getTag();
                    if(tag instanceof Integer){
                        currentPosition = (int) tag;
                        // The select listener must be registered before any tagged row changes
                        // focus. The callback fires both when focus is gained and when it is lost.
                        mSelectListener.onItemSelect(holder.itemView, currentPosition);
                    }
                }

                FocusViewUtils.scaleView(holder.itemView, 2, hasFocus);
            }
        });

    }

    public interface OnItemSelectListener {
        void onItemSelect(View view, int position);
    }

}
