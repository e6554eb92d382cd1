// Stand-in for the Matisse library's selection builder: a small replacement written from the app's callers.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

/** Only the selection count matters to the system picker; the other options are accepted and unused. */
public final class SelectionCreator {
    private final Matisse mMatisse;
    private int mMaxSelectable = 1;

    SelectionCreator(Matisse matisse) {
        mMatisse = matisse;
    }

    public SelectionCreator countable(boolean countable) { return this; }

    public SelectionCreator capture(boolean enable) { return this; }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) { return this; }

    /**
     * Stored unchecked; Matisse throws an IllegalArgumentException for a value below one.
     */
    public SelectionCreator maxSelectable(int maxSelectable) { mMaxSelectable = maxSelectable; return this; }

    public SelectionCreator addFilter(Filter filter) { return this; }

    public SelectionCreator gridExpectedSize(int size) { return this; }

    public SelectionCreator restrictOrientation(int orientation) { return this; }

    public SelectionCreator thumbnailScale(float scale) { return this; }

    public SelectionCreator imageEngine(ImageEngine imageEngine) { return this; }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) { return this; }

    public SelectionCreator originalEnable(boolean enable) { return this; }

    public SelectionCreator maxOriginalSize(int size) { return this; }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) { return this; }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) { return this; }

    /**
     * Starts the system GET_CONTENT picker for any image instead of Matisse's own screen, so the
     * types passed to choose are not applied.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (mMaxSelectable > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        mMatisse.mActivity.startActivityForResult(intent, requestCode);
    }
}
