/*
 * Renders a single-choice sort list. Each row shows an option name, and only the row whose layout
 * position equals selected shows its icon and an enabled label.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;

import java.util.List;

public class SortZongheAdapter extends BaseQuickAdapter<HomeBean.Pm, BaseViewHolder> {

    /**
     * Layout position of the chosen row. The default -1 matches no row, so nothing is highlighted.
     * Rows only change after they are rebound, so setting this needs an adapter refresh.
     */
    public int selected =-1;

    public SortZongheAdapter(int layoutResId, @Nullable List<HomeBean.Pm> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.Pm item) {

        helper.setText(R.id.tv_sort_name, item.name);
        if(selected==helper.getLayoutPosition()){
            helper.getView(R.id.iv_sort_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_sort_name).setEnabled(true);
        }else{
            helper.getView(R.id.iv_sort_icon).setVisibility(View.GONE);
            helper.getView(R.id.tv_sort_name).setEnabled(false);
        }

    }
}
