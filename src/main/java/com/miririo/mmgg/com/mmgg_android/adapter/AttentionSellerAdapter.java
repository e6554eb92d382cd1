/*
 * Binds followed-seller search results to rows with name, address and avatar. The cancel-follow
 * button is reported to the adapter's child-click listener.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.SearchResultBean;

import java.util.List;

public class AttentionSellerAdapter extends BaseQuickAdapter<SearchResultBean.SearchResult, BaseViewHolder> {
    public AttentionSellerAdapter(int layoutResId, @Nullable List<SearchResultBean.SearchResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultBean.SearchResult item) {
        helper.setText(R.id.name_item_seller_search, item.seller_name)
                .setText(R.id.address_item_seller_search, item.address);
        // The avatar loads with the row's view as the Glide lifecycle owner, so the request
        // follows that view. If loading fails, a default manufacturer image is shown.
        Glide.with(helper.itemView)
                .load(item.avatar)
                .apply(RequestOptions.errorOf(R.mipmap.default_manufacturer))
                .into((ImageView) helper.getView(R.id.iv_item_seller_search));
        helper.addOnClickListener(R.id.btn_cancel_attention);
    }
}
