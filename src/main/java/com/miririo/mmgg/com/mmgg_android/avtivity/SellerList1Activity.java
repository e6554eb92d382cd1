/*
 * Searches sellers by the text in the search field and lists them page by page through
 * RequestCenter.homeSeller. A keyboard search action resets page to 1 and calls netWoke, and the
 * load-more listener calls netWoke again for later pages. page is the only state shared between
 * these calls and the reply handler. Tapping a row opens SellerActivity, passing the row's s_id as
 * its "id" extra. The back view shows only while the search field has focus.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.SearchSellerAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.SearchResultBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 厂家搜索列表  获取焦点显示返回键
 */

public class SellerList1Activity extends BaseActivity {
    private EditText editText;
    private RecyclerView recyclerview_seller_list;
    private SearchSellerAdapter searchSellerAdapter;
    private View view_empty;
    private View view_back;
    /**
     * Next page to request. A search resets it to 1 so the reply replaces the list.
     */
    private int page=1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_seller_list1;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back_seller_list).setOnClickListener(this);
        editText = findViewById(R.id.tv_search_home);
        view_back=findViewById(R.id.view_back);
        // Inflated without a parent so the adapter can show it whenever its list is empty.
        view_empty = getLayoutInflater().inflate(R.layout.view_empty, null, false);
        recyclerview_seller_list = findViewById(R.id.recyclerview_seller_list);
        recyclerview_seller_list.setLayoutManager(new LinearLayoutManager(this));
        searchSellerAdapter = new SearchSellerAdapter(R.layout.item_seller_search, null);
        searchSellerAdapter.setEmptyView(view_empty);
        recyclerview_seller_list.setAdapter(searchSellerAdapter);
        searchSellerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                netWoke();
            }
        },recyclerview_seller_list);
        searchSellerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SellerList1Activity.this, SellerActivity.class);
                intent.putExtra("id",searchSellerAdapter.getData().get(position).s_id);
                startActivity(intent);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The back view follows the field's focus. A search clears focus, which hides it
                // again.
                if (hasFocus){
                    view_back.setVisibility(View.VISIBLE);
                }else{
                    view_back.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Requiring a non-null event limits this to actions that arrive with a key event.
                // Returning true marks the action handled.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                    // Resetting page before the request makes the reply replace the old results,
                    // and hiding the keyboard and clearing focus also hide the back view.
                    page=1;
                    hideSoftKeyBoard();
                    editText.clearFocus();
                    netWoke();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_seller_list:
                finish();
                break;
        }
    }

    @Override
    public void netWoke() {
        Map<String,String >map=new HashMap<>();
        map.put("p",page+"");
        // The field's text is sent as typed, untrimmed; an empty field still sends a request.
        map.put("search",editText.getText().toString());
        RequestCenter.homeSeller(this, map, new JsonCallback<SearchResultBean>(SearchResultBean.class) {
            @Override
            public void onSuccess(Response<SearchResultBean> response) {
                SearchResultBean bean = response.body();
                if (bean.status==RequestCenter.SUCCESS){
                    // Page 1 replaces the list (the empty view shows when it comes back empty);
                    // later pages append.
                    if (page==1){
                        searchSellerAdapter.setNewData(bean.data);
                    }else {
                        searchSellerAdapter.addData(bean.data);
                    }
                    // Fewer than 20 results end paging. page still advances after every success,
                    // so 20 results on page 1 make the next load-more ask for p=2.
                    if (bean.data.size()<20){
                        searchSellerAdapter.loadMoreEnd();
                    }else {
                        searchSellerAdapter.loadMoreComplete();
                    }
                    page++;

                }else{
                    // A non-success status keeps the list and page, and marks load-more failed so
                    // the footer offers a retry.
                    searchSellerAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<SearchResultBean> response) {
                super.onError(response);
                searchSellerAdapter.loadMoreFail();
            }
        });

    }
}
