/*
 * Renders the nested rows of one order. Goods and gifts share one list and are told apart by the
 * type value that MyOrderAdapter stamps on each entry before building this adapter. Goods rows
 * show a preference badge, code, colour and size, count, price and image; gift rows show name,
 * count, price and image.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.OrderListBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderType;

import java.util.List;

public class MyOrderChildAdapter extends BaseMultiItemQuickAdapter<OrderType, BaseViewHolder> {
    public MyOrderChildAdapter(List<OrderType> data) {
        super(data);
        // Type 0 entries must be OrderListBean.Order and type 1 entries OrderListBean.Gift,
        // because convert casts by view type; a mismatched tag throws ClassCastException.
        addItemType(0, R.layout.item_order_shore);
        addItemType(1, R.layout.item_order_gift);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderType item) {
        switch (holder.getItemViewType()) {
            case 0:
                OrderListBean.Order order = (OrderListBean.Order) item;
                // INVISIBLE rather than GONE keeps the badge's space in the layout when it is
                // hidden.
                if (order.is_preference) {
                    holder.getView(R.id.iv_youxian).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_youxian).setVisibility(View.INVISIBLE);
                }
                // Colour and size go through "%s,%s码", so colour "red" and size "38" show as
                // "red,38码", and a count of 2 shows as "×2".
                holder.setText(R.id.tv_title_order, order.bianma)
                        .setText(R.id.tv_size_order, String.format("%s,%s码", order.color, order.size))
                        .setText(R.id.tv_num_order, "×" + order.count)
                        .setText(R.id.tv_p_order, order.price);
                Glide.with(holder.itemView).load(order.img).into((ImageView) holder.getView(R.id.iv_order));
                break;
            case 1:
                OrderListBean.Gift gift = (OrderListBean.Gift) item;
                holder.setText(R.id.tv_title_order, gift.name)
                        .setText(R.id.tv_num_order, "×" + gift.count)
                        .setText(R.id.tv_p_order, gift.price);
                Glide.with(holder.itemView).load(gift.img).into((ImageView) holder.getView(R.id.iv_order));
                break;
        }
    }
}
