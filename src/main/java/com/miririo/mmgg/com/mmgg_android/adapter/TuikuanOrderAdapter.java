/*
 * Binds refund orders. Each row shows the order id, the pair count, the total price split into
 * whole and fractional parts, and a status label. It then fills a nested list with the order's
 * goods followed by its gifts. A tap anywhere in that nested list opens TuiKuanDetailActivity for
 * the whole order.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.avtivity.TuiKuanDetailActivity;
import com.miririo.mmgg.com.mmgg_android.bean.OrderListBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderType;

import java.util.ArrayList;
import java.util.List;

public class TuikuanOrderAdapter extends BaseQuickAdapter<OrderListBean.OrderList,BaseViewHolder> {

    public TuikuanOrderAdapter( int layoutResId,@Nullable List<OrderListBean.OrderList> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.OrderList item) {

        helper.setText(R.id.tv_order_number,item.order_id).setText(R.id.tv_order_count,String.format("共%s双",item.all_count));
        // The dot is escaped because split takes a regex. For example, "128.50" gives "128" and
        // "50", which are shown as "128" and ".50".
        String[] nums=item.all_price.split("\\.");
        helper.setText(R.id.tv_order_totoalprice,nums[0]).setText(R.id.tv_order_s_totoalprice,"."+nums[1]);
        // Only status "-2" shows 已退款. Every other value, including null, shows 退款中, because the
        // equals call starts from the constant.
        if ("-2".equals(item.status)){
            helper.setText(R.id.tv_order_status,"已退款");
        }else{
            helper.setText(R.id.tv_order_status,"退款中");
        }
        RecyclerView recyclerView=helper.getView(R.id.recyclerview_my_order_item);
        List<OrderType> orderTypes=new ArrayList<>();

        // The type tags are written onto the bean objects themselves, so MyOrderChildAdapter can
        // tell goods (0) from gifts (1) in the merged list.
        for (OrderListBean.Order order:item.info){
            order.type=0;
        }
        orderTypes.addAll(item.info);

        for (OrderListBean.Gift gift:item.lipin){
            gift.type=1;
        }
        orderTypes.addAll(item.lipin);
        // A fresh child adapter and layout manager are created on every bind, so a recycled row
        // shows only this order's goods and gifts.
        MyOrderChildAdapter adapter=new MyOrderChildAdapter(orderTypes);
        recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
        recyclerView.setAdapter(adapter);
        helper.addOnClickListener(R.id.btn_detial_order);
        helper.addOnClickListener(R.id.btn_commit_order);

        // The listener captures this row's item, so whichever position is tapped, the detail
        // screen opens with the order's id.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View clickView, int position) {
                    Intent intent=new Intent(clickView.getContext(), TuiKuanDetailActivity.class);
                    intent.putExtra("id",item.id);
                    clickView.getContext().startActivity(intent);
            }
        });
        // setGone gives GONE when is_sub_num is true, which hides the commit button and frees its
        // space.
        helper.setGone(R.id.btn_commit_order,item.is_sub_num);

    }
}
