/*
 * Binds one supply product card: a priority tag, a shop badge, the title, a price split at the
 * dot, new and preferred badges, and the same image loaded into three image views. Every badge is
 * set visible or gone on each bind, so a recycled card never keeps a badge from an earlier
 * product.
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

/**
 * 供销：产品Adapter
 */
public class GoodSellerAdapter extends BaseQuickAdapter<Product,BaseViewHolder> {

    public GoodSellerAdapter(int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        // Only the first of is_zt, is_bk and is_hk equal to "1" picks the tag, so a product with
        // both is_zt and is_bk set shows the purple 主推 tag. These are compared with equals called
        // on the field itself, so is_zt must be non-null, and each later one must be non-null
        // whenever the earlier ones are not "1".
        TextView tip=helper.getView(R.id.tip_item_seller_good);
        //判断其优先级
        if (item.is_zt.equals("1")) {
            //主推产品
            tip.setVisibility(View.VISIBLE);
            tip.setText("主推\n的款");
            tip.setBackgroundResource(R.mipmap.purple_lable);
        }else if (item.is_bk.equals("1")){
            //爆款产品
            tip.setVisibility(View.VISIBLE);
            tip.setText("热销\n爆款");
            tip.setBackgroundResource(R.mipmap.orange_lable);
        }else if (item.is_hk.equals("1")){
            //热卖产品
            tip.setVisibility(View.VISIBLE);
            tip.setText("热卖\n好款");
            tip.setBackgroundResource(R.mipmap.red_lable);
        }else {
            tip.setVisibility(View.GONE);
        }

        //实体店或批发直供各自角标
        if (item.is_ship==null){
            // A null is_ship hides the badge, as does any value other than "2".
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }else if ("2".equals(item.is_ship)){
            helper.getView(R.id.iv_play_shore).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_play_shore).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_name_pro,item.title);
        //价格
        if (item.price!=null && !item.price.isEmpty()) {
            // For "12.50" the split gives "12" and "50", so the large text reads "12." and the
            // small one "50".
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
        //新品角标
        if (item.is_new){
            helper.getView(R.id.tv_new).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_new).setVisibility(View.GONE);
        }
        //优选角标
        if (item.is_preference){
            helper.getView(R.id.iv_youxuan).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_youxuan).setVisibility(View.GONE);
        }
        //加载图片
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_pro_big));
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_pro_small_top));
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_pro_small_bottom));
    }
}
