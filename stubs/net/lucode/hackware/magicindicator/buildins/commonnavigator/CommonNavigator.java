// Stand-in for the MagicIndicator library's common navigator: a small replacement written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the adapter's titles with its indicator drawn over them. In adjust mode the titles share
 * the width; otherwise the row scrolls so the current title sits at the scroll pivot.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode, mAttached;
    private float mPivotX = 0.5f, mOffset, mLast;
    private int mPosition, mSelected;
    private HorizontalScrollView mScroll;
    private LinearLayout mTitles;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositions = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mPivotX = scrollPivotX;
    }

    /**
     * Passing the same adapter again rebuilds every view here; the library returns early for the
     * same adapter and picks up changes through the adapter's notifyDataSetChanged, which this
     * stub's adapter lacks.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) build();
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    private void build() {
        removeAllViews();
        mPositions.clear();
        mTitles = null;
        mIndicator = null;
        if (mAdapter == null) return;
        Context c = getContext();
        FrameLayout inner = new FrameLayout(c);
        if (mAdjustMode) {
            mScroll = null;
            addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScroll = new HorizontalScrollView(c);
            mScroll.setHorizontalScrollBarEnabled(false);
            mScroll.setFillViewport(true);
            addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mScroll.addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mTitles = new LinearLayout(c);
        inner.addView(mTitles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0, n = mAdapter.getCount(); i < n; i++) {
            View title = (View) mAdapter.getTitleView(c, i);
            mTitles.addView(title, mAdjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mIndicator = mAdapter.getIndicator(c);
        // Added after the titles, so the indicator draws over them; the library keeps it beneath
        // the titles unless indicatorOnTop is set.
        if (mIndicator instanceof View) inner.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(mSelected);
        onPageScrolled(mPosition, mOffset, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitles == null) return;
        mPositions.clear();
        for (int i = 0; i < mTitles.getChildCount(); i++) {
            View v = mTitles.getChildAt(i);
            PositionData d = new PositionData();
            d.mLeft = d.mContentLeft = v.getLeft();
            d.mTop = d.mContentTop = v.getTop();
            d.mRight = d.mContentRight = v.getRight();
            d.mBottom = d.mContentBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                d.mContentLeft = m.getContentLeft();
                d.mContentTop = m.getContentTop();
                d.mContentRight = m.getContentRight();
                d.mContentBottom = m.getContentBottom();
            }
            mPositions.add(d);
        }
        if (mIndicator != null) mIndicator.onPositionDataProvide(mPositions);
        scroll();
    }

    private void scroll() {
        if (mScroll == null || mPositions.isEmpty()) return;
        int last = mPositions.size() - 1;
        PositionData a = mPositions.get(Math.min(mPosition, last)), b = mPositions.get(Math.min(mPosition + 1, last));
        float center = a.horizontalCenter() + (b.horizontalCenter() - a.horizontalCenter()) * mOffset;
        mScroll.scrollTo((int) (center - mScroll.getWidth() * mPivotX), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        if (mTitles == null) return;
        float now = position + positionOffset;
        boolean leftToRight = now >= mLast;
        mLast = now;
        int count = mTitles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView t = (IPagerTitleView) mTitles.getChildAt(i);
            if (i == position) t.onLeave(i, count, positionOffset, leftToRight);
            else if (i == position + 1) t.onEnter(i, count, positionOffset, leftToRight);
            else t.onLeave(i, count, 1f, leftToRight);
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scroll();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        if (mTitles == null) return;
        int count = mTitles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView t = (IPagerTitleView) mTitles.getChildAt(i);
            if (i == position) t.onSelected(i, count);
            else t.onDeselected(i, count);
        }
        if (mIndicator != null) mIndicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
    }
}
