package com.miririo.mmgg.com.mmgg_android.utils;

/**
 * Like RecycleGridDivider for a grid with no header: the first row starts flush with the top.
 */
public class RecycleGridNoDivider extends RecycleGridDivider {

    public RecycleGridNoDivider(int space) {
        super(space);
    }

    @Override
    protected boolean isFirstRow(int position, int column) {
        return position == column;
    }
}
