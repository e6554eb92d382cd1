// Stand-in for the Banner library's image loader base: a small replacement written from the app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context, Object path) {
        return new ImageView(context);
    }
}
