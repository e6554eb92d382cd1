/*
 * Searches a product list with a text box and two dropdown sort menus, showing results in a
 * two-column grid with paging. initViews wires up the list, the search box and the labels, then
 * setArguments builds the two popups from the home data cached in SharedPreferences. The keyboard
 * search action, a menu pick and a scroll to the end all call search. search sends the text
 * together with the chosen pm and price types and the shared page counter. A first-page reply
 * replaces the list, showing an empty view when nothing matched, and later pages are appended.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.miririo.mmgg.com.mmgg_android.adapter.DaifaShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.SortZongheAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.bean.SelectBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridNoDivider;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class DaifaSearchActivity extends BaseActivity {
    private RecyclerView recyclerview_com;
    private DaifaShoreAdapter daifaShoreAdapter;
    /**
     * Cached home data read in initViews; setArguments needs its pm lists to fill both menus.
     */
    private HomeBean.Home home;
    private EditText editText;
    private View view_back,view_empty;
    private TextView tv_sort,tv_price;
    /**
     * Type values of the chosen sort and price entries. They stay null until picked, and until
     * then search sends an empty string for each.
     */
    private String pm,price;
    /**
     * Next page to request; it is reset to 1 before each new search and raised after every
     * successful reply.
     */
    private int page=1;
    private PopupWindow popupWindow_price,popupWindow_zonghe;
    private SortZongheAdapter sortZongheAdapter,sortPriceAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_select;
    }

    @Override
    public void initViews() {
        home= SharedPreferencesUtil.getData("home", HomeBean.Home.class);
        recyclerview_com=findViewById(R.id.recyclerview_com);
        editText=findViewById(R.id.et_search);
        view_back=findViewById(R.id.view_back);
        findViewById(R.id.cancel_search_com).setOnClickListener(this);
        tv_sort=findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(this);
        tv_price=findViewById(R.id.tv_price);
        tv_price.setOnClickListener(this);
        recyclerview_com.setLayoutManager(new GridLayoutManager(this,2));
        recyclerview_com.addItemDecoration(new RecycleGridNoDivider(Util.dip2px(this,12)));
        // Inflated once and given to the adapter only when a first page comes back empty.
        view_empty =getLayoutInflater().inflate(R.layout.view_empty, null, false);
         daifaShoreAdapter=new DaifaShoreAdapter(R.layout.item_shore_home,null);
        recyclerview_com.setAdapter(daifaShoreAdapter);
        daifaShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(DaifaSearchActivity.this, GoodsDetialActivity.class);
                intent.putExtra("id",daifaShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
       // Load-more reuses search, which reads the box at call time, so text edited without
       // pressing search changes what later pages ask for.
       daifaShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
           @Override
           public void onLoadMoreRequested() {
               search();
           }
       },recyclerview_com);
       //搜索框获取焦点，默认
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // view_back is shown only while the box has focus. The search action clears focus,
                // and this listener then hides it again.
                if (hasFocus){
                    view_back.setVisibility(View.VISIBLE);
                }else {
                    view_back.setVisibility(View.GONE);
                }
            }
        });
        //监听搜索 事件
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; returning false leaves other
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // page is reset before search so the reply replaces the list rather than
                    // appending to it.
                    page=1;
                    hideSoftKeyBoard();
                    editText.clearFocus();
                    search();
                    return true;
                }
                return false;
            }
        });
       setArguments();
    }

    /**
     * Builds two focusable popups from the same dialog_sort layout, each with its own
     * SortZongheAdapter: one lists home.pm.pm and the other home.pm.pm_price. It must run after
     * home is loaded, as initViews does.
     */
    public void setArguments(){
        View zongheView= LayoutInflater.from(this).inflate(R.layout.dialog_sort, null,false);
        popupWindow_zonghe=new PopupWindow(zongheView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerViewZonghe=zongheView.findViewById(R.id.recyclerView_sort_zonghe);
        recyclerViewZonghe.setLayoutManager(new LinearLayoutManager(this));
        sortZongheAdapter=new SortZongheAdapter(R.layout.item_sort_zonghe,null);
        recyclerViewZonghe.setAdapter(sortZongheAdapter);
        sortZongheAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The picked entry's type becomes the pm filter. Setting selected and calling
                // notifyDataSetChanged redraws the highlight on the new row. The label then takes
                // the entry's name before a fresh search from page 1.
                pm=((HomeBean.Pm)adapter.getItem(position)).type;
                sortZongheAdapter.selected=position;
                adapter.notifyDataSetChanged();
                popupWindow_zonghe.dismiss();
                page=1;
                tv_sort.setText( sortZongheAdapter.getData().get(position).name);
                search();
            }
        });
        View priceView= LayoutInflater.from(this).inflate(R.layout.dialog_sort, null,false);
        popupWindow_price=new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerViewPrice=priceView.findViewById(R.id.recyclerView_sort_zonghe);
        recyclerViewPrice.setLayoutManager(new LinearLayoutManager(this));
        sortPriceAdapter=new SortZongheAdapter(R.layout.item_sort_zonghe,null);
        recyclerViewPrice.setAdapter(sortPriceAdapter);
        sortPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same flow as the sort menu, but for the price filter and the tv_price label.
                sortPriceAdapter.selected=position;
                price=((HomeBean.Pm)adapter.getItem(position)).type;
                adapter.notifyDataSetChanged();
                popupWindow_price.dismiss();
                page=1;
                tv_price.setText( sortPriceAdapter.getData().get(position).name);
               search();
            }
        });
        sortZongheAdapter.setNewData(home.pm.pm);
        sortPriceAdapter.setNewData(home.pm.pm_price);
    }

    /**
     * Left empty; results load only through search.
     */
    @Override
    public void netWoke() {

    }

    /**
     * Posts p, search, action daifa_list, price and pm to getSelect, then fills or extends the
     * grid from the reply.
     */
    private void search() {
        Map<String,String> map=new HashMap<>();
        map.put("p",page+"");
        map.put("search",editText.getText().toString());
        map.put("action","daifa_list");
        map.put("price",price==null?"":price);
        map.put("pm",pm==null?"":pm);
        RequestCenter.getSelect(this, map, new JsonCallback<SelectBean>(SelectBean.class) {
            @Override
            public void onSuccess(Response<SelectBean> response) {
                SelectBean bean= response.body();
                if (bean.status==RequestCenter.SUCCESS){
                    // On page 1 the list is replaced. When zero items arrive the adapter also gets
                    // view_empty, so the empty layout shows instead of a blank grid.
                    if (page==1){
                        if (bean.data.size()==0){
                            daifaShoreAdapter.setNewData(bean.data);
                            daifaShoreAdapter.setEmptyView(view_empty);
                        }else {
                            daifaShoreAdapter.setNewData(bean.data);
                        }
                    }else {
                        daifaShoreAdapter.addData(bean.data);
                    }
                    // A reply under 20 items ends paging, yet page rises after every successful
                    // reply. After a first page of 20 items, page is 2 and load-more stays on.
                    // After 7 items, loading ends and page is still set to 2.
                    if (bean.data.size()<20){
                        daifaShoreAdapter.loadMoreEnd();
                    }else {
                        daifaShoreAdapter.loadMoreComplete();
                    }
                    page++;
                }else {
                    // A non-success status or a failed request marks load-more as failed and
                    // leaves page unchanged for a retry.
                    daifaShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<SelectBean> response) {
                super.onError(response);
                daifaShoreAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_search_com:
                finish();
                break;
            // Each label opens its popup as a dropdown anchored below the tapped view.
            case R.id.tv_sort:
                popupWindow_zonghe.showAsDropDown(v);
            break;
            case R.id.tv_price:
                popupWindow_price.showAsDropDown(v);
                break;
        }
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true,0.2f).statusBarColor(R.color.color_111).keyboardEnable(true).init();
    }


}
