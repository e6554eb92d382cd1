/*
 * Builds a four-page tab screen. initView finds the pager and the indicator, then initFragments
 * fills the ViewPager with four child fragments through MainAdapter, and initIndicator builds a
 * title bar for them. The fragment list and the title list are paired by index, so the title at
 * position i labels the fragment at position i, and a new page must go into both lists at the same
 * position. Binding the indicator to the pager at the end keeps swipes and title taps in step.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.MainAdapter;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.utils.ScaleTransitionPagerTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class DiscoverFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    private ViewPager view_pager_dis;
    private MainAdapter adapter_fragment;
    private ArrayList<Fragment> list_fragment;
    private ArrayList<String> mTitleDataList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initView() {
        super.initView();
        magicIndicator = mRootView.findViewById(R.id.indicator_dis);
        view_pager_dis = mRootView.findViewById(R.id.view_pager_dis);
        // Both init methods use the two views looked up just above, so they must run after those
        // lookups or they would meet null fields.
        initFragments();
        initIndicator();
    }

    public void initFragments(){
        list_fragment = new ArrayList<>();

        list_fragment.add(new TodayFragment());
        list_fragment.add(new FollowNewFragment());
        list_fragment.add(new GoodSourceFragment());
        list_fragment.add(new NoticeFragment());

        // The child fragment manager is used because these pages are nested inside this fragment,
        // so their lifecycle follows this fragment rather than the activity.
        adapter_fragment = new MainAdapter(getChildFragmentManager(),list_fragment);
        view_pager_dis.setAdapter(adapter_fragment);
        // The limit counts pages on each side of the current one. From page 0 a limit of 3 already
        // reaches page 3, so 4 keeps all four pages alive once they are created, and switching
        // tabs does not rebuild them.
        view_pager_dis.setOffscreenPageLimit(4);
    }

    public void initIndicator() {
        mTitleDataList = new ArrayList<>();
        mTitleDataList.add("今日新款");
        mTitleDataList.add("关注上新");
        mTitleDataList.add("货源信息");
        mTitleDataList.add("通知");

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // Adjust mode makes the titles share the full indicator width instead of scrolling, which
        // suits a small fixed count.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check returns 0 if the navigator asks for a count before the list
                // exists.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(index));
                simplePagerTitleView.setTextSize(14);
                // Normal and selected colours are the same, so colour does not mark the selected
                // tab.
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured as final, so each title moves the pager to its own
                        // page.
                        view_pager_dis.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the line a fixed width instead of stretching it to the tab or
                // the text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(4.0f);
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so its line
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, view_pager_dis);
    }

}
