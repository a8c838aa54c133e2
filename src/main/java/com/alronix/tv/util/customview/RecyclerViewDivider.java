package com.alronix.tv.util.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alronix.tv.util.ScreenUtils;

/**
 * Spacing for a horizontal row: space (dp) between items and edge (dp) before the first and after
 * the last item, which leaves room for the focus zoom at both ends.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int space;
    private final int edge;

    public RecyclerViewDivider(int space, int edge, Context context) {
        this.space = ScreenUtils.dp2px(context, space);
        this.edge = ScreenUtils.dp2px(context, edge);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // RecyclerView gives NO_POSITION (-1) for a view already removed from the adapter. Such a
        // view gets no left offset and the normal space on its right.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? edge : 0;
        // With 3 items, item 0 gets edge on its left and space on its right, item 1 gets space,
        // and item 2 gets edge on its right. A single item gets edge on both sides.
        outRect.right = position == state.getItemCount() - 1 ? edge : space;
    }
}
