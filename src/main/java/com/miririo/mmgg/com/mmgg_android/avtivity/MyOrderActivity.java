/*
 * Shows the user's orders in four tabbed OrderFragment pages, one per order state, under a
 * MagicIndicator strip bound to a ViewPager. initViews reads an optional starting tab from the
 * intent, then initFragment builds the pages, titles, adapter and strip; the starting tab can be
 * applied only after that, since initFragment is where the pager is looked up. Leaving by the back
 * icon or the system back key closes this screen and opens a main screen, chosen from the stored
 * user for the icon and always MainActivity for the key.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.MainAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.fragment.OrderFragment;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyOrderActivity extends BaseActivity {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> mTitleDataList;
    private OrderFragment allFragment;
    private OrderFragment dfkFragment;
    private OrderFragment dfhFragment;
    private OrderFragment dshFragment;
    //0全部，1待付款，2待发货，3待收货
    private int type;

    @Override
    public void initViews() {
        // Read from the "type" int extra; the default -1 means no tab was asked for, which leaves
        // the pager on its first page.
        type=getIntent().getIntExtra("type",-1);
        mMagicIndicator=findViewById(R.id.magic_indicator_myOrder);
        findViewById(R.id.iv_back_my_order).setOnClickListener(this);
        // Must run before setCurrentItem below, because mViewPager stays null until initFragment
        // finds it.
        initFragment();
        if(type!=-1){
            // Example: a caller passing type 2 opens the third page, the fragment built with "fa"
            // and titled "待发货".
            mViewPager.setCurrentItem(type);
        }
    }

    public void initFragment(){
        // The order of the adds fixes page indices 0 to 3, which must match both the title list
        // below and the numbers callers send as "type".
        fragments = new ArrayList<>();
        allFragment = new OrderFragment();
        Bundle allBundle=new Bundle();
        allBundle.putString("type","all");
        allFragment.setArguments(allBundle);
        dfkFragment = new OrderFragment();
        Bundle dfkBundle=new Bundle();
        dfkBundle.putString("type","nopay");
        dfkFragment.setArguments(dfkBundle);
        dfhFragment = new OrderFragment();

        Bundle dfhBundle=new Bundle();
        dfhBundle.putString("type","fa");
        dfhFragment.setArguments(dfhBundle);
        dshFragment = new OrderFragment();
        Bundle dshBundle=new Bundle();
        dshBundle.putString("type","shou");
        dshFragment.setArguments(dshBundle);
        fragments.add(allFragment);
        fragments.add(dfkFragment);
        fragments.add(dfhFragment);
        fragments.add(dshFragment);
        mTitleDataList = new ArrayList<>();
        mTitleDataList.add("全部");
        mTitleDataList.add("待付款");
        mTitleDataList.add("待发货");
        mTitleDataList.add("待收货");
        mViewPager = findViewById(R.id.view_pager_myOrder);

        // With four pages the farthest page is 3 away, so a limit of 4 keeps all four fragments
        // attached once created and tab switches do not rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        findViewById(R.id.iv_search_attention).setOnClickListener(this);
        findViewById(R.id.iv_back_my_order).setOnClickListener(this);

        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragments);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The four fixed tabs share the strip's width evenly instead of scrolling.
        commonNavigator.setAdjustMode(true);
        mViewPager.setAdapter(adapter);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(index));
                simplePagerTitleView.setTextSize(14.0f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#303033"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e81a62"));
                // Tapping a title moves the pager to that title's index; index is final so each
                // listener keeps its own page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(4.0f);
                indicator.setRoundRadius(4.0f);
                // Wrap-content mode sizes the underline to the selected title's text width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#e81a62"));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Without this binding the strip would not follow pager swipes or move its highlight to
        // the selected page.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back_my_order:
                finish();
                // The stored user decides where the back icon leads: a stored type other than
                // "user" opens MainSellerActivity, while no stored user or type "user" opens
                // MainActivity.
                UserBean userBean = SharedPreferencesUtil.getData("user", UserBean.class);
                if (userBean!=null &&!"user".equals(userBean.type)){
                    startActivity(new Intent(MyOrderActivity.this, MainSellerActivity.class));
                }else {
                    startActivity(new Intent(MyOrderActivity.this, MainActivity.class));
                }
                break;
            case R.id.iv_search_attention:
                // The search screen is opened with no extra, so it is not told which tab is
                // showing.
                startActivity(new Intent(MyOrderActivity.this, OrderSearchActivity.class));
                break;
        }
    }



    /**
     * The system back key always opens MainActivity with the "type" extra "我的", whatever kind of
     * user is stored, unlike the back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent intent=new Intent(MyOrderActivity.this,MainActivity.class);
        intent.putExtra("type","我的");
        startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true,0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，具体值由欲前设置
                .statusBarColor(R.color.color_gift)
                .init();
    }
    @Override
    public int getLayoutId() {
        // The layout must contain every view id looked up in initViews and initFragment, or
        // findViewById returns null and the setup calls that follow throw.
        return R.layout.activity_my_order;
    }

    @Override
    public void netWoke() {

    }
}
