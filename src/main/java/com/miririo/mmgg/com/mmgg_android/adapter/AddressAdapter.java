/*
 * Binds address entries to list rows, showing name, phone number and a full address line. A
 * default marker is shown only on the default entry. Clicks on the edit view are forwarded to the
 * adapter's child-click listener.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.Address;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {

    public AddressAdapter(int layoutResId, @Nullable List<Address> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        helper.addOnClickListener(R.id.tv_address_edit);

        helper.setText(R.id.tv_name_address, item.name)
                .setText(R.id.tv_tel_address, item.tel)
                .setText(R.id.tv_detail_address, item.province_name + item.city_name + item.area_name + item.address);
        // Only the exact string "1" marks the default address; any other value, including null,
        // hides the marker.
        if ("1".equals(item.defalut)) {
            helper.getView(R.id.tv_pretermit_address).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_pretermit_address).setVisibility(View.GONE);
        }
    }
}
