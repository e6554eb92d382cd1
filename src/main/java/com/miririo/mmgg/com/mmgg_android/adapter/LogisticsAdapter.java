/*
 * Draws the logistics timeline, one row per tracking step with its text and time. A row's place in
 * the list picks its look: the first row has a bold title, the first icon and no line above it;
 * the last row has no line below; rows in between show both lines.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.LogsticsBean;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogsticsBean.Logstics,BaseViewHolder> {

    /**
     * The same list given to the parent, kept to find the last position at each bind.
     */
    private List<LogsticsBean.Logstics> data;

    public LogisticsAdapter(int layoutResId, @Nullable List<LogsticsBean.Logstics> data) {
        super(layoutResId, data);
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, LogsticsBean.Logstics item) {
        helper.setText(R.id.title_logistics,item.text)
                .setText(R.id.time_logistics,item.time);
        TextView title= helper.getView(R.id.title_logistics);
        ImageView imageView= helper.getView(R.id.iv_log);

        // With a single step, position 0 is also the last, but this branch wins, so that row keeps
        // its line below.
        if (helper.getLayoutPosition()==0){
            Log.d("aaaaaaaaaaaaaaaaaa","0000000000000");
            //第一位
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //隐藏线
            helper.getView(R.id.line1_logistics).setVisibility(View.INVISIBLE);

            imageView.setImageResource(R.mipmap.logistics_information_1);
            //显示线
            helper.getView(R.id.line2_logistics).setVisibility(View.VISIBLE);
        }else if (helper.getLayoutPosition()==data.size()-1){
            Log.d("aaaaaaaaaaaaaaaaaa","11111111111111");
            //显示线
            helper.getView(R.id.line1_logistics).setVisibility(View.VISIBLE);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            imageView.setImageResource(R.mipmap.logistics_information_0);
            //隐藏线
            helper.getView(R.id.line2_logistics).setVisibility(View.INVISIBLE);
        }else {
            Log.d("aaaaaaaaaaaaaaaaaa","22222222222222");
            // Middle rows reset icon, typeface and both lines because a recycled row may have been
            // drawn as the first or last.
            imageView.setImageResource(R.mipmap.logistics_information_0);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            //显示线
            helper.getView(R.id.line1_logistics).setVisibility(View.VISIBLE);
            helper.getView(R.id.line2_logistics).setVisibility(View.VISIBLE);
        }
    }
}
