/*
 * Draws a step-by-step progress indicator. Each string is one step, and current marks the active
 * step. Earlier steps are drawn as completed, the current step gets its own icon and a dimmer
 * outgoing connector, and later steps are dimmed throughout. The outer connectors at the first and
 * last steps are hidden, so the chain ends at those dots.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;

import java.util.List;

public class WuliuAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * Index of the active step. The default 0 makes the first step current with none completed,
     * and a value equal to the list size marks every step completed.
     */
    private int current=0;
    private List<String> data;

    public WuliuAdapter( int layoutResId,@Nullable List<String> data) {
        super(layoutResId,data);
        this.data=data;
    }

    /**
     * Every row's colours depend on current, so all rows are redrawn, not just the old and new
     * active ones.
     */
    public void setCurrent(int current){
        this.current=current;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView title= helper.getView(R.id.title_wuliu);

        ImageView imageView= helper.getView(R.id.iv_wuliu);

        // The last step is found from the list passed to the constructor, and that step's right
        // connector is hidden.
        if (helper.getLayoutPosition()==data.size()-1){
            helper.getView(R.id.line_right_wuliu).setVisibility(View.INVISIBLE);

        }else{
            helper.getView(R.id.line_right_wuliu).setVisibility(View.VISIBLE);
        }

        if(helper.getLayoutPosition()==0){
            helper.getView(R.id.line_left_wuliu).setVisibility(View.INVISIBLE);

        }else{
            helper.getView(R.id.line_left_wuliu).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.title_wuliu,item);
        // With current = 2 in a four-step list, steps 0 and 1 take the completed branch, step 2
        // the current branch and step 3 the pending branch.
        if(helper.getLayoutPosition()<current){
            //已完成的流程
            helper.getView(R.id.line_left_wuliu).setBackgroundColor(Color.parseColor("#ffffff"));
            helper.getView(R.id.line_right_wuliu).setBackgroundColor(Color.parseColor("#ffffff"));
            title.setTextColor(Color.parseColor("#ffffff"));
            imageView.setImageResource(R.mipmap.order_progress_1);


        }else  if(helper.getLayoutPosition()==current){
            //当前流程
            helper.getView(R.id.line_left_wuliu).setBackgroundColor(Color.parseColor("#ffffff"));
            // The eight-digit colours carry an alpha prefix, so the connector leading to the next
            // step is a translucent white.
            helper.getView(R.id.line_right_wuliu).setBackgroundColor(Color.parseColor("#33ffffff"));
            title.setTextColor(Color.parseColor("#ffffff"));
            imageView.setImageResource(R.mipmap.order_progress_2);
        }else{
            //都是未开始流程
            imageView.setImageResource(R.mipmap.order_progress_0);
            helper.getView(R.id.line_left_wuliu).setBackgroundColor(Color.parseColor("#33ffffff"));
            helper.getView(R.id.line_right_wuliu).setBackgroundColor(Color.parseColor("#33ffffff"));
            title.setTextColor(Color.parseColor("#66ffffff"));
        }

    }
}
