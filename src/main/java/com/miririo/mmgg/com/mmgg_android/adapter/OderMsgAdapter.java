/*
 * Shows a list of order messages, each with a title, content, time, an optional nested list of
 * images, and a divider that is hidden under the last message.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.OderDetialBean;

import java.util.List;

public class OderMsgAdapter extends BaseQuickAdapter<OderDetialBean.Msg,BaseViewHolder>{
    public OderMsgAdapter(int layoutResId, @Nullable List<OderDetialBean.Msg> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, OderDetialBean.Msg item) {
        // Comparing the layout position with the data size hides the divider only on the final
        // row, and the else branch restores it because rows are recycled. With 3 messages, only
        // position 2 loses its line.
        if(helper.getLayoutPosition()==getData().size()-1){
            helper.getView(R.id.line_msg).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.line_msg).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_dingdanhao_title,item.title)
                .setText(R.id.tv_dingdanhao_content,item.content)
                .setText(R.id.tv_dingdanhao_time,item.time);
        RecyclerView recyclerView = helper.getView(R.id.recyclerview_iv);
        // img must be non-null. An empty list hides the nested list; otherwise a new ImageAdapter
        // is attached on each bind.
        if(item.img.size()!=0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
            ImageAdapter imageAdapter = new ImageAdapter(R.layout.item_msg_iv, item.img);
            recyclerView.setAdapter(imageAdapter);
        }else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
