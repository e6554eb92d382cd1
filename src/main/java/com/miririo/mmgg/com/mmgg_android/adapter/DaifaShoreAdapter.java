/*
 * Binds each Product into a product row: its title, a price split into a large and a small part, a
 * set of badges, and the same image in three image views. The base adapter calls convert for every
 * row it shows. Views are reused between rows, so each branch sets a badge's visibility both ways
 * and no badge from an earlier product carries over to the next. The class holds no state of its
 * own beyond what it passes to the base adapter.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.Product;

import java.util.List;

public class DaifaShoreAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    public DaifaShoreAdapter(int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        helper.setText(R.id.tv_name_pro, item.title);
        if(item.price!=null&&!item.price.isEmpty()){
            // The price splits on a literal dot, so "12.50" shows "12." in the big view and "50"
            // in the small one. Any other price is shown whole in the big view.
            String price[] = item.price.split("\\.");
            if(price.length==2){
                helper.setText(R.id.tv_price_big,price[0]+".");
                helper.setText(R.id.tv_price_small,price[1]);
            }else{
                helper.setText(R.id.tv_price_big,item.price);
                helper.setText(R.id.tv_price_small,"");
            }
        }else{
            helper.setText(R.id.tv_price_big,"");
            helper.setText(R.id.tv_price_small,"");
        }
        // The area label is always hidden in this list. FootAdapter, by contrast, shows it
        // whenever a product has an area.
        helper.getView(R.id.tv_area).setVisibility(View.GONE);

        // The ad badge wins over the new badge. With is_ad true and is_new true, only tv_tuijian
        // shows. The new badge is checked only when is_ad is false.
        if (item.is_ad){
            helper.getView(R.id.tv_tuijian).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_new).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_tuijian).setVisibility(View.GONE);
            if (item.is_new){
                helper.getView(R.id.tv_new).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.tv_new).setVisibility(View.GONE);
            }
        }
        if (item.is_preference){
            helper.getView(R.id.iv_youxuan).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_youxuan).setVisibility(View.GONE);
        }



        // Only an is_ship of exactly "2" shows the icon. A null value and any other value both
        // hide it, so "1" hides it just as null does.
        if (item.is_ship == null){
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }else if("2".equals(item.is_ship)){
            helper.getView(R.id.iv_play_shore).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }

        // The seller tag starts out visible, and the chain below then picks its text and
        // background or hides it.
        TextView tip_item_seller_good = helper.getView(R.id.tip_item_seller_good);

        //设置热销爆款主推显示

        tip_item_seller_good.setVisibility(View.VISIBLE);
        // The flags are checked in order is_zt, is_bk, is_hk, and the first one equal to "1" picks
        // the text and background. For example, is_zt "0", is_bk "1" and is_hk "1" give the second
        // label on the orange background. Each flag calls equals on itself, so it must be non-null
        // whenever the chain reaches it.
        if (item.is_zt.equals("1")){

            tip_item_seller_good.setVisibility(View.VISIBLE);
            tip_item_seller_good.setText("主推\n的款");
            tip_item_seller_good.setBackgroundResource(R.mipmap.purple_lable);
        }else if (item.is_bk.equals("1")){

            tip_item_seller_good.setVisibility(View.VISIBLE);
            tip_item_seller_good.setText("热销\n爆款");
            tip_item_seller_good.setBackgroundResource(R.mipmap.orange_lable);
        }else if (item.is_hk.equals("1")){

            tip_item_seller_good.setVisibility(View.VISIBLE);
            tip_item_seller_good.setText("热卖\n好款");
            tip_item_seller_good.setBackgroundResource(R.mipmap.red_lable);
        }else {
            tip_item_seller_good.setVisibility(View.GONE);
        }



        // The same img is loaded into all three image views, which lets the layout show one of
        // them per layout style. Glide.with(itemView) ties each request to that view, and a new
        // load into a reused view replaces the earlier request.
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_pro_big));
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_pro_small_top));
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_pro_small_bottom));
    }
}
