/*
 * Two overrides do the work: focusSearch vets where D-pad focus would move, consulting the two
 * flags and the FocusLostListener, and getChildDrawingOrder moves the focused child to the end of
 * the drawing order.
 */
package com.alronix.tv.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that can keep focus from leaving vertically or horizontally and draws the focused
 * item on top.
 */
public class FocusKeepRecyclerView extends RecyclerView {
    private boolean mCanFocusOutVertical = true;
    private boolean mCanFocusOutHorizontal = true;

    private FocusLostListener mFocusLostListener;

    public FocusKeepRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setCanFocusOutVertical(boolean canFocusOutVertical) {
        mCanFocusOutVertical = canFocusOutVertical;
    }

    public void setCanFocusOutHorizontal(boolean canFocusOutHorizontal) {
        mCanFocusOutHorizontal = canFocusOutHorizontal;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        // With no focused view there is nothing to keep, so the search result is used as is.
        if (focused == null) {
            return view;
        }
        // The next view is outside every item, so focus would leave the list: kept where it is in
        // a blocked direction, otherwise the lost-focus listener is told.
        if (view != null && findContainingItemView(view) == null) {
            if (!mCanFocusOutVertical && (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP)) {
                return focused;
            } else if (!mCanFocusOutHorizontal && (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)) {
                return focused;
            } else if (mFocusLostListener != null) {
                // The listener is only told; focus still moves to view.
                mFocusLostListener.onFocusLost(focused, direction);
            }
        }
        // A null result, meaning no view in that direction, is passed through unchanged.
        return view;
    }

    /**
     * 焦点失去监听接口
     */
    public interface FocusLostListener {
        void onFocusLost(View focused, int direction);
    }

    public void setFocusLostListener(FocusLostListener focusLostListener) {
        this.mFocusLostListener = focusLostListener;
    }

    // 焦点item最后绘制，使其放大后显示在其他item之上
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        if (focused != null) {
            int indexFocused = indexOfChild(focused);
            if (i == childCount - 1) {
                // indexFocused is never above childCount - 1, so the last slot always draws the
                // focused child; with 5 children and child 1 focused the order is 0, 4, 2, 3, 1.
                return indexFocused <= i ? indexFocused : i;
            }
            if (indexFocused == i) {
                return childCount - 1;
            }
        }
        return i;
    }
}
