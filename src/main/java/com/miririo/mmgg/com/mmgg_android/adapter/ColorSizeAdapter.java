/*
 * Shows colour or size options and marks one row as selected by its stored position. Option clicks
 * go to the adapter's child-click listener.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.GoodColorSize;

import java.util.List;

public class ColorSizeAdapter extends BaseQuickAdapter<GoodColorSize, BaseViewHolder> {
    /**
     * A value of -1 means that no option is selected.
     */
    private int pos = -1;
    public ColorSizeAdapter(int layoutResId, @Nullable List<GoodColorSize> data) {
        super(layoutResId, data);
    }

    public int getPos() {
        return pos;
    }

    /**
     * Only the index is stored here and no redraw is triggered; the selection changes on screen
     * only once rows are bound again.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodColorSize item) {
        helper.setText(R.id.tv_item_color_size, item.name);
        helper.addOnClickListener(R.id.tv_item_color_size);
        // The layout position is compared, so any header rows would shift the match.
        if (pos == helper.getLayoutPosition()) {
            helper.getView(R.id.tv_item_color_size).setSelected(true);
        } else {
            helper.getView(R.id.tv_item_color_size).setSelected(false);
        }
    }
}
