// Stand-in for the MagicIndicator library's title position record: a small replacement written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Bounds of a title and of its text, in the title strip's coordinates. */
public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentTop, mContentRight, mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return (mLeft + mRight) / 2;
    }
}
