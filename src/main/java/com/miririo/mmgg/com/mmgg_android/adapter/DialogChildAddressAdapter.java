/*
 * Leaf adapter for the address grid. It binds only each sub area's name. Taps on a cell are
 * handled by the item-click listener that DialogAddressAdapter sets on it.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;

import java.util.List;

public class DialogChildAddressAdapter extends BaseQuickAdapter<HomeBean.Pm_area,BaseViewHolder> {
    public DialogChildAddressAdapter(int layoutResId, @Nullable List<HomeBean.Pm_area> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.Pm_area item) {
        helper.setText(R.id.tv_child_address,item.name);
    }
}
