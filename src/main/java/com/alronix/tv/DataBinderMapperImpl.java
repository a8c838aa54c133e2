/*
 * Picks the binding class for an inflated view from the view's root tag, and maps the same tags
 * back to layout resources. Only two layouts are known: activity_userinfo and
 * layout_play_record_recently_item. Any other tag makes getDataBinder throw and makes getLayoutId
 * return 0.
 */
package com.alronix.tv;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alronix.tv.databinding.ActivityUserinfoBindingImpl;
import com.alronix.tv.databinding.LayoutPlayRecordRecentlyItemBindingImpl;

/**
 * Generated-style mapper from the two binding layouts' root tags to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A layout without a binding root has no tag, so no binding class can be chosen and the
        // call fails at once.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_userinfo_0".equals(tag)) {
            return new ActivityUserinfoBindingImpl(component, view);
        }
        if ("layout/layout_play_record_recently_item_0".equals(tag)) {
            return new LayoutPlayRecordRecentlyItemBindingImpl(component, view);
        }
        // layoutId is used only in this message; the tag alone selects the binding class.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_userinfo_0".equals(tag)) {
            return R.layout.activity_userinfo;
        }
        if ("layout/layout_play_record_recently_item_0".equals(tag)) {
            return R.layout.layout_play_record_recently_item;
        }
        // 0 stands for "no layout" when the tag matches neither binding layout.
        return 0;
    }
}
