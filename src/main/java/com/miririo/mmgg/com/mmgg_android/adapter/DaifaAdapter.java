/*
 * Binds service entries to rows with title, message and an icon loaded from the entry's icon
 * source.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.DaifaBean;

import java.util.List;

public class DaifaAdapter extends BaseQuickAdapter<DaifaBean.Daifa, BaseViewHolder> {
    public DaifaAdapter(int layoutResId, @Nullable List<DaifaBean.Daifa> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DaifaBean.Daifa item) {
        helper.setText(R.id.title_daifa,item.title)
                .setText(R.id.content_daifa,item.msg);
        // The request is tied to the row view, and no error image is set.
        Glide.with(helper.itemView)
                .load(item.icon)
                .into((ImageView) helper.getView(R.id.icon_daifa));
    }
}
