// Stand-in for the Umeng share SDK's share action: a small replacement written from the app's callers.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * No share service is available here: the board lists the platforms set, and every share reports
 * back to the listener as failed (onError) on the main thread.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mList = new SHARE_MEDIA[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Shares to the platform set; it always fails, as there is no share service. */
    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                mListener.onStart(platform);
                mListener.onError(platform, new IllegalStateException("no share service for " + platform));
            }
        });
    }

    /** Shows the share board with the platforms set; picking one shares to it. */
    public void open() {
        String[] names = new String[mList.length];
        for (int i = 0; i < names.length; i++) names[i] = mList[i].getName();
        new AlertDialog.Builder(mActivity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPlatform(mList[which]).share();
            }
        }).show();
    }
}
