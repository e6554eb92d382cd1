/*
 * Matisse picker filter that only checks GIFs. It rejects a GIF whose pixel size is below the
 * minimum or whose byte size is above the limit, and explains why in a dialog.
 */
package com.miririo.mmgg.com.mmgg_android.utils;

import android.content.Context;
import android.graphics.Point;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.EnumSet;
import java.util.Set;

/**
 * Rejects GIFs smaller than the minimum size or larger than the byte limit.
 */
public class GifSizeFilter extends Filter {

    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering is true only for items whose type is in constraintTypes, so non-GIF images
        // pass with null.
        if (!needFiltering(context, item)) {
            return null;
        }
        // Reads the image's width and height through the content resolver.
        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // Example: with a minimum of 320x320, a 300x400 GIF fails on width alone, whatever its
        // byte size.
        if (size.x < mMinWidth || size.y < mMinHeight || item.size > mMaxSize) {
            // The message shows the minimum width and height, and the byte limit converted to
            // megabytes.
            return new IncapableCause(IncapableCause.DIALOG, String.format("GIF图片需至少%dx%d像素，且不超过%sM",
                    mMinWidth, mMinHeight, String.valueOf(PhotoMetadataUtils.getSizeInMB(mMaxSize))));
        }
        return null;
    }
}
