/*
 * Single-method callback interface taking one int direction argument.
 */
package com.alronix.tv.event;

public interface OnFocusEdgeListener {
    void onFocusEdgeListener(int direction);
}
