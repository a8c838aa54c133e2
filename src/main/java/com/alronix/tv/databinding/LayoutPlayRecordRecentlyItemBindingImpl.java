/*
 * Concrete binding for the play record item: the constructor maps the layout into four slots, with
 * the root RelativeLayout at slot 0 serving as rlCourseItem. setVariable routes the lastItem id to
 * setLastItem, which only stores the value; no view reads it, so executeBindings just clears the
 * dirty flags.
 */
package com.alronix.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alronix.tv.BR;
import com.alronix.tv.R;

/**
 * An implementation of LayoutBinder, collecting all the global UI variables that
 * are later used to update the UI whenever the data changes.
 */
public class LayoutPlayRecordRecentlyItemBindingImpl extends LayoutPlayRecordRecentlyItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_play_record_course_cover, 1);
        sViewsWithIds.put(R.id.tv_more, 2);
        sViewsWithIds.put(R.id.tv_play_record_course_name, 3);
    }

    public LayoutPlayRecordRecentlyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutPlayRecordRecentlyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag on the root item view before setRootTag records this binding on it.
        this.rlCourseItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 (0x2), the general invalidate bit in the flag map, rather than 0x1,
                // which belongs to lastItem.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: variable id of lastItem
        if (BR.lastItem == variableId) {
            setLastItem((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLastItem(@Nullable java.lang.Integer LastItem) {
        // Only stores the value: no dirty bit is set and no rebind is requested, so getLastItem
        // sees the change but the views do not.
        this.mLastItem = LastItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lastItem
        flag 1 (0x2L): null
    flag mapping end*/
}
