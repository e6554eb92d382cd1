/*
 * Supplies a FlowLayout with one inflated TextView per string, so the search tags wrap across the
 * layout.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchTagAdapter extends TagAdapter<String> {

    private List<String> datas;

    public SearchTagAdapter(List<String> datas) {
        super(datas);
        this.datas=datas;
    }


    @Override
    public View getView(FlowLayout parent, int position, String tag) {
        //填充数据
        TextView view= (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_tag,parent,false);
        // The view is inflated with attachToRoot false, so FlowLayout adds the returned view
        // itself. The root of tv_tag must be a TextView, or the cast above fails.
        view.setText(tag);
        return view;
    }
}
