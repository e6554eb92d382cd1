// Stand-in for the AnyLayer library's layer: a small replacement written from the app's callers.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/** A full-screen overlay added to the activity's decor view: a dim background with the content on top. */
public class Layer {
    protected final Activity mActivity;
    protected int mLayoutId, mBgColorRes, mGravity = Gravity.CENTER;
    protected boolean mOutside = true, mBack = true;
    protected AnimatorCreator mAnimator;
    private DataBinder mBinder;
    private final SparseArray<OnClickListener> mClicks = new SparseArray<>();
    private FrameLayout mRoot;
    private View mContent;
    private boolean mDismissing;

    Layer(Activity activity) {
        mActivity = activity;
    }

    public Layer bindData(DataBinder binder) {
        mBinder = binder;
        return this;
    }

    public Layer onClickToDismiss(int... viewIds) {
        for (int id : viewIds) mClicks.put(id, null);
        return this;
    }

    public Layer onClick(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) mClicks.put(id, listener);
        return this;
    }

    public <V extends View> V getView(int id) {
        return mRoot == null ? null : mRoot.findViewById(id);
    }

    public void show() {
        if (mRoot != null) return;
        mRoot = new FrameLayout(mActivity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
                if (mBack && event.getAction() == KeyEvent.ACTION_UP) dismiss();
                return true;
            }
        };
        if (mBgColorRes != 0) mRoot.setBackgroundColor(ContextCompat.getColor(mActivity, mBgColorRes));
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutside) dismiss();
            }
        });
        mContent = LayoutInflater.from(mActivity).inflate(mLayoutId, mRoot, false);
        ((FrameLayout.LayoutParams) mContent.getLayoutParams()).gravity = mGravity;
        mContent.setClickable(true);
        mRoot.addView(mContent);
        for (int i = 0; i < mClicks.size(); i++) {
            View v = mRoot.findViewById(mClicks.keyAt(i));
            final OnClickListener listener = mClicks.valueAt(i);
            if (v != null) v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) dismiss();
                    else listener.onClick(Layer.this, v);
                }
            });
        }
        if (mBinder != null) mBinder.bindData(this);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRoot.setFocusableInTouchMode(true);
        mRoot.requestFocus();
        mRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                (mAnimator != null ? mAnimator.createInAnimator(mContent)
                        : ObjectAnimator.ofFloat(mContent, View.ALPHA, 0, 1)).start();
                return true;
            }
        });
    }

    public void dismiss() {
        if (mRoot == null || mDismissing) return;
        mDismissing = true;
        Animator out = mAnimator != null ? mAnimator.createOutAnimator(mContent)
                : ObjectAnimator.ofFloat(mContent, View.ALPHA, mContent.getAlpha(), 0);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mRoot);
            }
        });
        out.start();
    }

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }
}
