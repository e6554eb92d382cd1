package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.fragment.DiscoverFragment;
import com.miririo.mmgg.com.mmgg_android.fragment.HomeFragment;
import com.miririo.mmgg.com.mmgg_android.fragment.MyFragment;
import com.miririo.mmgg.com.mmgg_android.fragment.ShopCartFragment;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.miririo.mmgg.com.mmgg_android.utils.Util;

import java.util.Arrays;

/**
 * Buyer main screen with four tabs. The String extra "type" (a tab title) selects a tab, both on
 * creation and when the screen is brought back with a new intent. 购物车 and 我的 need a login.
 * A stored seller is sent on to MainSellerActivity with the same extras.
 */
public class MainActivity extends BaseActivity {

    private static final String[] TITLES = {"首页", "发现", "购物车", "我的"};
    private TextView[] tabs;
    private Fragment[] fragments;
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        UserBean user = SharedPreferencesUtil.getData("user", UserBean.class);
        if (getClass() == MainActivity.class && user != null && "seller".equals(user.type)) {
            startActivity(new Intent(this, MainSellerActivity.class).putExtras(getIntent()));
            finish();
            return;
        }
        tabs = new TextView[]{findViewById(R.id.tv_home_main), findViewById(R.id.tv_discover_main),
                findViewById(R.id.tv_cart_main), findViewById(R.id.tv_my_main)};
        fragments = new Fragment[TITLES.length];
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TITLES.length; i++) {
            tabs[i].setOnClickListener(this);
            // Fragments restored by the system are reused, so none is added twice.
            fragments[i] = fm.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
            }
        }
        select(0);
        selectType(getIntent());
    }

    protected Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new DiscoverFragment();
            case 2:
                return new ShopCartFragment();
            default:
                return new MyFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectType(intent);
    }

    private void selectType(Intent intent) {
        int index = Arrays.asList(TITLES).indexOf(intent.getStringExtra("type"));
        if (index >= 0) {
            select(index);
        }
    }

    /**
     * Shows the tab's fragment and hides the others. Without a login the cart and mine tabs stay
     * closed (Util.isLogin opens the login screen) and the current tab is kept.
     */
    private void select(int index) {
        if (index == current || (index >= 2 && !Util.isLogin(this))) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            if (f != fragments[index] && f.isAdded()) {
                ft.hide(f);
            }
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.fl_main, fragments[index], "tab" + index);
        }
        ft.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == index ? "#e81a62" : "#333333"));
        }
        current = index;
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View view) {
        select(Arrays.asList(tabs).indexOf(view));
    }
}
