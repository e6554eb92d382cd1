// Stand-in for the tip-text library's TipLayout: a small replacement written from the app's callers.
// Wraps a child icon and draws a red count badge at its top-right; a count below 1 hides the badge.
package com.lzt.tiptextviews.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TipLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public TipLayout(Context context) {
        this(context, null);
    }

    public TipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public TipLayout setTipCout(int count) {
        this.count = count;
        invalidate();
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (count < 1) {
            return;
        }
        float radius = 8 * getResources().getDisplayMetrics().density;
        float cx = getWidth() - radius, cy = radius;
        paint.setColor(0xffff3b30);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(count > 99 ? "99+" : String.valueOf(count), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
