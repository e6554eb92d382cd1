/*
 * Binds each gift row: its image, price, name and current count. It also registers the subtract
 * and add icons, so taps on them reach the host's child-click listener with the row position.
 * String concatenation turns price and count into text, whatever their type. This adapter never
 * changes count itself; a new count shows only when the row is bound again.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.GiftList;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GiftList.Gift,BaseViewHolder> {
    public GiftAdapter(int layoutResId, @Nullable List<GiftList.Gift> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftList.Gift item) {
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_gift_item));
        helper.setText(R.id.tv_price_gift,""+item.price).setText(R.id.tv_title_gift,item.name);
        helper.setText(R.id.tv_count_dialog,""+item.count);
        helper.addOnClickListener(R.id.iv_subtract_gift);
        helper.addOnClickListener(R.id.iv_add_gift);
    }
}
