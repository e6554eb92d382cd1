package com.miririo.mmgg.com.mmgg_android.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid that sits under a header: every cell gets space above it and the space
 * is shared between the columns. Full-width rows (header, section heads, load-more) get none.
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    protected int space;

    public RecycleGridDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() >= spanCount) {
            return;
        }
        int column = lp.getSpanIndex();
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = isFirstRow(lp.getViewLayoutPosition(), column) ? 0 : space;
    }

    protected boolean isFirstRow(int position, int column) {
        return false;
    }
}
