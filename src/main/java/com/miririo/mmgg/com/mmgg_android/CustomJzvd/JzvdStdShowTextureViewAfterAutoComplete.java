/*
 * Keeps the video frame visible after playback ends by hiding the thumbnail image once the
 * inherited completion handling has run.
 */
package com.miririo.mmgg.com.mmgg_android.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class JzvdStdShowTextureViewAfterAutoComplete extends JzvdStd {
    public JzvdStdShowTextureViewAfterAutoComplete(Context context) {
        super(context);
    }

    public JzvdStdShowTextureViewAfterAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // This runs after super so that it overrides any visibility the parent set for the
        // thumbnail.
        thumbImageView.setVisibility(GONE);
    }
}
