// Stand-in for the zxing scanner library's config bean: a small replacement written from the app's callers.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {

    private boolean shake = true;
    private int reactColor;

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }
}
