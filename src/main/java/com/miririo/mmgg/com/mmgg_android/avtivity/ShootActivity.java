/*
 * Hosts two fragment pages in a ViewPager under a MagicIndicator tab strip. The fragments list and
 * mTitleDataList are filled in the same order, so tab 0 shows ShootProFragment and tab 1 shows
 * ShootFragment. MainAdapter feeds the pager, and the navigator adapter builds one title view per
 * title plus one line indicator. ViewPagerHelper.bind keeps the strip and the pager in step.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.MainAdapter;
import com.miririo.mmgg.com.mmgg_android.fragment.ShootFragment;
import com.miririo.mmgg.com.mmgg_android.fragment.ShootProFragment;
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

public class ShootActivity extends BaseActivity {
    /**
     * The order here sets the page index. It must match mTitleDataList, or tabs and pages will be
     * paired wrongly.
     */
    private ArrayList<Fragment> fragments;
    private ShootFragment shootFragment;
    private ShootProFragment proFragment;
    //定义辅助指示器类
    private MagicIndicator mMagicIndicator;

    //保存title数据
    private ArrayList<String> mTitleDataList;

    private ViewPager mViewPager;
    @Override
    public void initViews() {
        fragments = new ArrayList<>();
        shootFragment = new ShootFragment();
        proFragment = new ShootProFragment();
        // Added first, so it sits at index 0 with the first title.
        fragments.add(proFragment);
        fragments.add(shootFragment);
        mMagicIndicator = findViewById(R.id.magic_indicator_attention);
        //初始化数据
        mTitleDataList = new ArrayList<>();
        mTitleDataList.add("摄影展示");
        mTitleDataList.add("商家列表");
        mViewPager = findViewById(R.id.view_pager_shoot);
        findViewById(R.id.iv_back_shoot).setOnClickListener(this);
        //Fragment适配器
        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager(), fragments);
        //创建CommonNavigator的对象
        CommonNavigator commonNavigator=new CommonNavigator(this);
        //设置自适应模式
        commonNavigator.setAdjustMode(true);
        //设置适配器
        mViewPager.setAdapter(mainAdapter);
        //设置滚动支点
        commonNavigator.setScrollPivotX(0.8f);
        // The tab count comes from the titles, not the fragments. Both lists hold two entries, so
        // every tab has a page.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null?0:mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //通过代码的方式  创建SimplePagerTitleView
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(index));
                simplePagerTitleView.setTextSize(16);
                // Normal and selected colors are the same, so color gives no hint of the selected
                // tab.
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                // index is final so the listener can jump straight to the matching page when the
                // tab is tapped.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return  simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws a fixed-width line, not one stretched to the title. Height 5,
                // corner radius 4 and offset 20 from the bottom set its shape.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineHeight(5);
                linePagerIndicator.setRoundRadius(4);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(Color.parseColor("#ffffff"));
                linePagerIndicator.setYOffset(20);
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // After binding, paging moves the indicator and its title states with the swipe.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoot;
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view this activity registers for clicks.
        if(v.getId()==R.id.iv_back_shoot){
            finish();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the toolbar so it sits below the status bar.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .init();
    }
}
