package com.miririo.mmgg.com.mmgg_android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages: a URL string, or a home slide whose image is loaded.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof HomeBean.Slide) {
            path = ((HomeBean.Slide) path).img;
        }
        Glide.with(context).load(path).into(imageView);
    }
}
