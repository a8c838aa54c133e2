/*
 * Callback that hands a long-pressed item's position to its listener.
 */
package com.alronix.tv.adapter;

public interface OnItemLongClickListener {
    void onItemLongClickListener(int postion);
}
