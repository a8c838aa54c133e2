package com.alronix.tv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView folded to a number of lines, ending in an ellipsis when the text is longer.
 */
public class FolderTextView extends TextView {

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text needing more than lines lines is cut at its end and shown with an ellipsis.
     */
    public void setFoldLine(int lines) {
        setMaxLines(lines);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
