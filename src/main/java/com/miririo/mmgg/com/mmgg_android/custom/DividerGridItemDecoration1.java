/*
 * Draws theme divider lines between the cells of a RecyclerView grid and reserves room for them.
 * getItemOffsets pushes each cell's right and bottom edges out by the divider size unless the cell
 * is in the last column or last row. onDraw then paints the divider into exactly those gaps. Both
 * methods use the same position arithmetic, so the drawn lines and the reserved space agree.
 */
package com.miririo.mmgg.com.mmgg_android.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin lines of the theme's list divider between the cells of a grid: right of every cell but the
 * last column, under every cell but the last row.
 */
public class DividerGridItemDecoration1 extends RecyclerView.ItemDecoration {

    /**
     * Null when the theme has no list divider; then onDraw draws nothing and size() gives 0, so no
     * space is reserved.
     */
    private Drawable mDivider;

    public DividerGridItemDecoration1(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Thickness in pixels is the drawable's intrinsic height, raised to at least 1. A drawable
     * that reports no height (-1) therefore still gives a 1px line.
     */
    private int size() {
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    /**
     * Any layout manager other than a grid counts as a single column, so every cell is in the last
     * column and gets no vertical line.
     */
    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    /**
     * Assumes every cell spans one column. Example with span 3: positions 2, 5 and 8 are
     * last-column cells, since 2 % 3 == 2.
     */
    private boolean lastColumn(int pos, int span) {
        return pos % span == span - 1;
    }

    /**
     * Compares the row of pos with the row of the last item. Example: 7 items in 3 columns gives a
     * last row of (7-1)/3 = 2, so only position 6 is in it, and positions 3 to 5 still get a
     * bottom line.
     */
    private boolean lastRow(int pos, int span, int count) {
        return pos / span == (count - 1) / span;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || parent.getAdapter() == null) {
            return;
        }
        int span = spanCount(parent);
        int count = parent.getAdapter().getItemCount();
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // Views being removed or not yet bound report a negative position and are skipped.
            if (pos < 0) {
                continue;
            }
            if (!lastColumn(pos, span)) {
                // Vertical line filling the gap to the right of the cell.
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
                mDivider.draw(c);
            }
            if (!lastRow(pos, span, count)) {
                // Horizontal line filling the gap below the cell. It runs size pixels past the
                // right edge so it also covers the corner where it meets the vertical line.
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // No space is added for a view that has no adapter position or when there is no adapter.
        if (pos < 0 || parent.getAdapter() == null) {
            return;
        }
        int span = spanCount(parent);
        int size = size();
        outRect.set(0, 0, lastColumn(pos, span) ? 0 : size,
                lastRow(pos, span, parent.getAdapter().getItemCount()) ? 0 : size);
    }
}
