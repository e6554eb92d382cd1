// Stand-in for the ImmersionBar library: a small replacement written from the app's callers.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/** Per-activity (or fragment) bar configuration; the config is kept until destroy(). */
public class ImmersionBar {
    private static final Map<Object, ImmersionBar> BARS = new WeakHashMap<>();
    private final Activity mActivity;
    private int mStatus = Color.TRANSPARENT;
    private Integer mNav, mStatusT, mNavT;
    private float mAlpha, mDarkAlpha;
    private boolean mDark, mFits, mFull, mKeyboard;
    private int mTitleBarId, mStatusViewId;
    private View mTransformView, mPadded;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    private static ImmersionBar of(Object key, Activity activity) {
        ImmersionBar bar = BARS.get(key);
        if (bar == null) BARS.put(key, bar = new ImmersionBar(activity));
        return bar;
    }

    public static ImmersionBar with(Activity activity) {
        return of(activity, activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return of(fragment, fragment.getActivity());
    }

    public static void setTitleBar(Activity activity, View view) {
        if (view != null) padTop(activity, view);
    }

    private int color(int res) {
        return ContextCompat.getColor(mActivity, res);
    }

    public ImmersionBar statusBarColor(int colorRes) { mStatus = color(colorRes); return this; }

    public ImmersionBar navigationBarColor(int colorRes) { mNav = color(colorRes); return this; }

    public ImmersionBar statusBarColorTransform(int colorRes) { mStatusT = color(colorRes); return this; }

    public ImmersionBar navigationBarColorTransform(int colorRes) { mNavT = color(colorRes); return this; }

    public ImmersionBar addViewSupportTransformColor(View view) { mTransformView = view; return this; }

    public ImmersionBar barAlpha(float alpha) { mAlpha = alpha; return this; }

    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) { mDark = dark; mDarkAlpha = alpha; return this; }

    public ImmersionBar fitsSystemWindows(boolean fits) { mFits = fits; return this; }

    public ImmersionBar keyboardEnable(boolean enable) { mKeyboard = enable; return this; }

    public ImmersionBar fullScreen(boolean full) { mFull = full; return this; }

    public ImmersionBar titleBar(int viewId) { mTitleBarId = viewId; return this; }

    public ImmersionBar statusBarView(int viewId) { mStatusViewId = viewId; return this; }

    /**
     * The tag is ignored here, while the library stores a copy of the current settings under it to
     * restore later.
     */
    public ImmersionBar addTag(String tag) { return this; }

    public void init() {
        Window w = mActivity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mFull) flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        // With no transform colour, the alpha is ignored here, while the library blends toward
        // black by that alpha.
        int status = mStatusT == null ? mStatus : ColorUtils.blendARGB(mStatus, mStatusT, mAlpha);
        // Below API 23 the status colour is only darkened here, while the library first tries
        // vendor dark-font switches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mDark) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else if (mDark) status = ColorUtils.blendARGB(status, Color.BLACK, mDarkAlpha);
        w.getDecorView().setSystemUiVisibility(flags);
        View statusView = mStatusViewId == 0 ? null : mActivity.findViewById(mStatusViewId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(statusView == null ? status : Color.TRANSPARENT);
            if (mNav != null) w.setNavigationBarColor(mNavT == null ? mNav : ColorUtils.blendARGB(mNav, mNavT, mAlpha));
        } else {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (statusView != null) {
            statusView.getLayoutParams().height = statusBarHeight(mActivity);
            statusView.setBackgroundColor(status);
            statusView.requestLayout();
        }
        if (mTransformView != null) mTransformView.setBackgroundColor(status);
        View title = mTitleBarId == 0 ? null : mActivity.findViewById(mTitleBarId);
        if (title != null && title != mPadded) padTop(mActivity, mPadded = title);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (mFits && content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(true);
            ViewCompat.requestApplyInsets(root);
        }
        // Only the soft input mode is set here, while the library also watches the keyboard and
        // pads the content itself.
        if (mKeyboard) w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void destroy() {
        // Only the map entry is dropped here, while the library also releases its keyboard
        // listeners.
        BARS.values().remove(this);
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    private static void padTop(Activity activity, View view) {
        int h = statusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) lp.height += h;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h, view.getPaddingRight(), view.getPaddingBottom());
    }
}
