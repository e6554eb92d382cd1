/*
 * Shows the title only when the player is set up in fullscreen mode.
 */
package com.miririo.mmgg.com.mmgg_android.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class JzvdStdShowTitleAfterFullscreen extends JzvdStd {
    public JzvdStdShowTitleAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdShowTitleAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        // This reads the screen field that super.setUp has just assigned.
        if (this.screen == Jzvd.SCREEN_FULLSCREEN) {
            titleTextView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the title's space in the layout, unlike GONE.
            titleTextView.setVisibility(INVISIBLE);
        }
    }

}
