/*
 * Shows a title bar with a back button and places one NoticeFragment in the fl_notice container,
 * where the notices are handled.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.fragment.NoticeFragment;

/**
 * Notice list: hosts NoticeFragment under a title bar.
 */
public class NoticeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back_notice).setOnClickListener(this);
        // A fragment restored by the system is kept instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_notice) == null) {
            // commit runs the add later on the main thread, after initViews has returned.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_notice, new NoticeFragment()).commit();
        }
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered here, so other ids are ignored.
        if (view.getId() == R.id.iv_back_notice) {
            finish();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // fitsSystemWindows keeps the content below the status bar, which takes color_gift with
        // dark icons.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_gift)
                .init();
    }
}
