/*
 * Fills each notice row with its image, title, time and content. The layout id given to the
 * constructor must contain the four view ids used here.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.NoticeBean;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean.Notice , BaseViewHolder>{
    public NoticeAdapter(int layoutResId, @Nullable List<NoticeBean.Notice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean.Notice item) {
        // Glide loads item.img asynchronously into the row's image view, and a new request on a
        // recycled row replaces the earlier one for that view.
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_good_resource));
        helper.setText(R.id.title_good_resource , item.title)
                .setText(R.id.time_good_resource , item.time)
                .setText(R.id.content_good_resource,item.content);
    }
}
