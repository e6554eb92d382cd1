/*
 * Feeds a list of image paths to an AdapterView, reusing each row through a Holder kept in the
 * view's tag. Tapping an image opens ShowPicActivity with the whole list and the tapped index, so
 * the viewer can start on that picture.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShowPicActivity;

import java.util.ArrayList;

public class ImgsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public ImgsAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_image,parent,false);
            holder=new Holder();
            holder.iv=convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }

        // The listener is set on every call, not only when the row is inflated, because a recycled
        // row now shows a different position and must open that one.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ShowPicActivity.class);
                intent.putStringArrayListExtra("paths",list);
                intent.putExtra("position",position);
                context.startActivity(intent);
            }
        });

        Glide.with(convertView.getContext()).load(list.get(position)).into(holder.iv);

        return convertView;
    }

    /**
     * Caches the image view so a recycled row skips findViewById.
     */
    public class Holder{
        public ImageView iv;
    }
}
