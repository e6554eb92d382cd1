/*
 * Binds one detail attribute row of a product, putting the attribute's name and its val into the
 * two text views of the row.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.GoodDetialBean;

import java.util.List;

public class MinfAdapter extends BaseQuickAdapter<GoodDetialBean.Minf,BaseViewHolder> {

    public MinfAdapter(int layoutResId, @Nullable List<GoodDetialBean.Minf> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodDetialBean.Minf item) {
        helper.setText(R.id.tv_title_minf,item.name)
                .setText(R.id.tv_content_minf,item.val);
    }
}
