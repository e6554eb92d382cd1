/*
 * Binds category entries into list rows by writing each entry's name into title_shore_class.
 * Clicks are handled by listeners set on the adapter, as ClassifyActivity does.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ShoreClassBean;

import java.util.List;

public class ShoreClassAdapter extends BaseQuickAdapter<ShoreClassBean.ShoreClass,BaseViewHolder> {

    public ShoreClassAdapter( int layoutResId,@Nullable List<ShoreClassBean.ShoreClass> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoreClassBean.ShoreClass item) {
        helper.setText(R.id.title_shore_class,item.name);
    }
}
