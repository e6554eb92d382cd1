/*
 * Lists published items with image, title, seller name, qq and price. An overlay label appears
 * when the item is not shown, and a platform badge is chosen from the item's type fields. The type
 * string passed to the constructor switches the badge off for the whole list when it equals
 * "dowm".
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.PublishBean;

import java.util.List;

public class PublishAdapter extends BaseQuickAdapter<PublishBean.Publish, BaseViewHolder> {
    private String type;
    public PublishAdapter(int layoutResId, @Nullable List<PublishBean.Publish> data,String type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishBean.Publish item) {
        // The qq and call views report taps through the adapter's child-click listener.
        helper.addOnClickListener(R.id.qq_down_item);
        helper.addOnClickListener(R.id.call_down_item);
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iva_down_item));
        // An is_show of "0" reveals the tv_xiajia label; any other value, including null, hides
        // it.
        if("0".equals(item.is_show)){
            helper.getView(R.id.tv_xiajia).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_xiajia).setVisibility(View.GONE);
        }
        helper.setText(R.id.title_down_item, item.title)
                .setText(R.id.code_down_item, item.seller_name)
                .setText(R.id.qq_down_item, item.qq)
                .setText(R.id.price_down_item, "￥" + item.price);

        ImageView iv = helper.getView(R.id.iv_type_down);
        // The checks run in order: the list-wide type first, then item.type "C" or "B", then dtype
        // "6". An item with type "C" and dtype "6" therefore gets the "C" badge.
        if("dowm".equals(type)) {
            iv.setVisibility(View.GONE);
        }else if("C".equals(item.type)) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.download_taobao);
        }else if("B".equals(item.type)) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.download_tmall);
        }else if("6".equals(item.dtype)){
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.download_pdd);
        }else {
            iv.setVisibility(View.GONE);
        }

    }
}
