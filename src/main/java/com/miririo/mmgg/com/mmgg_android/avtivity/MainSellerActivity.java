package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.support.v4.app.Fragment;

import com.miririo.mmgg.com.mmgg_android.fragment.SellerFragment;

/**
 * Seller main screen: the buyer tabs and "type" extra, with SellerFragment as the 我的 tab.
 */
public class MainSellerActivity extends MainActivity {

    @Override
    protected Fragment newTab(int index) {
        return index == 3 ? new SellerFragment() : super.newTab(index);
    }
}
