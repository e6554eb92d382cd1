/*
 * Shows one image from a list passed in the arguments: "imgs" holds the image addresses and "pos"
 * picks which one this page shows. Glide loads it with a default picture as both placeholder and
 * error image. A tap opens ShowPicActivity with the whole list and this position.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShowPicActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;

import java.util.ArrayList;

public class BannerFragment extends BaseFragment {
    private ArrayList<String> imgs;
    /**
     * Index into imgs of the image this page shows.
     */
    private int pos;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner;
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView imageView=mRootView.findViewById(R.id.iv_banner);
        pos=getArguments().getInt("pos");
        imgs=getArguments().getStringArrayList("imgs");
        // The default options give this request manager the same drawable for the placeholder
        // shown while loading and the image shown on failure.
        Glide.with(this).applyDefaultRequestOptions(RequestOptions.errorOf(R.drawable.defut_pic).placeholder(R.drawable.defut_pic)).load(imgs.get(pos)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.d("aaaaaaaaaa","eee="+e.getMessage());
                // Returning false lets Glide go on and show the error drawable after the failure
                // is logged.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShowPicActivity.class);
                // Passing the whole list with the position lets the viewer open on this image and
                // page through the others.
                intent.putStringArrayListExtra("paths",imgs);
                intent.putExtra("position",pos);
                startActivity(intent);

            }
        });
    }


}
