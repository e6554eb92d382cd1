/*
 * Builds a two-tab search screen: a ViewPager holds two SearchFragment instances, one given type
 * "pro" and one "shop", with a MagicIndicator tab strip above it bound to the pager. When the
 * keyboard's search action fires in the text field, the trimmed query goes to ProListActivity if
 * the first page is showing and to SellerListActivity otherwise, in both cases under the extra
 * "key". initViews wires all of this up, and the title list and the fragment list must stay in the
 * same order, because the tab index, the page index and the search branch all rely on it.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.MainAdapter;
import com.miririo.mmgg.com.mmgg_android.fragment.SearchFragment;
import com.miririo.mmgg.com.mmgg_android.utils.ScaleTransitionPagerTitleView;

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

public class SearchActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab titles for the navigator; the title at index i labels fragments.get(i).
     */
    private List<String> mTitleDataList;
    private EditText tv_search_home;
    /**
     * Pager pages; index 0 is the "pro" fragment, and the search action treats page 0 as the goods
     * search.
     */
    private List<Fragment> fragments;
    @Override
    public void initViews() {
        mTitleDataList = new ArrayList<>();
        mTitleDataList.add("商品");
        mTitleDataList.add("店铺");
        fragments = new ArrayList<>();
        SearchFragment pro = new SearchFragment();
        Bundle proBundle = new Bundle();
        proBundle.putString("type", "pro");
        pro.setArguments(proBundle);
        fragments.add(pro);
        SearchFragment shore = new SearchFragment();
        Bundle shopBundle = new Bundle();
        shopBundle.putString("type", "shop");
        shore.setArguments(shopBundle);
        fragments.add(shore);
        tv_search_home = findViewById(R.id.tv_search_home);
        // mViewPager is only assigned further down, but this listener runs on a later editor
        // action, by which time initViews has finished.
        tv_search_home.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search IME action is handled; returning false for any other action lets
                // the field apply its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard();
                    // A blank or whitespace-only query shows a toast and consumes the action
                    // without leaving the screen.
                    if (tv_search_home.getText().toString().trim().isEmpty()){
                        showToast("请输入关键字！");
                        return true;
                    }
                    // The current page picks the target: page 0 opens ProListActivity, and any
                    // other page opens SellerListActivity; both receive the same trimmed text.
                    if (mViewPager.getCurrentItem()==0){
                        Intent intent = new Intent();
                        intent.setClass(SearchActivity.this,ProListActivity.class);
                        intent.putExtra("key",tv_search_home.getText().toString().trim());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(SearchActivity.this,SellerListActivity.class);
                        intent.putExtra("key",tv_search_home.getText().toString().trim());
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
        mViewPager =findViewById(R.id.view_pager_search);
        magicIndicator = findViewById(R.id.magic_indicator_search);
        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager(), fragments);
//设置适配器
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        mViewPager.setAdapter(mainAdapter);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count sets how many tabs the navigator creates, and with two titles
                // and two fragments each tab maps to one page.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#303033"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e81a62"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the pager, and the helper bound below moves the
                        // indicator to match.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(5);
                indicator.setRoundRadius(4);
                // The underline spans the width of the title text rather than the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#e81a62"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
//指示器跟随 viewpager 联动
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // The tv_search_search view is routed to onClick, which closes this screen.
        findViewById(R.id.tv_search_search).setOnClickListener(this);
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_search_search:
                finish();
                break;
        }
    }

    protected void initImmersionBar() {
        // Requests dark status-bar text and passes 0.2f as the library's alpha argument.
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
}
