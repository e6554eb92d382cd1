/*
 * Shows a seller's goods in a paged two-column grid that can be narrowed by a general sort, a
 * price order and an area. The filter choices come from the HomeBean.Home cached under "home",
 * which setArguments loads into three popup lists. Picking an entry stores its value in pm, price
 * or area, updates the matching header label, resets page to 1 and calls netWoke. netWoke sends
 * action "seller_sell" with whichever filters are set and the page number. Page 1 replaces the
 * grid and later pages append to it. Pull-to-refresh restarts at page 1, load-more asks for the
 * next page, and the counter latest drops replies a newer request has overtaken.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.DialogAddressAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.SortZongheAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.callBack.OnMyChildRecycleListener;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridNoDivider;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

//   卖家全部宝贝列表
public class FactoryGoodActivity extends BaseActivity {


    /**
     * Filter choices read from the cache in initViews; only setArguments uses them.
     */
    private HomeBean.Home home;
    private SwipeRefreshLayout swipeRefreshLayout_factory;
    private RecyclerView recyclerview_factory;
    private HomeShoreAdapter homeShoreAdapter;
    /**
     * Next page to ask for; 1 means the reply replaces the grid. It advances only after a
     * successful, current reply.
     */
    private int page = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    private TextView tv_area;
    private TextView tv_price;
    private TextView tv_sort;
    private View view_back;
    private PopupWindow popupWindow_zonghe;
    private PopupWindow popupWindow_price;
    /**
     * The sort and price popups each use their own instance of this adapter, and selected holds
     * the index of the highlighted row.
     */
    private SortZongheAdapter sortZongheAdapter;
    private SortZongheAdapter sortPriceAdapter;
    private DialogAddressAdapter addressAdapter;
    private PopupWindow popupWindow_address;
    /**
     * The three filter values start as null, and netWoke leaves out any that are still null; no
     * shown code sets one back to null.
     */
    private String pm;
    private String price;
    private String area;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    @Override
    public void initViews() {
        //  获取首页的一些筛选数据
        home = SharedPreferencesUtil.getData("home", HomeBean.Home.class);
        recyclerview_factory = findViewById(R.id.recyclerview_factory);
        tv_area = findViewById(R.id.tv_area);
        tv_price = findViewById(R.id.tv_price);
        tv_sort = findViewById(R.id.tv_sort);
        view_back = findViewById(R.id.view_back);

        swipeRefreshLayout_factory = findViewById(R.id.swipeRefreshLayout_factory);

        //   下拉刷新  上拉加载 设置
        swipeRefreshLayout_factory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page makes the reply replace the grid instead of appending to it.
                page = 1;
                netWoke();
            }
        });

        // Two columns, with 12 dp between cells converted to pixels for the decoration.
        recyclerview_factory.setLayoutManager(new GridLayoutManager(this,2));
        homeShoreAdapter = new HomeShoreAdapter(R.layout.item_shore_home, null);
        recyclerview_factory.addItemDecoration(new RecycleGridNoDivider(Util.dip2px(this, 12)));
        recyclerview_factory.setAdapter(homeShoreAdapter);
        //   点击商品
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FactoryGoodActivity.this, GoodsDetialActivity.class);
                // The detail screen gets the tapped item's id under the "id" key.
                intent.putExtra("id", homeShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });

        homeShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page was already advanced by the last successful reply, so this asks for the
                // following one.
                netWoke();  //  加载下一页
            }
        }, recyclerview_factory);

        //  综合排序
        View zongheView = LayoutInflater.from(FactoryGoodActivity.this).inflate(R.layout.dialog_sort, null, false);
        // The final true makes the popup focusable while it is shown.
        popupWindow_zonghe = new PopupWindow(zongheView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerView_sort_zonghe = zongheView.findViewById(R.id.recyclerView_sort_zonghe);
        recyclerView_sort_zonghe.setLayoutManager(new LinearLayoutManager(this));
        sortZongheAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, null);
        recyclerView_sort_zonghe.setAdapter(sortZongheAdapter);
        sortZongheAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen entry's type is the value sent as pm.
                pm = ((HomeBean.Pm)adapter.getItem(position)).type;

                sortZongheAdapter.selected = position;
                // Redraws the list so the highlight moves to the new selected row.
                adapter.notifyDataSetChanged();
                popupWindow_zonghe.dismiss();
                tv_sort.setText(sortZongheAdapter.getData().get(position).name);
                page = 1;
                netWoke();
            }
        });
        //   单击排序
        findViewById(R.id.tv_sort).setOnClickListener(this);
        findViewById(R.id.tv_price).setOnClickListener(this);
        findViewById(R.id.tv_area).setOnClickListener(this);
        findViewById(R.id.iv_back_search_pro).setOnClickListener(this);
        //  价格排序
        View priceView = LayoutInflater.from(FactoryGoodActivity.this).inflate(R.layout.dialog_sort, null, false);
        popupWindow_price = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The price popup inflates the same dialog_sort layout, so its list keeps the id
        // recyclerView_sort_zonghe.
        RecyclerView recyclerView_sort_price = priceView.findViewById(R.id.recyclerView_sort_zonghe);
        recyclerView_sort_price.setLayoutManager(new LinearLayoutManager(this));
        sortPriceAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, null);
        recyclerView_sort_price.setAdapter(sortPriceAdapter);
        sortPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                sortPriceAdapter.selected = position;
                price = ((HomeBean.Pm)adapter.getItem(position)).type;
                adapter.notifyDataSetChanged();
                tv_price.setText(sortPriceAdapter.getData().get(position).name);
                popupWindow_price.dismiss();
                page = 1;
                netWoke();
            }
        });
        //  地址
        View addressView = LayoutInflater.from(FactoryGoodActivity.this).inflate(R.layout.dialog_address, null, false);
        popupWindow_address = new PopupWindow(addressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerview_address = addressView.findViewById(R.id.recyclerview_address_dialog);
        recyclerview_address.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new DialogAddressAdapter(R.layout.item_address_dialog, null);
        // A child click on a top-level area row picks that area's own id.
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                area = addressAdapter.getData().get(position).id;
                popupWindow_address.dismiss();
                tv_area.setText(addressAdapter.getData().get(position).name);
                page = 1;
                netWoke();
            }
        });
        // A click inside a row's nested list picks the sub-area at children_pos under the row at
        // member_pos.
        addressAdapter.setOnMyChildRecycleListener(new OnMyChildRecycleListener() {
            @Override
            public void onChlidClicked(BaseQuickAdapter adapter, View view, int member_pos, int children_pos) {
                area = addressAdapter.getData().get(member_pos).sub.get(children_pos).id;
                popupWindow_address.dismiss();
                page = 1;
                tv_area.setText(addressAdapter.getData().get(member_pos).sub.get(children_pos).name);
                netWoke();
            }
        });
        recyclerview_address.setAdapter(addressAdapter);

        // Called last, after the three popup adapters it fills have been created.
        setArguments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_factory_good;
    }

    public void setArguments() {
        // Each popup is filled from its own list in home.pm: pm for sort, pm_price for price,
        // pm_area for area.
        sortZongheAdapter.setNewData(home.pm.pm);
        sortPriceAdapter.setNewData(home.pm.pm_price);
        addressAdapter.setNewData(home.pm.pm_area);
    }

    @Override
    public void netWoke() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "seller_sell");
        if (pm != null){
            map.put("pm", pm);
        }
        if (price != null){
            map.put("price", price);
        }
        if (area != null){
            map.put("area", area);
        }
        // The page is sent as the string p; for example, the first request after a refresh sends
        // "1".
        map.put("p", page + "");
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;

        RequestCenter.getFactory(FactoryGoodActivity.this, map, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                if (sent != latest) return;
                ProBean proBean = response.body();
                if (proBean.status == RequestCenter.SUCCESS){
                    // Page 1 replaces the grid, covering refresh and every filter change; any
                    // other page appends to it.
                    if (page == 1){
                        homeShoreAdapter.setNewData(proBean.data);
                    }else {
                        homeShoreAdapter.addData(proBean.data);
                    }
                    homeShoreAdapter.loadMoreComplete();
                    // For example, after the page 1 reply page becomes 2, so the next load-more
                    // asks for page 2.
                    page++;
                    // A page with fewer than 20 items is treated as the last; 13 items end
                    // load-more, while exactly 20 keep it on.
                    if (proBean.data.size() < 20){
                        homeShoreAdapter.loadMoreEnd();
                    }else {
                        homeShoreAdapter.setEnableLoadMore(true);
                    }
                }else {
                    // A non-success status leaves page unchanged, so a retried load-more asks for
                    // the same page again.
                    homeShoreAdapter.loadMoreFail();
                }
            }
            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                if (sent == latest) homeShoreAdapter.loadMoreFail();
            }
            //    无论网络成功还是失败 执行以下代码 相当于finally
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh spinner after any reply, success or error.
                if (swipeRefreshLayout_factory.isRefreshing()){
                    swipeRefreshLayout_factory.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each header label opens its popup directly below itself; the back icon closes the
        // screen.
        switch (v.getId()){
            case R.id.iv_back_search_pro:
                finish();
                break;
            case R.id.tv_sort:
                //    综合排序
                popupWindow_zonghe.showAsDropDown(v);
                break;
            case R.id.tv_price:
                //    价格排序
                popupWindow_price.showAsDropDown(v);
                break;
            case R.id.tv_area:
                //    地区排序
                popupWindow_address.showAsDropDown(v);
                break;
        }
    }
}
