package com.miririo.mmgg.com.mmgg_android.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class JzvdStdList extends JzvdStd {
    public JzvdStdList(Context context) {
        super(context);
    }

    public JzvdStdList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);

        // If a player is current and the new source holds the URL it is playing, that player's
        // progress is saved and all videos are released.
        if (CURRENT_JZVD != null && jzDataSource.containsTheUrl(CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
            long position = 0;
            // getCurrentPosition can throw IllegalStateException; position then stays 0.
            try {
                position = CURRENT_JZVD.mediaInterface.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // A zero position is never saved.
            if (position != 0) {
                JZUtils.saveProgress(getContext(), CURRENT_JZVD.jzDataSource.getCurrentUrl(), position);
            }
            Jzvd.releaseAllVideos();
        }
    }
}
