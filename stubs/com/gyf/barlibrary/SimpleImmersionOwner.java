// Stand-in for the ImmersionBar library's fragment contract: a small replacement written from the app's callers.
package com.gyf.barlibrary;

public interface SimpleImmersionOwner {
    void initImmersionBar();

    boolean immersionBarEnabled();
}
