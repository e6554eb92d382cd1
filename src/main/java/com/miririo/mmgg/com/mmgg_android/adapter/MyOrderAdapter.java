/*
 * Binds a list of orders. Each row shows an order's number, pair count, total price and a status
 * label, plus a nested list of the order's goods followed by its gifts. The library picks one of
 * three row layouts from each order's item type. convert then fills each layout the same way,
 * differing only in which buttons it wires up. Button taps reach this adapter's child-click
 * listener through the registered view ids, while a tap on any nested row opens the order detail
 * screen for that order's id.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.avtivity.OrderDetialActivity;
import com.miririo.mmgg.com.mmgg_android.bean.OrderListBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderType;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseMultiItemQuickAdapter<OrderListBean.OrderList, BaseViewHolder> {
    /**
     * Item types 0, 1 and 3 each get their own layout, and the three cases in convert use these
     * same numbers.
     */
    public MyOrderAdapter(List<OrderListBean.OrderList> data) {
        super(data);
        addItemType(0, R.layout.item_my_order_dfk);
        addItemType(1, R.layout.item_my_order_dfh);
        addItemType(3, R.layout.item_my_order_dsh);
    }

    @Override
    protected void convert(BaseViewHolder holder, final OrderListBean.OrderList item) {
        // The view type equals the order's item type, so it also decides which set of buttons this
        // row registers.
        switch (holder.getItemViewType()) {
            case 0:
                // all_count is formatted into the count label, so a count of "3" shows as "共3双".
                holder.setText(R.id.tv_order_number, item.order_id)
                        .setText(R.id.tv_order_count, String.format("共%s双", item.all_count))
                        .setText(R.id.tv_order_totoalprice, item.all_price);
                // Status is compared as a string. A value other than 0 to 4 or -2 leaves the label
                // untouched, which on a recycled row means the previous order's text stays.
                if ("0".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "待付款");
                } else if ("1".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "审核中");
                } else if ("2".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "待发货");
                } else if ("3".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "待收货");
                } else if ("4".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "交易完成");
                }else if ("-2".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "已退款");
                }
                RecyclerView recyView = holder.getView(R.id.recyclerview_my_order_item);
                // The nested list holds goods first and gifts after, each in their original order,
                // so an order with 2 goods and 1 gift yields positions 0 and 1 as goods and 2 as
                // the gift.
                List<OrderType> data = new ArrayList<>();
                // Each entry is tagged in place with the child adapter's item type (0 for goods, 1
                // for gifts) before being added. info and lipin must be non-null or the loop
                // throws.
                for(OrderListBean.Order order : item.info){
                    order.type = 0;
                }
                data.addAll(item.info);
                for(OrderListBean.Gift gift : item.lipin){
                    gift.type = 1;
                }
                data.addAll(item.lipin);
                // A fresh child adapter and layout manager are built on every bind, so the nested
                // list never keeps rows from an order previously bound to this recycled view.
                final MyOrderChildAdapter childAdapter = new MyOrderChildAdapter(data);
                recyView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                recyView.setAdapter(childAdapter);
                // Registering these ids routes their taps to the listener set with
                // setOnItemChildClickListener on this adapter, which tells them apart by view id.
                holder.addOnClickListener(R.id.btn_cancel_order);
                holder.addOnClickListener(R.id.btn_pay_order);
                holder.addOnClickListener(R.id.btn_detial_order);
                // The listener captures the final item. A tap on any goods or gift row therefore
                // starts OrderDetialActivity with this order's id under the "id" extra, whatever
                // position was tapped.
                childAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(view.getContext(), OrderDetialActivity.class);
                        intent.putExtra("id",item.id);
                        view.getContext().startActivity(intent);
                    }
                });
                break;
            // Type 1 rows fill the same fields and nested list as type 0 but register
            // btn_bcj_order and the detail button instead of cancel and pay.
            case 1:
                holder.setText(R.id.tv_order_number, item.order_id)
                        .setText(R.id.tv_order_count, String.format("共%s双", item.all_count))
                        .setText(R.id.tv_order_totoalprice, item.all_price);
                if ("0".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "待付款");
                } else if ("1".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "审核中");
                } else if ("2".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "待发货");
                } else if ("3".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "待收货");
                } else if ("4".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "交易完成");
                }else if ("-2".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "已退款");
                }
                RecyclerView recyView2 = holder.getView(R.id.recyclerview_my_order_item);
                List<OrderType> data2 = new ArrayList<>();
                for(OrderListBean.Order order : item.info){
                    order.type = 0;
                }
                data2.addAll(item.info);
                for(OrderListBean.Gift gift : item.lipin){
                    gift.type = 1;
                }
                data2.addAll(item.lipin);
                final MyOrderChildAdapter childAdapter2 = new MyOrderChildAdapter(data2);
                recyView2.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                recyView2.setAdapter(childAdapter2);
                childAdapter2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(view.getContext(), OrderDetialActivity.class);
                        intent.putExtra("id",item.id);
                        view.getContext().startActivity(intent);
                    }
                });
                // With this library's setVisible, false makes the button INVISIBLE, so it keeps
                // its space while differ is false; its tap id is registered either way.
                holder.setVisible(R.id.btn_bcj_order,item.differ);
                holder.addOnClickListener(R.id.btn_bcj_order);
                holder.addOnClickListener(R.id.btn_detial_order);
                break;
            // Type 3 rows register cancel, btn_bcj_order and detail, with the same differ-based
            // visibility as type 1.
            case 3:
                holder.setText(R.id.tv_order_number, item.order_id)
                        .setText(R.id.tv_order_count, String.format("共%s双", item.all_count))
                        .setText(R.id.tv_order_totoalprice, item.all_price);
                if ("0".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "待付款");
                } else if ("1".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "审核中");
                } else if ("2".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "待发货");
                } else if ("3".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "待收货");
                } else if ("4".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "交易完成");
                }else if ("-2".equals(item.status)) {
                    holder.setText(R.id.tv_order_status, "已退款");
                }
                RecyclerView recyView3 = holder.getView(R.id.recyclerview_my_order_item);
                List<OrderType> data3 = new ArrayList<>();
                for(OrderListBean.Order order : item.info){
                    order.type = 0;
                }
                data3.addAll(item.info);
                for(OrderListBean.Gift gift : item.lipin){
                    gift.type = 1;
                }
                data3.addAll(item.lipin);
                final MyOrderChildAdapter childAdapter3 = new MyOrderChildAdapter(data3);
                recyView3.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                recyView3.setAdapter(childAdapter3);
                holder.addOnClickListener(R.id.btn_cancel_order);
                childAdapter3.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(view.getContext(), OrderDetialActivity.class);
                        intent.putExtra("id",item.id);
                        view.getContext().startActivity(intent);
                    }
                });
                holder.setVisible(R.id.btn_bcj_order,item.differ);
                holder.addOnClickListener(R.id.btn_bcj_order);
                holder.addOnClickListener(R.id.btn_detial_order);
                break;
        }
    }
}
