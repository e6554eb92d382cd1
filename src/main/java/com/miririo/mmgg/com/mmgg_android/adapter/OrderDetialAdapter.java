/*
 * Binds the goods of an order detail screen, where one list mixes three kinds of rows decided by
 * which fields are set. A row is goods when bianma is present, a gift when only name is present,
 * and otherwise a "补差价" row built from content and money. Each branch sets every view whose state
 * differs between kinds, because a recycled row may have shown another kind. Taps on the refund
 * view reach the adapter's child-click listener.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.OderDetialBean;

import java.util.List;

public class OrderDetialAdapter extends BaseQuickAdapter<OderDetialBean.Good,BaseViewHolder>{
    private int status = 0;
    public OrderDetialAdapter(int layoutResId, @Nullable List<OderDetialBean.Good> data) {
        super(layoutResId, data);
    }

    public void setStatus(int status){
        this.status=status;
    }

    @Override
    protected void convert(BaseViewHolder helper, OderDetialBean.Good item) {
        // isHead switches the header block and its divider line together.
        if(item.isHead){
            helper.getView(R.id.head_order).setVisibility(View.VISIBLE);
            helper.getView(R.id.line_order_detial).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.head_order).setVisibility(View.GONE);
            helper.getView(R.id.line_order_detial).setVisibility(View.GONE);
        }
        ImageView icon = helper.getView(R.id.icon_order);
        // bianma is checked before name, so an entry carrying both is shown as goods.
        if(item.bianma!=null) {
            helper.setText(R.id.tv_seller_name_order, item.seller_name);
            icon.setImageResource(R.mipmap.store_icon);
            helper.setText(R.id.tv_title_order,item.bianma);
            helper.getView(R.id.tv_size_order).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_size_order, String.format("%s,%s码", item.color, item.size));
            helper.setText(R.id.tv_p_order, "￥" + item.price);
            // With this library's setGone, true keeps the view visible and false makes it GONE.
            // The preference badge therefore shows only for preferred goods, and the arrow shows
            // only on goods rows.
            helper.setGone(R.id.iv_youxian,item.is_preference);
            helper.setGone(R.id.icon_order_arror,true);
            helper.setText(R.id.tv_num_order, "×" + item.count);
            if(item.tui_btn){
                helper.getView(R.id.tv_tuikuan_order).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.tv_tuikuan_order).setVisibility(View.GONE);
            }
            helper.getView(R.id.iv_gif).setVisibility(View.GONE);
        }else if(item.name!=null){
            helper.setText(R.id.tv_seller_name_order, "小礼物");
            icon.setImageResource(R.mipmap.gift_icon);
            helper.setText(R.id.tv_title_order,item.name);
            helper.getView(R.id.tv_size_order).setVisibility(View.GONE);
            helper.setText(R.id.tv_p_order, "￥" + item.price);
            helper.setGone(R.id.iv_youxian,false);
            helper.getView(R.id.iv_gif).setVisibility(View.VISIBLE);
            helper.setGone(R.id.icon_order_arror,false);
            helper.setText(R.id.tv_num_order, "×" + item.count);
            helper.getView(R.id.tv_tuikuan_order).setVisibility(View.GONE);
        }else {
            // When neither bianma nor name is set, the row shows content where the size would be,
            // money as the price, and a fixed count of ×1.
            helper.setText(R.id.tv_seller_name_order, "补差价");
            icon.setImageResource(R.mipmap.buchajai_icon);
            helper.setText(R.id.tv_title_order,"补差价");
            helper.getView(R.id.tv_size_order).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_size_order, item.content);
            helper.setText(R.id.tv_p_order, "￥" + item.money);
            helper.setGone(R.id.iv_youxian,false);
            helper.getView(R.id.tv_tuikuan_order).setVisibility(View.GONE);
            helper.getView(R.id.iv_gif).setVisibility(View.GONE);
            helper.setGone(R.id.icon_order_arror,false);
            helper.setText(R.id.tv_num_order, "×1");
        }
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_order));
        // Registered on every row, but the refund view is visible only on goods rows whose tui_btn
        // is true, so taps come only from those rows.
        helper.addOnClickListener(R.id.tv_tuikuan_order);
    }
}
