/*
 * Shows a sectioned list of products. Header rows show a FootSection's header text. Content rows
 * take the Product in t and bind it much like DaifaShoreAdapter does, but they show the area when
 * there is one and always hide the ad badge. BaseSectionQuickAdapter calls convertHead for header
 * sections, using sectionHeadResId, and convert for the rest, using layoutResId.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.FootSection;
import com.miririo.mmgg.com.mmgg_android.bean.Product;

import java.util.List;

public class FootAdapter extends BaseSectionQuickAdapter<FootSection, BaseViewHolder> {
    public FootAdapter(int layoutResId, int sectionHeadResId, List<FootSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, FootSection item) {
        // A header row binds only its header string. Product fields are not used for headers.
        helper.setText(R.id.title_foot_head,item.header);

    }

    @Override
    protected void convert(BaseViewHolder helper, FootSection item) {
        // A content row carries its Product in t, and every field below is read from it.
        Product p = item.t;
        helper.setText(R.id.tv_name_pro, p.title);
        // The price splits on a literal dot: "12.50" shows "12." and "50". Any other price is
        // shown whole in the big view.
        if(p.price!=null&&!p.price.isEmpty()){
            String price[] = p.price.split("\\.");
            if(price.length==2){
                helper.setText(R.id.tv_price_big,price[0]+".");
                helper.setText(R.id.tv_price_small,price[1]);
            }else{
                helper.setText(R.id.tv_price_big,p.price);
                helper.setText(R.id.tv_price_small,"");
            }
        }else{
            helper.setText(R.id.tv_price_big,"");
            helper.setText(R.id.tv_price_small,"");
        }




        // Only an is_ship of "2" shows the icon. The same check runs again further down with the
        // same result.
        if (p.is_ship == null){
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }else if("2".equals(p.is_ship)){
            helper.getView(R.id.iv_play_shore).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }

        // The area shows only when it is non-null and non-empty. An empty string hides the label
        // just as null does.
        if(p.area!=null&&!"".equals(p.area)){
            helper.getView(R.id.tv_area).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_area,p.area);
        }else{
            helper.getView(R.id.tv_area).setVisibility(View.GONE);
        }

        // This list never shows the ad badge, whatever the product's flags.
        helper.setGone(R.id.tv_tuijian, false);
        // The badge text is set in both branches, so a reused view always carries the same label
        // whether the badge is shown or hidden.
        if(p.is_new){
            helper.getView(R.id.tv_new).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_new,"上新");
        }else{
            helper.setText(R.id.tv_new,"上新");
            helper.getView(R.id.tv_new).setVisibility(View.GONE);

        }

        if (p.is_preference){
            helper.getView(R.id.iv_youxuan).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_youxuan).setVisibility(View.GONE);
        }
        if (p.is_ship == null){
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }else if("2".equals(p.is_ship)){
            helper.getView(R.id.iv_play_shore).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }
        // The same img goes into all three image views, as in DaifaShoreAdapter.
        Glide.with(helper.itemView).load(p.img).into((ImageView) helper.getView(R.id.iv_pro_big));
        Glide.with(helper.itemView).load(p.img).into((ImageView) helper.getView(R.id.iv_pro_small_top));
        Glide.with(helper.itemView).load(p.img).into((ImageView) helper.getView(R.id.iv_pro_small_bottom));

    }
}
