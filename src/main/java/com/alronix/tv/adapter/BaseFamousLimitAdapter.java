package com.alronix.tv.adapter;

import android.content.Context;

import java.util.List;

/**
 * Same as BaseAdapter but limited to five items, one row of the teacher grid.
 */
public abstract class BaseFamousLimitAdapter<T> extends BaseAdapter<T> {

    public BaseFamousLimitAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public int getItemCount() {
        // Shows at most the first five items. For example, 8 items show 5 and 3 items show 3.
        return Math.min(list.size(), 5);
    }
}
