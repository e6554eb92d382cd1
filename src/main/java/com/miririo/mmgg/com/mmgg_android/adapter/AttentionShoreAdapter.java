/*
 * Binds followed products to rows and supports an edit mode with a checkbox per row. Edit mode is
 * kept in the adapter, and each product carries its own checked flag. The checkbox writes that
 * flag back, and setEdit clears every flag and redraws all rows, so a selection never carries over
 * between edit sessions.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.Product;

import java.util.List;

public class AttentionShoreAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    /**
     * Controls whether checkboxes are shown on every row.
     */
    private boolean isEdit = false;
    public AttentionShoreAdapter(int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        // All checks are cleared whenever the mode changes, in either direction.
        for (Product p : getData()) {
            p.isCheked = false;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        CheckBox radioButton = helper.getView(R.id.radioButton_collect);
        radioButton.setChecked(item.isCheked);
        // A new listener is attached on each bind, so a recycled checkbox writes to the product
        // bound to it now and not to an earlier one.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox radioButton = (CheckBox) v;
                item.isCheked = radioButton.isChecked();
            }
        });

        if (isEdit) {
            radioButton.setVisibility(View.VISIBLE);
        } else {
            radioButton.setVisibility(View.GONE);
        }

        helper.setText(R.id.title_daifa_attention_pro, item.title)
                .setText(R.id.shore_daifa_attention_pro, item.long_title);

        // Splits the price at the dot, e.g. "12.50" gives "12" and ".50"; "12" gives "12" alone.
        String[] p = item.price.split("\\.");

        // The whole part and the fraction are shown in separate views; with no dot, the fraction
        // view is set empty.
        helper.setText(R.id.price_daifa_attention_pro, p[0]);
        helper.setText(R.id.price_small_daifa_attention_pro, p.length > 1 ? "." + p[1] : "");
        // The ad badge wins over the new-item badge when both flags are set; with neither flag,
        // the badge view is hidden.
        if (item.is_ad) {
            helper.getView(R.id.news_daifa_attention_pro).setVisibility(View.VISIBLE);
            helper.setText(R.id.news_daifa_attention_pro, "推荐");
        } else if (item.is_new) {
            helper.getView(R.id.news_daifa_attention_pro).setVisibility(View.VISIBLE);
            helper.setText(R.id.news_daifa_attention_pro, "上新");
        } else {
            helper.getView(R.id.news_daifa_attention_pro).setVisibility(View.GONE);
        }

        if (item.is_preference) {
            helper.getView(R.id.iv_daifa_attention_pro).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_daifa_attention_pro).setVisibility(View.GONE);
        }

        // The sold-out overlay is hidden only when is_show is exactly "1"; any other value,
        // including null, shows it.
        if ("1".equals(item.is_show)) {
            helper.getView(R.id.ll_sold_out).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_sold_out).setVisibility(View.VISIBLE);

        }


        // The same image URL is loaded into all three image views.
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_0_attention_pro));
        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_1_attention_pro));

        Glide.with(helper.itemView).load(item.img).into((ImageView) helper.getView(R.id.iv_2_attention_pro));
    }
}
