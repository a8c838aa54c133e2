// Stand-in for warkiz IndicatorSeekBar: a plain SeekBar (setMax/setProgress come from it); like the original it takes no focus.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }
}
