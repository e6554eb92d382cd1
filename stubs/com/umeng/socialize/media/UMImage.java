// Stand-in for the Umeng share SDK's image media: a small replacement written from the app's callers.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    public UMImage(Context context, String imageUrl) {
    }
}
