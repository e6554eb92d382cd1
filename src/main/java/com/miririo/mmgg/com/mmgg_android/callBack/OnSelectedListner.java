package com.miririo.mmgg.com.mmgg_android.callBack;

/**
 * A selection or count changed.
 */
public interface OnSelectedListner {
    void onSelectd();
}
