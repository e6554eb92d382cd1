/*
 * Binds one entry of the home tool bar: the nav item's image is loaded with Glide into the icon
 * view and its name goes into the label.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;

import java.util.List;

/**
 * 首页 常用工具栏
 */
public class HomeToolAdapter extends BaseQuickAdapter<HomeBean.Nav,BaseViewHolder> {


    public HomeToolAdapter(int layoutResId, @Nullable List<HomeBean.Nav> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.Nav item) {
        Glide.with(helper.itemView).load(item.img).into((ImageView)helper.getView(R.id.iv_tool));
        helper.setText(R.id.name_tool,item.name);
    }
}
