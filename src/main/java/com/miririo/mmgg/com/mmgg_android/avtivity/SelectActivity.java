/*
 * Shows a paged two-column grid of items fetched with action "daifa_list", under a header that
 * holds a banner and two filter buttons. The filter options come from a HomeBean.Home object read
 * from SharedPreferences at start. Each filter opens its own popup list, and a pick stores its
 * type in pm or price, resets page to 1 and reloads. netWoke handles the first load, load-more and
 * every filter change, tagging each request with a sequence number so that only the newest reply
 * touches the adapter.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.DaifaShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.SortZongheAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;
import com.miririo.mmgg.com.mmgg_android.bean.SelectBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.GlideImageLoader;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridDivider;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.HashMap;
import java.util.Map;

public class SelectActivity extends BaseActivity {

    private RecyclerView recyclerview_seller_list;
    private LinearLayout parent;
    private DaifaShoreAdapter daifaShoreAdapter;
    private View view_head;
    private Banner banner;
    /**
     * Type of the chosen price option; it stays null until a pick and is then sent as an empty
     * string.
     */
    private String price;
    /**
     * Cached home data that supplies both filter option lists.
     */
    private HomeBean.Home  home;

    @Override
    public void initViews() {
        // Read first because setArguments, at the end of initViews, fills the filter lists from
        // it; the code expects it and its pm field to be non-null.
        home = SharedPreferencesUtil.getData("home",HomeBean.Home.class);
        findViewById(R.id.iv_back_seller_list).setOnClickListener(this);
        tv_search_home = findViewById(R.id.tv_search_home);
        findViewById(R.id.iv_top).setOnClickListener(this);
        tv_search_home.setOnClickListener(this);
        parent = findViewById(R.id.ll_daifa);
        // The adapter shows this view when its data is empty; the header below is inflated against
        // parent only for layout params and is not attached to it here.
        view_empty = getLayoutInflater().inflate(R.layout.view_empty, null, false);
        view_head = getLayoutInflater().inflate(R.layout.head_daifa, parent, false);
        view_head.findViewById(R.id.tv_price).setOnClickListener(this);
        view_head.findViewById(R.id.tv_sort).setOnClickListener(this);
        banner = view_head.findViewById(R.id.banner_youxuan);
        banner.setImageLoader(new GlideImageLoader());
        tv_price = view_head.findViewById(R.id.tv_price);
        tv_sort = view_head.findViewById(R.id.tv_sort);
        recyclerview_seller_list = findViewById(R.id.recyclerview_seller_list);
        // Two columns, with a 12dp gap converted to pixels for the screen density.
        recyclerview_seller_list.setLayoutManager(new GridLayoutManager(this, 2));
        daifaShoreAdapter = new DaifaShoreAdapter(R.layout.item_shore_home, null);
        recyclerview_seller_list.addItemDecoration(new RecycleGridDivider(Util.dip2px(this, 12)));
        // The header becomes the first row of the grid, so the banner and the filter buttons
        // scroll with the items.
        daifaShoreAdapter.addHeaderView(view_head);
        daifaShoreAdapter.setEmptyView(view_empty);
        recyclerview_seller_list.setAdapter(daifaShoreAdapter);
        // Load-more reuses netWoke, and the page field decides whether the reply appends or
        // replaces.
        daifaShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                netWoke();
            }
        }, recyclerview_seller_list);
        daifaShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(SelectActivity.this, GoodsDetialActivity.class);
                intent.putExtra("id", daifaShoreAdapter.getData().get(i).id);
                startActivity(intent);
            }
        });

        View sortView = LayoutInflater.from(this).inflate(R.layout.dialog_sort, parent,false);
        // Each popup inflates its own copy of dialog_sort, so the two popups have separate lists
        // and adapters.
        popupWindow_zonghe = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RecyclerView sortRecyclerView = sortView.findViewById(R.id.recyclerView_sort_zonghe);
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sortZongheAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, null);
        sortRecyclerView.setAdapter(sortZongheAdapter);
        sortZongheAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Stores the option's type as the pm filter, marks the row as selected, redraws
                // the list, and restarts from page 1 so the reply replaces the grid instead of
                // appending to it.
                pm = ((HomeBean.Pm)baseQuickAdapter.getItem(i)).type;
                sortZongheAdapter.selected = i;
                baseQuickAdapter.notifyDataSetChanged();
                popupWindow_zonghe.dismiss();
                page = 1;
                tv_sort.setText(sortZongheAdapter.getData().get(i).name);
                netWoke();
            }
        });

        View priceView = LayoutInflater.from(this).inflate(R.layout.dialog_sort, parent,false);
        popupWindow_price = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RecyclerView priceRecyclerView = priceView.findViewById(R.id.recyclerView_sort_zonghe);
        priceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sortPriceAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, null);
        priceRecyclerView.setAdapter(sortPriceAdapter);
        sortPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Same flow as the sort popup, but it writes to price instead of pm; the other
                // filter keeps its value, so both are sent together.
                sortPriceAdapter.selected = i;
                price = ((HomeBean.Pm)baseQuickAdapter.getItem(i)).type;
                baseQuickAdapter.notifyDataSetChanged();
                popupWindow_price.dismiss();
                page = 1;
                tv_price.setText(sortPriceAdapter.getData().get(i).name);
                netWoke();
            }
        });
        setArguments();
    }

    public void setArguments(){
        // pm feeds the sort popup and pm_price the price popup.
        sortZongheAdapter.setNewData(home.pm.pm);
        sortPriceAdapter.setNewData(home.pm.pm_price);
    }
    /**
     * Next page to request, starting at 1 and advanced only after a successful reply.
     */
    private int page = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    /**
     * Type of the chosen sort option; it stays null until chosen and is then sent as an empty
     * string.
     */
    private String pm;

    @Override
    public void netWoke() {
        Map<String, String> map = new HashMap<>();
        // Example: after a first reply of 20 items, page is 2, so the next load-more sends p=2.
        map.put("p", page + "");
        map.put("action", "daifa_list");
        map.put("price", price==null?"":price);
        map.put("pm", pm==null?"":pm);
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.getSelect(this, map, new JsonCallback<SelectBean>(SelectBean.class) {
            @Override
            public void onSuccess(Response<SelectBean> response) {
                // Example: a load-more for page 2 is still in flight when a sort pick sets page to
                // 1 and sends request 3; the late page-2 reply carries sent 2, which differs from
                // latest 3, so it is ignored.
                if (sent != latest) return;
                SelectBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    // Page 1 replaces the grid and restarts the banner with this reply's images;
                    // later pages only append.
                    if (page == 1) {
                        daifaShoreAdapter.setNewData(bean.data);
                        banner.setImages(bean.banner);
                        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        banner.start();
                    } else {
                        daifaShoreAdapter.addData(bean.data);
                    }
                    // A page of fewer than 20 items is taken as the last one: a reply of 20 items
                    // keeps load-more on, and a reply of 7 items ends it.
                    if (bean.data.size() < 20) {
                        daifaShoreAdapter.loadMoreEnd();
                    } else {
                        daifaShoreAdapter.loadMoreComplete();
                    }
                    // page is only incremented here, so after a failure the next attempt asks for
                    // the same page again.
                    page++;
                } else {
                    // A non-success status leaves page unchanged, so a retry refetches the same
                    // page.
                    daifaShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<SelectBean> response) {
                super.onError(response);
                // Stale failures are ignored as well, so they cannot mark the newer load as
                // failed.
                if (sent == latest) daifaShoreAdapter.loadMoreFail();
            }
        });

    }

    private View view_empty;
    /**
     * Separate adapters for the sort and price popups; each one keeps its own selected row.
     */
    private SortZongheAdapter sortZongheAdapter,sortPriceAdapter;
    private TextView tv_sort;
    private TextView tv_price,tv_search_home;
    private PopupWindow popupWindow_zonghe,popupWindow_price;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_seller_list:
                finish();
                break;
            case R.id.iv_top:
                // Scrolls back to the first position, which is the header with the banner.
                recyclerview_seller_list.smoothScrollToPosition(0);
                break;
            case R.id.tv_sort:
                // Each popup drops down beneath the header button that opened it.
                popupWindow_zonghe.showAsDropDown(view);
                break;
            case R.id.tv_price:
                popupWindow_price.showAsDropDown(view);
                break;
            case R.id.tv_search_home:
                // The search field on this screen acts only as a button that opens
                // DaifaSearchActivity.
                startActivity(new Intent(this,DaifaSearchActivity.class));
                break;
        }

    }


    protected void initImmersionBar() {
        // Runs the base setup first, then passes the toolbar to titleBar for the immersive status
        // bar.
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select;
    }

}
