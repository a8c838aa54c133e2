/*
 * Focus listener that forwards each focus change, with a fixed type number, to
 * FocusViewUtils.scaleView.
 */
package com.alronix.tv.event;

import android.view.View;

import com.alronix.tv.util.FocusViewUtils;

/**
 *   焦点放大的监听器（默认类型为2）
 */

public class SimpleFocusZoomListener implements View.OnFocusChangeListener{

    private int mType = 2;

    public SimpleFocusZoomListener(){

    }

    /**
     * The type is passed unchanged to scaleView on every focus change.
     */
    public SimpleFocusZoomListener(int type){
        mType = type;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FocusViewUtils.scaleView(v, mType, hasFocus);
    }
}
