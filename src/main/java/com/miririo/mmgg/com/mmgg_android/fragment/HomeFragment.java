/*
 * Home screen that asks the server for its start data, turns the returned categories into a tab
 * strip over a ViewPager of child fragments, and handles the scan and search buttons. initView
 * must run before initData, because the lists and views filled in the network callback are created
 * there. The title list and the fragment list are filled together in the same order, so tab index
 * i and page index i always refer to the same category. A scan button tap goes through a login
 * check and a runtime permission request, then starts a QR scanner whose result comes back through
 * onActivityResult. A scanned http address opens in a web view.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.MainAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.SearchActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.ScaleTransitionPagerTitleView;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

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

public class HomeFragment extends BaseFragment implements View.OnClickListener {


    private ViewPager mViewPager;
    /**
     * Tab titles, kept parallel to list_fragment: the entry at each index labels the page at the
     * same index.
     */
    private List<String> mTitleDataList;
    private MagicIndicator magicIndicator;
    private MainAdapter adapter_fragment;
    /**
     * Pages handed to MainAdapter; filled only once the start data arrives, so the pager stays
     * empty before that or if the request does not succeed.
     */
    private ArrayList<Fragment> list_fragment;

    @Override
    protected void initView() {
        super.initView();
        mViewPager = mRootView.findViewById(R.id.view_pager);
        mTitleDataList = new ArrayList<>();
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        mRootView.findViewById(R.id.tv_saoyisao).setOnClickListener(this);
        magicIndicator = mRootView.findViewById(R.id.magic_indicator);
        list_fragment = new ArrayList<>();
        mRootView.findViewById(R.id.tv_search_home).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        // The pager and indicator are built only inside this callback, so nothing is shown until
        // the response is parsed.
        RequestCenter.get_init(this, null, new JsonCallback<HomeBean>(HomeBean.class) {
            @Override
            public void onSuccess(Response<HomeBean> response) {
                HomeBean bean = response.body();
                // Any other status leaves both lists empty and no adapter is set, so the screen
                // shows no tabs.
                if (bean.status == RequestCenter.SUCCESS) {
                    // Index 0 is always a combined page that gets the whole info object rather
                    // than a single category id.
                    mTitleDataList.add("全部");
                    AllShoreFragment fragment = new AllShoreFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",bean.info);
                    // Also stores the same info under the "home" key in shared preferences, so
                    // other code can read it without another request.
                    SharedPreferencesUtil.putData("home",bean.info);
                    fragment.setArguments(bundle);
                    list_fragment.add(fragment);
                    // Each category adds one title and one page at the same index. For example,
                    // three categories give four titles and four pages, with category k at index
                    // k+1.
                    for (int i = 0; i < bean.info.cate.size(); i++) {
                        mTitleDataList.add(bean.info.cate.get(i).name);
                        ShoreFragment shoreFragment = new ShoreFragment();
                        Bundle shoreBundle = new Bundle();
                        shoreBundle.putString("id", bean.info.cate.get(i).id);
                        shoreBundle.putSerializable("data",bean.info);
                        shoreFragment.setArguments(shoreBundle);
                        list_fragment.add(shoreFragment);
                    }

                    CommonNavigator navigator = new CommonNavigator(mActivity);
                    // Sets where the selected tab settles horizontally when the strip scrolls, a
                    // quarter of the way across from the left.
                    navigator.setScrollPivotX(0.25f);
                    navigator.setAdapter(new CommonNavigatorAdapter() {
                        @Override
                        public int getCount() {
                            // Guards against a null list, although initView always creates it
                            // before this runs.
                            return mTitleDataList == null ? 0 : mTitleDataList.size();
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, final int index) {
                            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                            simplePagerTitleView.setText(mTitleDataList.get(index));
                            simplePagerTitleView.setTextSize(16);
                            // The bold or normal choice is made once, when the view is created,
                            // from its selection state at that moment.
                            if (simplePagerTitleView.isSelected()) {
                                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            } else {
                                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            }
                            simplePagerTitleView.setNormalColor(Color.parseColor("#66ffffff"));
                            simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                            // index is final so each click handler keeps its own position and
                            // moves the pager to the matching page.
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
                            indicator.setRoundRadius(4);
                            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                            indicator.setColors(Color.parseColor("#ffffff"));
                            return indicator;
                        }
                    });
                    magicIndicator.setNavigator(navigator);
                    // Binding keeps the indicator in sync with pager swipes and scroll offsets in
                    // both directions.
                    ViewPagerHelper.bind(magicIndicator, mViewPager);
                    // The offscreen limit equals the page count, so every page stays alive once
                    // created. With four pages the limit is 4.
                    mViewPager.setOffscreenPageLimit(list_fragment.size());
                    // The child fragment manager is used because the pages live inside this
                    // fragment, not directly in the activity.
                    adapter_fragment = new MainAdapter(getChildFragmentManager(), list_fragment);
                    mViewPager.setAdapter(adapter_fragment);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_saoyisao:
                // The permission request is made only for a logged-in user; otherwise a short
                // toast is shown and nothing else happens.
                if (Util.isLogin(getActivity())) {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // On denial the app's system settings page is opened so the
                                    // user can grant the permissions there, and a long toast
                                    // explains why.
                                    Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    Toast.makeText(mActivity, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                                }
                            })
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // On grant the scanner opens with vibration off and the frame
                                    // colour taken from a colour resource, passed through the
                                    // "zxingConfig" extra.
                                    Intent intent = new Intent(mActivity, CaptureActivity.class);
                    /*ZxingConfig是配置类
                     * 这里关闭震动并设置扫描框颜色
                     * */
                                    ZxingConfig config = new ZxingConfig();
                                    config.setShake(false);
                                    config.setReactColor(R.color.color_usuall);
                                    intent.putExtra("zxingConfig", config);
                                    // Request code 11 is the value onActivityResult checks, so
                                    // both places must change together.
                                    startActivityForResult(intent, 11);
                                }
                            }).start();
                } else
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_search_home:
                // Search needs no login or permissions and simply opens SearchActivity.
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
        }
    }
		//扫描二维码回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so the base class sees every result, not only the scan
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or a cancelled scan, fall through with no effect.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                // Only text starting with "http" is opened. Any other scanned text is dropped
                // without a message.
                if (content.startsWith("http")) {
                    // Reads the stored user saved under "user" for its token. Uri.encode escapes
                    // the token before it is appended, so a token "a b" is added as "a%20b".
                    UserBean userBean = SharedPreferencesUtil.getData("user",UserBean.class);
                    // The session token goes only to the app's own server; any other address opens
                    // as scanned.
                    String url = content.startsWith("https://app.shop.example/")
                            ? content + "&token=" + Uri.encode(userBean.token) : content;
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    intent.putExtra("url", url);
                    // An empty title is passed, leaving WebActivity to show no given title.
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        }
    }
}
