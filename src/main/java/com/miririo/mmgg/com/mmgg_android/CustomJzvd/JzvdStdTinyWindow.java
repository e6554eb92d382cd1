/*
 * Adds a way to move a playing player into a small floating window over the activity. The parent
 * view is kept in the shared container list, and a cloned player fills its old place.
 */
package com.miririo.mmgg.com.mmgg_android.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

public class JzvdStdTinyWindow extends JzvdStd {

    public JzvdStdTinyWindow(Context context) {
        super(context);
    }

    public JzvdStdTinyWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
    }

    public void gotoScreenTiny() {
        Log.i(TAG, "startWindowTiny  [" + this.hashCode() + "] ");
        // No window is made while the player is idle, in error or finished.
        if (state == STATE_NORMAL || state == STATE_ERROR || state == STATE_AUTO_COMPLETE) {
            return;
        }
        ViewGroup vp = (ViewGroup) getParent();
        // The player is detached from its parent first, because a view can have only one parent
        // before it is added to the decor view.
        vp.removeView(this);

        cloneAJzvd(vp);

        CONTAINER_LIST.add(vp);
        // The window is 400 by 400 pixels and sits in the bottom-right corner of the activity's
        // decor view.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, 400);
        ViewGroup decorView = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        decorView.addView(this, lp);

        setScreenTiny();
    }

}
