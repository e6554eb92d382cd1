/*
 * Shows a two-column, paged grid of products for one category (the "id" argument) and lets the
 * user narrow it with three drop-down filters: sort order, price band and area. Every fetch goes
 * through getShores, which builds the query from the shared page counter p and whichever filter
 * values are set. setData then either replaces the list (when p was 1) or appends to it, and
 * advances p. Pull-to-refresh, a filter pick and the adapter's load-more callback all lead to
 * getShores; refresh and filter picks first reset p to 1. The filter options come from the
 * HomeBean.Home passed as "data", which initArgument reads while building the drop-downs.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.DialogAddressAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.SortZongheAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.callBack.OnMyChildRecycleListener;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridNoDivider;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the three filter labels and the scroll-to-top button itself, through onClick.
 */
public class ShoreFragment extends BaseFragment implements View.OnClickListener {
    private PopupWindow popupWindow_zonghe;
    private PopupWindow popupWindow_price;
    private PopupWindow popupWindow_address;
    private RecyclerView recyclerView_shore;
    private HomeShoreAdapter homeShoreAdapter;
    private List<Product> productList;
    /**
     * Next page to request, starting at 1. It is reset to 1 for a fresh list and advanced only by
     * setData after a successful reply, so a failed page is asked for again on the next load-more.
     */
    private int p = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    private SortZongheAdapter sortZongheAdapter;
    private SortZongheAdapter sortPriceAdapter;
    /**
     * The chosen sort type, price type and area id each stay null until picked, and are then sent
     * with every later request, page after page.
     */
    private String pm;
    private String price;
    private String area;
    /**
     * Category id from the "id" argument, sent as tao_cid on every request.
     */
    private String id;
    private SwipeRefreshLayout swipeRefreshLayout_shores;
    private View view_empty;
    private TextView tv_paixu;
    private TextView tv_price;
    private TextView tv_area;

    @Override
    protected void initView() {
        super.initView();
        id = getArguments().getString("id");
        productList = new ArrayList<>();
        recyclerView_shore = mRootView.findViewById(R.id.recyclerView_shore);
        // Inflated once, not attached, so the adapter can show it whenever a page comes back
        // empty.
        view_empty = getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) mRootView, false);
        mRootView.findViewById(R.id.tv_sort).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_price).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_area).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_top).setOnClickListener(this);

        tv_paixu = mRootView.findViewById(R.id.tv_sort);
        tv_price = mRootView.findViewById(R.id.tv_price);
        tv_area = mRootView.findViewById(R.id.tv_area);
        recyclerView_shore.addItemDecoration(new RecycleGridNoDivider(Util.dip2px(mActivity, 12)));
        swipeRefreshLayout_shores = mRootView.findViewById(R.id.swipeRefreshLayout_shores);
        swipeRefreshLayout_shores.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                p = 1;
                initData();
            }
        });
        // Runs after layout, so the spinner is visible while the first request is in flight; a
        // reply's onFinish turns it off.
        swipeRefreshLayout_shores.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout_shores.setRefreshing(true);
            }
        });
        //获取到数据之前只显示加载界面
        recyclerView_shore.setLayoutManager(new GridLayoutManager(mActivity, 2));
        homeShoreAdapter = new HomeShoreAdapter(R.layout.item_shore_home, productList);
        recyclerView_shore.setAdapter(homeShoreAdapter);
        // Load-more does not reset p. The last successful setData already advanced p, so this call
        // fetches the following page.
        homeShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getShores();
            }
        }, recyclerView_shore);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, GoodsDetialActivity.class);
                intent.putExtra("id", homeShoreAdapter.getItem(position).id);
                startActivity(intent);
            }
        });
        // Runs after the labels and refresh layout are found, because the drop-down handlers write
        // to tv_paixu, tv_price, tv_area and swipeRefreshLayout_shores.
        initArgument();
    }

    /**
     * Builds one PopupWindow per filter from the "data" argument: data.pm.pm for sort,
     * data.pm.pm_price for price and data.pm.pm_area for area. Each pick stores its value in the
     * matching field, updates the label, closes the popup, resets p to 1 and refetches. The sort
     * and price handlers also record the chosen row and turn the spinner on.
     */
    private void initArgument() {
        HomeBean.Home data = (HomeBean.Home) getArguments().getSerializable("data");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sort, (ViewGroup) mRootView, false);
        // The popup is full width, as tall as its content, and focusable (last argument).
        popupWindow_zonghe = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_sort_zonghe);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        sortZongheAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, data.pm.pm);
        recyclerView.setAdapter(sortZongheAdapter);
        sortZongheAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pm = sortZongheAdapter.getItem(position).type;
                tv_paixu.setText(sortZongheAdapter.getItem(position).name);
                // Stores the picked position in the adapter, then redraws every row so the adapter
                // can reflect the new choice.
                sortZongheAdapter.selected = position;
                adapter.notifyDataSetChanged();
                popupWindow_zonghe.dismiss();
                p = 1;
                swipeRefreshLayout_shores.setRefreshing(true);
                getShores();
            }
        });

        // The same layout is inflated again so the price popup gets its own view tree, since an
        // Android view can have only one parent.
        view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sort, (ViewGroup) mRootView, false);
        popupWindow_price = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        recyclerView = view.findViewById(R.id.recyclerView_sort_zonghe);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        sortPriceAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, data.pm.pm_price);
        recyclerView.setAdapter(sortPriceAdapter);
        sortPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tv_price.setText(sortPriceAdapter.getItem(position).name);
                sortPriceAdapter.selected = position;
                price = sortPriceAdapter.getItem(position).type;
                adapter.notifyDataSetChanged();
                popupWindow_price.dismiss();
                p = 1;
                swipeRefreshLayout_shores.setRefreshing(true);
                getShores();
            }
        });
        view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_address, (ViewGroup) mRootView, false);
        popupWindow_address = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        RecyclerView recyclerView_address = view.findViewById(R.id.recyclerview_address_dialog);
        recyclerView_address.setLayoutManager(new LinearLayoutManager(getContext()));
        DialogAddressAdapter addressAdapter = new DialogAddressAdapter(R.layout.item_address_dialog, data.pm.pm_area);
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A top-level area row supplies its own id. A sub-row click (below) supplies the
                // child's id instead, and both go into the same area field.
                ShoreFragment.this.area = addressAdapter.getData().get(position).id;
                popupWindow_address.dismiss();
                tv_area.setText(addressAdapter.getData().get(position).name);
                p = 1;
                getShores();
            }
        });
        addressAdapter.setOnMyChildRecycleListener(new OnMyChildRecycleListener() {
            @Override
            public void onChlidClicked(BaseQuickAdapter adapter, View view, int position, int child) {
                // child indexes the row's sub list: position 2 with child 0 sends the id of
                // sub.get(0) in the third area.
                ShoreFragment.this.area = addressAdapter.getData().get(position).sub.get(child).id;
                tv_area.setText(addressAdapter.getData().get(position).sub.get(child).name);
                popupWindow_address.dismiss();
                p = 1;
                getShores();
            }
        });
        recyclerView_address.setAdapter(addressAdapter);
    }

    @Override
    protected void initData() {
        getShores();
    }

    /**
     * Sends one page request for the current filters. Only p and tao_cid are always present; pm,
     * price and area are added once chosen. For example, p = 3 with only a price picked sends p=3,
     * price and tao_cid.
     */
    public void getShores() {
        Map<String, String> map = new HashMap<>();
        map.put("p", p + "");
        if (pm != null) {
            map.put("pm", pm);
        }
        if (price != null) {
            map.put("price", price);
        }
        if (area != null) {
            map.put("area", area);
        }
        map.put("tao_cid", id);
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.get_pro(this, map, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                if (sent != latest) return;
                ProBean bean = response.body();
                // p is read at reply time. It is still 1 only for a first-page reply, because
                // setData is the only place p moves forward and an overtaken reply has already
                // returned.
                if (bean.status == RequestCenter.SUCCESS) {
                    setData(p == 1, bean.data);
                } else {
                    // A non-success status marks the load-more as failed and leaves p unchanged,
                    // so the same page is requested next time.
                    homeShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error, so the spinner stops whichever way the request
                // ends.
                if (swipeRefreshLayout_shores.isRefreshing()) {
                    swipeRefreshLayout_shores.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                if (sent == latest) homeShoreAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Applies one page: it advances p, shows the empty view for a page with no items, and either
     * replaces the list (refresh) or appends to it. A null data counts as size 0.
     */
    private void setData(boolean isRefresh, List data) {
        // p is advanced even for an empty page, so the next load-more asks for the page after it.
        p++;
        int size = data == null ? 0 : data.size();
        if (size == 0) {
            homeShoreAdapter.setEmptyView(view_empty);
        }
        if (isRefresh) {
            homeShoreAdapter.setNewData(data);
        } else {
            if (size > 0) {
                homeShoreAdapter.addData(data);
            }
            // Applies only to appended pages. Fewer than 20 items turns load-more off, and 20 or
            // more keeps it on, so a page of exactly 20 still leads to one more request.
            if (size < 20) {
                homeShoreAdapter.setEnableLoadMore(false);
            } else {
                homeShoreAdapter.setEnableLoadMore(true);
            }
        }
        // Ends the load-more state in both branches, refresh included.
        homeShoreAdapter.loadMoreComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shore;
    }

    @Override
    public void onClick(View v) {
        // Each label opens its own popup just below itself, and iv_top scrolls smoothly back to
        // the first item.
        switch (v.getId()) {
            case R.id.tv_sort:
                popupWindow_zonghe.showAsDropDown(v);
                break;
            case R.id.tv_price:
                popupWindow_price.showAsDropDown(v);
                break;
            case R.id.tv_area:
                popupWindow_address.showAsDropDown(v);
                break;
            case R.id.iv_top:
                recyclerView_shore.smoothScrollToPosition(0);
                break;
        }
    }
}
