/*
 * Confirm callback in two forms: one with no value and one with the chosen string.
 */
package com.miririo.mmgg.com.mmgg_android.callBack;

public interface OnSureListener {
    void onSure();

    void onSure(String value);
}
