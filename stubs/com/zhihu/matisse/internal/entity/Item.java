// Stand-in for the Matisse library's media item: a small replacement written from the app's callers.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** A picked media item: its content Uri, MIME type and size in bytes. */
public class Item {
    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;

    public Item(long id, String mimeType, Uri uri, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
        this.size = size;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }
}
