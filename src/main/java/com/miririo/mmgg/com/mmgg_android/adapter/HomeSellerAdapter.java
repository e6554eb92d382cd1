/*
 * Binds one seller row on the home screen, showing the seller's area and name in their text views,
 * with no images or click handling of its own.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.HomeSellerBean;

import java.util.List;

public class HomeSellerAdapter extends BaseQuickAdapter<HomeSellerBean.Seller,BaseViewHolder> {

    public HomeSellerAdapter(int layoutResId, @Nullable List<HomeSellerBean.Seller> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSellerBean.Seller item) {
        helper.setText(R.id.address_home_seller,item.seller_area)
                .setText(R.id.name_home_seller,item.seller_name);
    }
}
