/*
 * Binds a product resource entry: image, product title, status text, time and content, with the
 * status badge colored by its text.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.GoodResourceBean;

import java.util.List;

/**
 * 产品资源Adapter
 */
public class GoodResourceAdapter extends BaseQuickAdapter<GoodResourceBean.GoodResource,BaseViewHolder> {
    public GoodResourceAdapter(int layoutResId, @Nullable List<GoodResourceBean.GoodResource> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodResourceBean.GoodResource item) {
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_good_resource));

        helper.setText(R.id.title_good_resource,item.protitle)
                .setText(R.id.status_good_resource, item.title)
                .setText(R.id.time_good_resource, item.time)
                .setText(R.id.content_good_resource,item.content);
        // The status text picks the badge background: "上架", "下架" and "改架" each have their own
        // drawable. Any other text sets none, so the view keeps whatever background it already
        // had.
        if ("上架".equals(item.title)) {
            helper.getView(R.id.status_good_resource).setBackgroundResource(R.drawable.bg_status_re_0);
        }else if ("下架".equals(item.title)) {
            helper.getView(R.id.status_good_resource).setBackgroundResource(R.drawable.bg_status_re_1);
        }else if ("改架".equals(item.title)) {
            helper.getView(R.id.status_good_resource).setBackgroundResource(R.drawable.bg_status_re_2);
        }
    }
}
