/*
 * Shows one video page: imgs[pos] supplies the thumbnail and "ship_ar" the video address. Playback
 * resumes when the fragment resumes. All players are released when it pauses or when its page is
 * reported hidden.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.util.Log;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;

import java.util.ArrayList;

public class BannerVideoFragment extends BaseFragment {
    private ArrayList<String> imgs;
    private int pos;
    private String ship_ar;
    private JzvdStd jcVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner_video;
    }

    @Override
    protected void initView() {
        super.initView();
        ship_ar=getArguments().getString("ship_ar");
        pos=getArguments().getInt("pos");
        imgs=getArguments().getStringArrayList("imgs");
        jcVideo=mRootView.findViewById(R.id.jcVideo);
        Glide.with(this).load(imgs.get(pos)).into(jcVideo.thumbImageView);//缩略图加载
        // The title is set to an empty string and the player starts at normal size, not full
        // screen.
        jcVideo.setUp(ship_ar
                , "", JzvdStd.SCREEN_NORMAL);

    }

    @Override
    public void onResume() {
        super.onResume();
        if(jcVideo!=null){
            // The Jzvd calls are static and act on the current player, not on jcVideo alone; the
            // null check only confirms that initView has run.
            Jzvd.goOnPlayOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("aaaaaaaaaaaaaaaaa","aaaaaa");
        if(jcVideo!=null) {
            Jzvd.releaseAllVideos();
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager reports false here when this page leaves view, so playback stops even though the
        // fragment itself is not paused.
        if(!isVisibleToUser) {
            Jzvd.releaseAllVideos();
        }
    }
}
