/*
 * Builds a two-level address picker. Each Pm_area row shows its name above a four-column grid of
 * its sub areas, drawn by DialogChildAddressAdapter. A tap on a child cell goes to
 * onMyChildRecycleListener with the parent row position and the child position together. A tap on
 * the title goes to the base adapter's child-click listener instead. The listener must be set
 * before any child cell is tapped.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;
import com.miririo.mmgg.com.mmgg_android.callBack.OnMyChildRecycleListener;

import java.util.List;

public class DialogAddressAdapter extends BaseQuickAdapter<HomeBean.Pm_area,BaseViewHolder> {
    public OnMyChildRecycleListener onMyChildRecycleListener;
    public void setOnMyChildRecycleListener(OnMyChildRecycleListener onMyChildRecycleListener) {
        this.onMyChildRecycleListener = onMyChildRecycleListener;
    }
    public DialogAddressAdapter(int layoutResId, @Nullable List<HomeBean.Pm_area> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.Pm_area item) {
        helper.setText(R.id.tv_title_addressDialog,item.name);
        helper.addOnClickListener(R.id.tv_title_addressDialog);
        // A new grid layout manager and a new child adapter are made on every bind. This way a
        // reused row drops its old grid and shows only the current item's sub list.
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_addressDialog);
        recyclerView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(),4));
        DialogChildAddressAdapter dialogChildAddressAdapter = new DialogChildAddressAdapter(R.layout.item_child_address,item.sub);
        recyclerView.setAdapter(dialogChildAddressAdapter);
        dialogChildAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // getAdapterPosition is read when the tap happens, not when the row is bound, so
                // the parent position matches the row's current place in the list.
                onMyChildRecycleListener.onChlidClicked(baseQuickAdapter,view,helper.getAdapterPosition(),position);
            }
        });
    }
}
