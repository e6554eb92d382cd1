package com.miririo.mmgg.com.mmgg_android.callBack;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A child item of a nested list was clicked.
 */
public interface OnMyChildRecycleListener {
    void onChlidClicked(BaseQuickAdapter adapter, View view, int parentPosition, int childPosition);
}
