/*
 * Grid divider. Each cell is given a gap of the given size on its right and bottom, and the gaps
 * are painted with a colour from a resource. The offsets reserve the space and onDraw fills it for
 * every visible child.
 */
package com.velbevo.mall.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of a given size to the right of and below each grid cell, filled with a colour resource.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context, int size, int colorResId) {
        this.size = size;
        // Takes a colour resource id and resolves it here, unlike DividerItemDecoration, which
        // takes a colour value.
        paint.setColor(context.getResources().getColor(colorResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom get space, so cells on the top and left edges sit flush with
        // the list.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs down to bottom + size so it also fills the corner where the two
            // gaps meet; with size 2 and a cell ending at (100, 50), it covers x 100 to 102 and y
            // up to 52.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            // The bottom strip spans only the cell's width, since the corner is already painted.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
