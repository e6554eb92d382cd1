/*
 * Binds each good in a refund order into a row: code, colour and size, quantity, price and image.
 * A commit button appears only for goods whose refund_id is not "0".
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.OrderListBean;

import java.util.List;

public class TuikuanGoodAdapter extends BaseQuickAdapter<OrderListBean.Order,BaseViewHolder> {

    public TuikuanGoodAdapter(int layoutResId,@Nullable List<OrderListBean.Order> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.Order item) {
        // For color "red" and size "42" the size line reads "red,42码", and a count of 2 shows as
        // "×2".
        helper.setText(R.id.tv_title_order,item.bianma).setText(R.id.tv_size_order,String.format("%s,%s码",item.color,item.size))
                .setText(R.id.tv_num_order,"×"+item.count).setText(R.id.tv_p_order,item.price);
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_order));

        // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so the hidden button
        // still takes up its space.
        helper.setVisible(R.id.btn_commit_order,!item.refund_id.equals("0"));

        // Registers the button for the adapter's item-child click listener, so the hosting screen
        // decides what a tap does.
        helper.addOnClickListener(R.id.btn_commit_order);
    }
}
