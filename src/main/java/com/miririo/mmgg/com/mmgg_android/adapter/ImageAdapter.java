/*
 * Binds a list of image addresses for a RecyclerView, loading each string with Glide into the
 * row's single image view; the rows have no click handling.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    public ImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(helper.itemView).load(item).into((ImageView) helper.getView(R.id.iv_image));
    }
}
