/*
 * Shows a searchable, paged two-column product list with sort, price and area filters. initViews
 * reads the starting search text from the intent, the search history list and the cached home
 * options from preferences, then builds the list and three popups. The search action, every popup
 * choice and load-more all end in netWoke. netWoke sends the box text, the page and any chosen
 * filters, then replaces the list or appends to it. Searches and filter choices reset page to 1
 * first so the reply replaces the list; load-more keeps page so the reply is appended.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import java.util.List;
import java.util.Map;

public class ProListActivity extends BaseActivity {


    private View view_back;
    private EditText et_search_pro;
    private RecyclerView recyclerview_pro_list;
    /**
     * Read from the "home" preference. setArguments reads its pm lists, so it has to be present
     * when the screen opens.
     */
    private HomeBean.Home home;
    /**
     * The next page to request. 1 means the reply replaces the list. Each successful reply
     * increments it.
     */
    private int page = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    private HomeShoreAdapter homeShoreAdapter;
    /**
     * The text the screen was opened with, replaced by the trimmed box text on each search action.
     * netWoke uses it for the history check.
     */
    private String key;
    private View view_empty;
    /**
     * Search history from "keyspro". netWoke appends new keys to it.
     */
    private List<String> list_key;

    private PopupWindow popupWindow_zonghe;
    private SortZongheAdapter sortZongheAdapter;
    /**
     * The sort type from the chosen item. It stays null until a choice is made, and netWoke sends
     * "pm" only when it is set. Once chosen it is kept for later searches.
     */
    private String pm;
    private TextView tv_area;
    private TextView tv_price;
    private TextView tv_sort;
    private SortZongheAdapter sortPriceAdapter;
    private DialogAddressAdapter addressAdapter;

    /**
     * area and price follow the same rule as pm. Each is sent only after a popup choice, and then
     * kept.
     */
    private String area;
    private String price;
    private PopupWindow popupWindow_price;
    private PopupWindow popupWindow_address;


    @Override
    public void initViews() {
        key = getIntent().getStringExtra("key");
        list_key = SharedPreferencesUtil.getListData("keyspro", String.class);
        home = SharedPreferencesUtil.getData("home", HomeBean.Home.class);
        view_back = findViewById(R.id.view_back);
        recyclerview_pro_list = findViewById(R.id.recyclerview_pro_list);
        et_search_pro = findViewById(R.id.et_search_pro);
        tv_area = findViewById(R.id.tv_area);
        tv_price = findViewById(R.id.tv_price);
        tv_sort = findViewById(R.id.tv_sort);
        if(key!=null){
            et_search_pro.setText(key);
        }
        // The back overlay view_back is visible only while the search box has focus.
        et_search_pro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    view_back.setVisibility(View.VISIBLE);
                }else {
                    view_back.setVisibility(View.GONE);
                }
            }
        });

        // The search action resets page, takes the trimmed text as key, hides the keyboard and
        // clears focus, which hides view_back through the focus listener. It then reloads.
        et_search_pro.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    page = 1;
                    key = et_search_pro.getText().toString().trim();
                    hideSoftKeyBoard();
                    et_search_pro.clearFocus();
                    netWoke();
                    return true;
                }
                return false;
            }
        });

        // Inflated once and reused as the adapter's empty view whenever the first page comes back
        // empty.
        view_empty = getLayoutInflater().inflate(R.layout.view_empty, null, false);


        //商品列表
        recyclerview_pro_list.setLayoutManager(new GridLayoutManager(this, 2));
        // Adds 12dp spacing between grid items, converted to pixels for this screen's density.
        recyclerview_pro_list.addItemDecoration(new RecycleGridNoDivider(Util.dip2px(this, 12)));
        homeShoreAdapter = new HomeShoreAdapter(R.layout.item_shore_home, null);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ProListActivity.this, GoodsDetialActivity.class);
                // Opens the detail screen with the tapped item's id under "id".
                intent.putExtra("id",homeShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
        recyclerview_pro_list.setAdapter(homeShoreAdapter);
        // Load-more calls netWoke with page unchanged, so the reply is added after the current
        // items.
        homeShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                netWoke();
            }
        },recyclerview_pro_list);

        //排序
        View viewSort = LayoutInflater.from(this).inflate(R.layout.dialog_sort, null, false);
        // true makes the popup focusable.
        popupWindow_zonghe = new PopupWindow(viewSort, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RecyclerView recyclerView_sort_zonghe = viewSort.findViewById(R.id.recyclerView_sort_zonghe);
        recyclerView_sort_zonghe.setLayoutManager(new LinearLayoutManager(this));
        sortZongheAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, null);
        recyclerView_sort_zonghe.setAdapter(sortZongheAdapter);
        sortZongheAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the chosen type as pm and marks the row as selected. Redrawing the
                // adapter moves the highlight. Resetting page makes the new sort replace the list.
                pm = sortZongheAdapter.getData().get(position).type;
                sortZongheAdapter.selected = position;
                adapter.notifyDataSetChanged();
                popupWindow_zonghe.dismiss();
                page = 1;
                tv_sort.setText(sortZongheAdapter.getData().get(position).name);
                netWoke();
            }
        });

        findViewById(R.id.tv_sort).setOnClickListener(this);
        findViewById(R.id.tv_price).setOnClickListener(this);
        findViewById(R.id.tv_area).setOnClickListener(this);
        findViewById(R.id.iv_back_search_pro).setOnClickListener(this);


        //价格排序
        View viewSort_price = LayoutInflater.from(this).inflate(R.layout.dialog_sort, null, false);
        popupWindow_price = new PopupWindow(viewSort_price, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerView_sort_price_zonghe = viewSort_price.findViewById(R.id.recyclerView_sort_zonghe);
        recyclerView_sort_price_zonghe.setLayoutManager(new LinearLayoutManager(this));
        sortPriceAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, null);
        recyclerView_sort_price_zonghe.setAdapter(sortPriceAdapter);
        sortPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sets price from the chosen type and shows its name on tv_price. As with sorting,
                // page is reset so the list is replaced.
                sortPriceAdapter.selected = position;
                price = sortPriceAdapter.getData().get(position).type;
                tv_price.setText(sortPriceAdapter.getData().get(position).name);
                adapter.notifyDataSetChanged();
                popupWindow_price.dismiss();
                page = 1;
                netWoke();
            }
        });

        //地址弹窗
        View viewSort_address = LayoutInflater.from(this).inflate(R.layout.dialog_address, null, false);
        popupWindow_address = new PopupWindow(viewSort_address, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerview_address_dialog = viewSort_address.findViewById(R.id.recyclerview_address_dialog);
        recyclerview_address_dialog.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new DialogAddressAdapter(R.layout.item_address_dialog, null);
        // Tapping a child view of a top-level row picks that area's id. The separate nested
        // listener below picks a sub-area through parent and child positions. Both show the name
        // on tv_area and reload from page 1.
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
        addressAdapter.setOnMyChildRecycleListener(new OnMyChildRecycleListener() {
            @Override
            public void onChlidClicked(BaseQuickAdapter adapter, View view, int parentPosition, int childPostion) {
                area = addressAdapter.getData().get(parentPosition).sub.get(childPostion).id;
                tv_area.setText(addressAdapter.getData().get(parentPosition).sub.get(childPostion).name);
                popupWindow_address.dismiss();
                page = 1;
                netWoke();
            }
        });
        recyclerview_address_dialog.setAdapter(addressAdapter);






        // Runs after all three adapters exist, since it fills them.
        setArguments();

    }

    /**
     * Fills the popups from home.pm: pm goes to the sort list, pm_price to the price list and
     * pm_area to the area list.
     */
    public void setArguments() {
        sortZongheAdapter.setNewData(home.pm.pm);
        sortPriceAdapter.setNewData(home.pm.pm_price);
        addressAdapter.setNewData(home.pm.pm_area);
    }

    @Override
    public void netWoke() {
        Map<String,String > map = new HashMap<>();
        // The request uses the box's current text, while the history check below uses key, the
        // text this screen was opened with or last searched from the box.
        map.put("search", et_search_pro.getText().toString());
        // The page is sent as text under "p".
        map.put("p",page+"");
        if(pm!=null){
            map.put("pm",pm);
        }
        if(price!=null){
            map.put("price",price);
        }
        if(area!=null){
            map.put("area",area);
        }
        // Each key goes into the "keyspro" list once; the list is written back to preferences only
        // when it grows. Without a key (no search yet) nothing is recorded.
        if(!TextUtils.isEmpty(key) && !list_key.contains(key)){
            list_key.add(key);
            SharedPreferencesUtil.putListData("keyspro", list_key);
        }
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.searchPro(this, map, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                if (sent != latest) return;
                ProBean body = response.body();
                if(body.status == RequestCenter.SUCCESS){

                    // The empty view is set only when the first page has no items. setNewData with
                    // an empty list then lets it show.
                    if(body.data.size() == 0 && page == 1){
                        homeShoreAdapter.setEmptyView(view_empty);
                    }
                    // Page 1 replaces the list, and any later page is appended. page rises after
                    // every successful reply, so the next load-more asks for the following page.
                    if(page == 1){
                        homeShoreAdapter.setNewData(body.data);
                    }
                    else {
                        homeShoreAdapter.addData(body.data);
                    }
                    homeShoreAdapter.loadMoreComplete();
                    page++;
                    // Fewer than 20 items means the last page. Example: page 1 returns 20 items,
                    // so page becomes 2 and load-more stays on. Page 2 returns 7 items, which are
                    // appended, page becomes 3 and load-more ends.
                    if(body.data.size()<20){
                        homeShoreAdapter.loadMoreEnd();
                    }else {
                        homeShoreAdapter.setEnableLoadMore(true);
                    }
                }else {
                    // A non-success status marks load-more as failed and leaves page unchanged, so
                    // a retry asks for the same page.
                    homeShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                // Only a failure of the latest request marks load-more as failed.
                if (sent == latest) homeShoreAdapter.loadMoreFail();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each filter label opens its popup directly below itself. The back icon closes the
        // screen.
        switch (v.getId()){
            case R.id.iv_back_search_pro:
                finish();
                break;
            case R.id.tv_sort:
                popupWindow_zonghe.showAsDropDown(v);
                break;
            case R.id.tv_price:
                popupWindow_price.showAsDropDown(v);
                break;
            case R.id.tv_area:
                popupWindow_address.showAsDropDown(v);
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sets dark status bar icons.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_list;
    }
}
