// Stand-in for the MagicIndicator library's line indicator: a small replacement written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A rounded line under the current title that slides between titles while the pager scrolls. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode, mPosition;
    private float mOffset, mLineHeight, mLineWidth, mRoundRadius, mYOffset, mLeft, mRight;
    private List<Integer> mColors = Collections.emptyList();
    private List<PositionData> mPositions = Collections.emptyList();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
    }

    /**
     * Stored unchecked; the library throws an IllegalArgumentException for any mode other than the
     * three constants, while here any other value draws like MODE_MATCH_EDGE.
     */
    public void setMode(int mode) { mMode = mode; }

    public void setLineHeight(float lineHeight) { mLineHeight = lineHeight; }

    public void setRoundRadius(float roundRadius) { mRoundRadius = roundRadius; }

    public void setYOffset(float yOffset) { mYOffset = yOffset; }

    public void setColors(Integer... colors) { mColors = Arrays.asList(colors); }

    private float left(PositionData d) {
        return mMode == MODE_WRAP_CONTENT ? d.mContentLeft : mMode == MODE_EXACTLY ? d.mLeft + (d.width() - mLineWidth) / 2 : d.mLeft;
    }

    private float right(PositionData d) {
        return mMode == MODE_WRAP_CONTENT ? d.mContentRight : mMode == MODE_EXACTLY ? d.mLeft + (d.width() + mLineWidth) / 2 : d.mRight;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        if (mPositions.isEmpty()) return;
        int last = mPositions.size() - 1;
        PositionData a = mPositions.get(Math.min(position, last)), b = mPositions.get(Math.min(position + 1, last));
        mLeft = left(a) + (left(b) - left(a)) * positionOffset;
        mRight = right(a) + (right(b) - right(a)) * positionOffset;
        if (!mColors.isEmpty()) {
            int n = mColors.size();
            mPaint.setColor(ArgbEvaluatorHolder.eval(positionOffset, mColors.get(position % n), mColors.get((position + 1) % n)));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        // Recomputes the line from the stored page as soon as the data arrives; the library only
        // stores the list and waits for the next scroll event.
        onPageScrolled(mPosition, mOffset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) return;
        float bottom = getHeight() - mYOffset;
        mRect.set(mLeft, bottom - mLineHeight, mRight, bottom);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
