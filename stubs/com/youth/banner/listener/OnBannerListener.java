// Stand-in for the Banner library's click listener: a small replacement written from the app's callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
