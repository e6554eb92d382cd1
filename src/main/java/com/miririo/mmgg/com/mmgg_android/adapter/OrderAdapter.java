/*
 * Renders a flat list of order items grouped visually by flags on each item. isHead shows a seller
 * header above the row, and isFoot shows a footer with the group's item count and total. Gift
 * rows, recognised by the seller name "小礼物", hide the size and swap the icon. Prices are split
 * into whole and fractional parts for two text views.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.OrderPro;

import java.math.BigDecimal;
import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderPro,BaseViewHolder>{
    public OrderAdapter(int layoutResId, @Nullable List<OrderPro> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPro item) {
        // Both branches set the visibility because a recycled row may have been a header or footer
        // before.
        if(item.isHead){
            helper.getView(R.id.head_order).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_seller_name_order,item.seller_name);
        }else {
            helper.getView(R.id.head_order).setVisibility(View.GONE);
        }
        if(item.isFoot){
            helper.getView(R.id.foot_order).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_count_order,String.format("共%s件",item.count_total));
            // money_total is rounded to two places half-up, then turned into a double and back
            // into text, which drops trailing zeros. So 12.50 shows as "12" and ".5", and 12 shows
            // as "12" and ".0".
            String str = "" + new BigDecimal(item.money_total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            String[] strs=str.split("\\.");
            helper.setText(R.id.tv_price_order,strs[0]);
            helper.setText(R.id.tv_price_s_order,"."+strs[1]);
        }else {
            helper.getView(R.id.foot_order).setVisibility(View.GONE);
        }
        if (item.is_preference) {
            helper.getView(R.id.iv_youxian).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_youxian).setVisibility(View.INVISIBLE);
        }
        // seller_name must be non-null here. Gift rows hide the size line and use the gift icon;
        // every other row shows the size with the merchant icon.
        if(item.seller_name.equals("小礼物")){
            helper.getView(R.id.tv_size_order).setVisibility(View.GONE);
            ImageView imageView = helper.getView(R.id.icon_order);
            imageView.setImageResource(R.mipmap.gift_icon);
        }else {
            helper.getView(R.id.tv_size_order).setVisibility(View.VISIBLE);
            ImageView imageView = helper.getView(R.id.icon_order);
            imageView.setImageResource(R.mipmap.merchants_icon);
        }
        String format = "%s,%s码";
        // "39.90" shows as "39" and ".90"; a whole price such as "39" shows no fraction.
        String [] price = item.price.split("\\.");
        helper.setText(R.id.tv_title_order,item.title)
                .setText(R.id.tv_size_order,String.format(format,item.color,item.size))
                .setText(R.id.tv_num_order, "×"+item.count)
                .setText(R.id.tv_p_order,price[0])
                .setText(R.id.tv_p_s_order,price.length > 1 ? "."+price[1] : "");
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_order));

    }
}
