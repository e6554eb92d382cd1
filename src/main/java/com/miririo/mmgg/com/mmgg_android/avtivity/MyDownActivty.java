/*
 * Shows two tabbed pages of the same DownFragment class, told apart only by their "type" argument,
 * under a MagicIndicator tab strip. initViews builds the fragments and their titles, hands the
 * fragments to a MainAdapter on the ViewPager, builds the strip from the title list, then binds
 * strip and pager so swiping and tapping stay in step. The search button reads the current page to
 * tell DownSearchActivity which list to search, and the back button closes the screen.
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
import com.miririo.mmgg.com.mmgg_android.fragment.DownFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyDownActivty extends BaseActivity {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    private List<String> mTitleDataList;
    private DownFragment fabuFragment;
    private DownFragment downFragment;

    @Override
    public void initViews() {

        // Fragment order here fixes the page indices: index 0 is the "dowm" page and index 1 the
        // "fabu" page, which onClick relies on when it maps the current item back to a type
        // string.
        fragments = new ArrayList<>();
        downFragment = new DownFragment();
        Bundle downBundle = new Bundle();
        downBundle.putString("type", "dowm");
        downFragment.setArguments(downBundle);
        fabuFragment = new DownFragment();
        Bundle fabuBundle = new Bundle();
        fabuBundle.putString("type", "fabu");
        fabuFragment.setArguments(fabuBundle);
        fragments.add(downFragment);
        fragments.add(fabuFragment);


        mMagicIndicator = findViewById(R.id.magic_indicator_down);
        // Titles are matched to pages by position, so this list must keep the same order and
        // length as fragments; getCount below counts titles, not fragments.
        mTitleDataList = new ArrayList<>();
        mTitleDataList.add("我的下载");
        mTitleDataList.add("我的发布");

        mViewPager = findViewById(R.id.view_pager_attention);
        findViewById(R.id.iv_search_attention).setOnClickListener(this);

        findViewById(R.id.iv_back_attention).setOnClickListener(this);

        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragments);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip's width instead of letting the
        // strip scroll, which suits two fixed tabs.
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
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e81a62"));
                // Tapping a title jumps the pager to the same index; index is final so each
                // listener keeps its own page number.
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
                indicator.setLineHeight(5.0f);
                indicator.setRoundRadius(4.0f);
                // Wrap-content mode sizes the underline to the selected title's text width rather
                // than the whole tab cell.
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
        switch (view.getId()) {
            case R.id.iv_search_attention:
                Intent intent = new Intent(MyDownActivty.this, DownSearchActivity.class);
                // Page 0 is the "dowm" list, so any other page (only page 1 exists here) sends
                // "fabu"; the extra reuses the same strings the fragments were given.
                if (mViewPager.getCurrentItem() == 0) {
                    intent.putExtra("type", "dowm");
                } else {
                    intent.putExtra("type", "fabu");
                }
                startActivity(intent);
                break;
            case R.id.iv_back_attention:
                finish();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true,0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，具体值由欲前设置
                .init();
    }

    @Override
    public void netWoke() {

    }
    @Override
    public int getLayoutId() {
        // The layout must contain every view id looked up in initViews, or findViewById returns
        // null and the setup calls that follow throw.
        return R.layout.activity_mydown;
    }

}
