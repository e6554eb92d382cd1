/*
 * Binds one home-screen product card: title, price split at the dot, optional area, shop badge, a
 * recommended or new tag, a preferred badge and the same image in three views. Every optional view
 * is set visible or gone on each bind, so recycled cards carry nothing over.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.Product;

import java.util.List;

/**
 * 首页展示：地摊货源产品Adapter
 */
public class HomeShoreAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    public HomeShoreAdapter(int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {

        helper.setText(R.id.tv_name_pro,item.title);
        //价格
        if (item.price!=null && !item.price.isEmpty()) {
            // For "12.50" the large text shows "12." and the small one "50".
            String[] split = item.price.split("\\.");
            if (split.length==2){
                helper.setText(R.id.tv_price_big,split[0]+".");
                helper.setText(R.id.tv_price_small,split[1]);
            }else {
                // A whole price, or one with several dots, is shown as it is.
                helper.setText(R.id.tv_price_big,item.price);
                helper.setText(R.id.tv_price_small,"");
            }
        }else {
            helper.setText(R.id.tv_price_big,"");
            helper.setText(R.id.tv_price_small,"");
        }
        //区域
        if (item.area!=null && !item.area.isEmpty()){
            // Area text is shown only when non-null and non-empty; otherwise the view is gone, not
            // just blank.
            helper.getView(R.id.tv_area).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_area,item.area);
        }else{
            helper.getView(R.id.tv_area).setVisibility(View.GONE);
        }
        //实体店或批发直供各自角标
        if (item.is_ship==null){
            // The badge shows only for is_ship "2"; null and every other value hide it.
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }else if ("2".equals(item.is_ship)){
            helper.getView(R.id.iv_play_shore).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }
        //判断是否为推荐
        if (item.is_ad){
            // A recommended product shows the 推荐 tag and hides the new tag even when is_new is
            // true, so the two tags never show together.
            helper.getView(R.id.tv_tuijian).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_new).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_tuijian).setVisibility(View.GONE);
            //判断是否为新品
            if (item.is_new){
                helper.getView(R.id.tv_new).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.tv_new).setVisibility(View.GONE);
            }
        }
        //优选角标
        if (item.is_preference){
            helper.getView(R.id.iv_youxuan).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_youxuan).setVisibility(View.GONE);
        }
        //加载图片
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_pro_big));
        // All three image views load the same img address.
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_pro_small_top));
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_pro_small_bottom));

    }
}
