/*
 * Callback that hands a clicked item's position to its listener.
 */
package com.alronix.tv.adapter;

public interface OnItemClickListener {
    void onItemClickListener(int postion);
}
