/*
 * Searches the products of one seller, whose id comes from the intent extra "id". Nothing loads at
 * start because netWoke is empty. Pressing the keyboard search key resets page to 1 and calls
 * search, which sends the seller id, the page and the trimmed query to
 * RequestCenter.serachInSeller. The adapter's load-more listener shares the page field and calls
 * search again for the next page. Results fill a two-column grid, and a tap opens
 * GoodsDetialActivity for that product.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.GoodSellerAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.bean.SearchInSellerBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopSearchActivity extends BaseActivity {
    private GoodSellerAdapter homeShoreAdapter;
    private int page = 1;
    private EditText et_search;
    private String id;
    private View view_back;
    private RecyclerView recyclerview_com;

    @Override
    public void initViews() {
        id = getIntent().getStringExtra("id");
        recyclerview_com = findViewById(R.id.recyclerview_com);
        recyclerview_com.setLayoutManager(new GridLayoutManager(this, 2));
        homeShoreAdapter = new GoodSellerAdapter(R.layout.item_shore_seller, null);
        recyclerview_com.setAdapter(homeShoreAdapter);
        view_back = findViewById(R.id.view_back);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShopSearchActivity.this, GoodsDetialActivity.class);
                intent.putExtra("id", homeShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
        homeShoreAdapter.setOnLoadMoreListener(
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        search();
                    }
                }, recyclerview_com);
        findViewById(R.id.cancel_search_com).setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        // Shows view_back only while the search box has focus; the search action clears focus,
        // which hides it again.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    view_back.setVisibility(View.VISIBLE);
                else
                    view_back.setVisibility(View.GONE);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resetting page before searching makes a new query replace the grid instead
                    // of appending to the previous query's results.
                    page = 1;
                    hideSoftKeyBoard();
                    et_search.clearFocus();
                    search();

                    return true;
                }
                return false;
            }
        });
    }

    public void search() {
        Map<String, String> map = new HashMap<>();
        map.put("s_id", id);
        map.put("p", page + "");
     // The dialog appears only for a first page, so load-more requests show none; onFinish calls
     // dismiss after every request.
     if (page==1)  loadingDialog.show();
        // The query is read at request time, so load-more uses whatever text the box holds at that
        // moment.
        map.put("search", et_search.getText().toString().trim());
        RequestCenter.serachInSeller(this, map, new JsonCallback<SearchInSellerBean>(SearchInSellerBean.class) {
            @Override
            public void onSuccess(Response<SearchInSellerBean> response) {
                if (response.body().status == RequestCenter.SUCCESS) {
                  List<Product> data=  response.body().data;
                    if (page == 1) {
                        homeShoreAdapter.setNewData(data);
                    } else {
                        homeShoreAdapter.addData(data);
                    }
                    // Fewer than 20 results means there is no further page; for example, 20
                    // results move page to 2, while 5 results end loading.
                    if (data.size() < 20) {
                        homeShoreAdapter.loadMoreEnd();
                    } else {
                        page++;
                        homeShoreAdapter.loadMoreComplete();
                    }
                } else {
                    // A non-success status marks the load as failed and leaves page unchanged, so
                    // the next load-more repeats the same page.
                    homeShoreAdapter.loadMoreFail();
                }

            }

            @Override
            public void onError(Response<SearchInSellerBean> response) {
                super.onError(response);
                homeShoreAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled here, and it closes the search screen.
        switch (v.getId()) {
            case R.id.cancel_search_com:
                finish();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_111)
                .keyboardEnable(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_com;
    }
}
