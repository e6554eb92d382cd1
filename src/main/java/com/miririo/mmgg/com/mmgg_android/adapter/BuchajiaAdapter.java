/*
 * Binds extra-payment entries to rows with time, content and amount, and sets the pay button from
 * the entry's status.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.BuchijaBean;

import java.util.List;

public class BuchajiaAdapter extends BaseQuickAdapter<BuchijaBean.Buchija, BaseViewHolder> {

    public BuchajiaAdapter(int layoutResId, @Nullable List<BuchijaBean.Buchija> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuchijaBean.Buchija item) {
        helper.setText(R.id.tv_time_buchajia, item.time)
                .setText(R.id.tv_content_buchajia, item.content)
                .setText(R.id.tv_price_buchajia, "￥" + item.money);
        // The click listener is registered on every row, so a disabled button is what blocks
        // payment on paid entries.
        helper.addOnClickListener(R.id.tv_pay_buchajia);
        // Status "1" means paid, which disables the button; any other value keeps it enabled.
        if("1".equals(item.status)){
            helper.setText(R.id.tv_pay_buchajia,"已付款");
            helper.getView(R.id.tv_pay_buchajia).setEnabled(false);
        }else{
            helper.setText(R.id.tv_pay_buchajia,"确认付款");
            helper.getView(R.id.tv_pay_buchajia).setEnabled(true);
        }
    }
}
