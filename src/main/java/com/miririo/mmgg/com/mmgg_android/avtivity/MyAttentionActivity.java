/*
 * Builds a two-page pager of favourite products and followed shops, with a MagicIndicator title
 * bar kept in step with it. The products fragment is held in a field so the 编辑 button can push
 * edit mode into it. The search button acts on the pager's current page. The starting page comes
 * from the launching intent.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.MainAdapter;
import com.miririo.mmgg.com.mmgg_android.fragment.ProFragment;
import com.miririo.mmgg.com.mmgg_android.fragment.ShopFragment;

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

/**
 * Favourite products (tab 0) and followed shops (tab 1). The int extra "type" picks the first
 * tab shown. Edit toggles batch delete on the products tab; search opens the search of the
 * current tab.
 */
public class MyAttentionActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ProFragment proFragment;
    private TextView tv_edit_attention;
    /**
     * Edit mode as last set through the button. It flips on each tap and is not reset when the
     * page changes.
     */
    private boolean isEdit;
    private String[] titles = {"收藏商品", "关注店铺"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    public void initViews() {
        List<Fragment> fragments = new ArrayList<>();
        // Fragments restored by the system (under the pager's tags) are reused, so 编辑 reaches
        // the one on screen.
        FragmentManager fm = getSupportFragmentManager();
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + item id,
        // and the item id is the position here. So these lookups find the fragments of pages 0 and
        // 1 after recreation.
        Fragment pro = fm.findFragmentByTag("android:switcher:" + R.id.view_pager_attention + ":0");
        Fragment shop = fm.findFragmentByTag("android:switcher:" + R.id.view_pager_attention + ":1");
        // Page 0 is always given proFragment below, so a restored page-0 fragment is a ProFragment
        // and the cast holds.
        proFragment = pro != null ? (ProFragment) pro : new ProFragment();
        fragments.add(proFragment);
        fragments.add(shop != null ? shop : new ShopFragment());

        MagicIndicator mMagicIndicator = findViewById(R.id.magic_indicator_attention);
        mViewPager = findViewById(R.id.view_pager_attention);
        findViewById(R.id.iv_search_attention).setOnClickListener(this);
        findViewById(R.id.iv_back_attention).setOnClickListener(this);
        tv_edit_attention = findViewById(R.id.tv_edit_attention);
        tv_edit_attention.setOnClickListener(this);

        // Both fragments must be in the list before the adapter is set, since MainAdapter serves
        // pages straight from it.
        mViewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), fragments));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly over the bar's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(14.0f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e81a62"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each title's listener jumps to its own page.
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
                // MODE_WRAP_CONTENT sizes the underline to the title text rather than the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#e81a62"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection to the indicator, so swiping moves the
        // underline and recolours the titles.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // ViewPager clamps an out-of-range "type" to the nearest page, so 5 shows the shops page.
        // A missing extra shows products.
        mViewPager.setCurrentItem(getIntent().getIntExtra("type", 0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_attention:
                finish();
                break;
            case R.id.tv_edit_attention:
                isEdit = !isEdit;
                // Only the products page takes edit mode. On the shops page the toggle still flips
                // the label and proFragment's state.
                proFragment.changeEdit(isEdit);
                tv_edit_attention.setText(isEdit ? "完成" : "编辑");
                break;
            case R.id.iv_search_attention:
                // Page 0 searches products; any other page searches sellers.
                startActivity(new Intent(this, mViewPager.getCurrentItem() == 0 ? ProSearchActivity.class : SellerSearchActivity.class));
                break;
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

    @Override
    public void netWoke() {

    }
}
