/*
 * Binds one cart product: title, price split into whole and decimal parts, spec text, count, image
 * and checkbox. Which child views report taps depends on whether the product is listed, and the
 * taps are handled by the adapter that owns this list.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.GoodBean;

import java.util.List;

/**
 * 购物车：内层adapter
 */
public class GoodCartChildAdapter extends BaseQuickAdapter<GoodBean,BaseViewHolder> {

    public GoodCartChildAdapter(int layoutResId, @Nullable List<GoodBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodBean item) {
        // The price's string form is split at the dot, so 12.5 gives "12" in the large text and
        // ".5" in the small one.
        String prices = item.price + "";
        String[] split = prices.split("\\.");
        helper.setText(R.id.title_cart_child,item.title)
                .setText(R.id.price_cart_child,split[0])
                .setText(R.id.price_s_cart_child,"."+split[1])
                .setText(R.id.size_cart_child,item.parm)
                .setText(R.id.mun_cart_child,item.count+"");
        //加载图片
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_good_cart_child));

        CheckBox checkBox=helper.getView(R.id.checkbox_cart_child);
        // The checkbox only reflects item.check; toggling is done by the outer handler, which then
        // rebinds.
        checkBox.setChecked(item.check);
        // Removed products show the status label, and a recycled row drops the listed product's
        // taps. Only listed products register taps for the outer adapter's handler.
        if ("0".equals(item.is_show)){
            helper.getView(R.id.tv_status).setVisibility(View.VISIBLE);
            helper.getView(R.id.add_cart_child).setOnClickListener(null);
            helper.getView(R.id.cut_cart_child).setOnClickListener(null);
            helper.getView(R.id.checkbox_cart_child).setOnClickListener(null);
            helper.getView(R.id.iv_good_cart_child).setOnClickListener(null);
            helper.getView(R.id.ll_size_cart).setOnClickListener(null);
        }else {
            helper.getView(R.id.tv_status).setVisibility(View.GONE);
            // Registering these ids routes taps to the owner's OnItemChildClickListener, where
            // each id is a case of its switch.
            helper.addOnClickListener(R.id.add_cart_child);
            helper.addOnClickListener(R.id.cut_cart_child);
            helper.addOnClickListener(R.id.checkbox_cart_child);
            helper.addOnClickListener(R.id.iv_good_cart_child);
            helper.addOnClickListener(R.id.ll_size_cart);
        }
    }
}
