/*
 * Shows one followed seller per row: an avatar, the seller's name and a follow button whose look
 * comes from is_love. The default avatar is shown both while the image loads and when it fails.
 * When FollowNewAdapter flips is_love and calls notifyItemChanged, convert runs again here and
 * redraws only that button.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.PersonLoveBean;

import java.util.List;

public class FavoriteChildAdapter extends BaseQuickAdapter<PersonLoveBean.PersonLove,BaseViewHolder> {

    public FavoriteChildAdapter(int layoutResId, @Nullable List<PersonLoveBean.PersonLove> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonLoveBean.PersonLove item) {
        Glide.with(helper.itemView).load(item.avatar).apply(RequestOptions.errorOf(R.mipmap.default_manufacturer).placeholder(R.mipmap.default_manufacturer)).into((ImageView) helper.getView(R.id.avatar_favorite_child));
        helper.setText(R.id.seller_favorite_child,item.seller_name);
        // The button is selected when the seller is not followed, the opposite of is_love. A
        // followed seller gets the c9 text colour, and one that is not followed gets white.
        helper.getView(R.id.ll_guanzhu).setSelected(!item.is_love);
        if (item.is_love){
            helper.setText(R.id.attention_w,"已关注");
            helper.setTextColor(R.id.attention_w,helper.itemView.getContext().getResources().getColor(R.color.c9));
        }else{
            helper.setText(R.id.attention_w,"关注");
            helper.setTextColor(R.id.attention_w,helper.itemView.getContext().getResources().getColor(R.color.color_white));
        }
        // setGone shows the view when its flag is true, so iv_attent_f appears only for sellers
        // that are not followed.
        helper.setGone(R.id.iv_attent_f,!item.is_love);
    }
}
