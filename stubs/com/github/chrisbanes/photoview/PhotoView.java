// Stand-in for the PhotoView library: a small replacement written from the app's callers.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that fits the picture in the view and lets the user zoom it: a double tap toggles
 * between fitted and 2.5x, a pinch scales (1x to 4x), and a drag pans while zoomed. While zoomed it
 * keeps horizontal drags from a parent ViewPager until the picture's edge is reached.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * The library's defaults are scales of 1, 1.75 and 3, and its double tap steps through all
     * three.
     */
    private static final float MAX_SCALE = 4f, DOUBLE_TAP_SCALE = 2.5f;
    private final Matrix mBase = new Matrix(), mSupp = new Matrix(), mDraw = new Matrix();
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The matrix mode is set once, so a later setScaleType call replaces it, while the library
        // passes scale types to its own matrix handling and fits with FIT_CENTER by default.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoom(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                zoom((scale > 1.01f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }

            // Drags pan with no fling here, while the library keeps a fling moving after the
            // finger lifts.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mSupp.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    private float getScale() {
        float[] v = new float[9];
        mSupp.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float x, float y) {
        mSupp.postScale(factor, factor, x, y);
        apply();
    }

    /** Fits the drawable in the view and drops any zoom. */
    private void reset() {
        Drawable d = getDrawable();
        if (mBase == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        mBase.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mSupp.reset();
        apply();
    }

    /** Keeps the picture centred when smaller than the view, and its edges outside the view when larger. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        mDraw.set(mBase);
        mDraw.postConcat(mSupp);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDraw.mapRect(mRect);
        float dx = shift(mRect.left, mRect.right, getWidth()), dy = shift(mRect.top, mRect.bottom, getHeight());
        mSupp.postTranslate(dx, dy);
        mDraw.postTranslate(dx, dy);
        mRect.offset(dx, dy);
        setImageMatrix(mDraw);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) return (size - start - end) / 2;
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return getScale() > 1.01f && (direction < 0 ? mRect.left < -0.5f : mRect.right > getWidth() + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        return true;
    }
}
