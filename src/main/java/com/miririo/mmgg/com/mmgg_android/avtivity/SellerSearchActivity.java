/*
 * Searches the shops the user follows and lets the user unfollow one from its row. The list starts
 * empty. A query is sent only when the keyboard search action resets page to 1 and calls search,
 * and the adapter's load-more callback calls search again for the following pages. Each success
 * advances the shared page counter. Tapping a row opens that shop's page, while a child-view tap
 * sends an unlove request through cancelLove, which removes the row once the server agrees.
 * netWoke is left empty here.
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
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.AttentionSellerAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.SearchResultBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class SellerSearchActivity extends BaseActivity {

    private AttentionSellerAdapter publishAdapter;
    private RecyclerView recyclerView;
    /**
     * Next page for search; reset to 1 by the search action and incremented only after a
     * successful response.
     */
    private int page = 1;
    private EditText et_search;
    private View view_back;
    private View view_empty;

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerview_com);
        findViewById(R.id.cancel_search_com).setOnClickListener(this);
        view_back = findViewById(R.id.view_back);
        view_empty = getLayoutInflater()
                .inflate(R.layout.view_empty, null, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created with no data; rows arrive only from search responses.
        publishAdapter = new AttentionSellerAdapter(R.layout.item_seller_attention, null);
        recyclerView.setAdapter(publishAdapter);

        publishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(SellerSearchActivity.this, SellerActivity.class);
                intent.putExtra("id", publishAdapter.getData().get(i).s_id);
                startActivity(intent);
            }
        });

        // Every child-view click in a row is treated as a request to unfollow that row's shop.
        publishAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                cancelLove(i);
            }
        });

        recyclerView.setAdapter(publishAdapter);
        publishAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current page with whatever text the field holds at that moment.
                search();
            }
        }, recyclerView);

        et_search = findViewById(R.id.et_search);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // view_back is shown only while the search field has focus.
                if (hasFocus)
                    view_back.setVisibility(View.VISIBLE);
                else
                    view_back.setVisibility(View.GONE);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action returns false and is left to
                // the editor.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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

    /**
     * Sends an "unlove" request for the shop at pos. On success that shop's row is removed wherever
     * it stands by then; otherwise the server's error text is shown.
     */
    public void cancelLove(final int pos) {
        Map<String, String> map = new HashMap<>();
        // The row object is captured here, not just pos, so that the response can look it up again
        // with indexOf.
        final SearchResultBean.SearchResult shop = publishAdapter.getData().get(pos);
        map.put("s_id", shop.s_id);
        map.put("type", "unlove");
        RequestCenter.setloveSeller(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    int at = publishAdapter.getData().indexOf(shop);
                    // A negative index means the row is no longer in the list, for example after a
                    // new search replaced the data, so nothing is removed.
                    if (at >= 0)
                        publishAdapter.remove(at);
                } else
                    showToast(bean.error);
            }
        });
    }

    public void search() {
        Map<String, String> map = new HashMap<>();
        // This fixed "key" entry is sent with every request, alongside the page number and the
        // search text.
        map.put("key", "shop");
        map.put("p", "" + page);
        if (page == 1)
            loadingDialog.show();
        // The text is read when the request is sent, so a load-more uses the field's current
        // contents rather than the text that produced page 1.
        map.put("search", et_search.getText().toString().trim());
        RequestCenter.getAttentionSeller(this, map, new JsonCallback<SearchResultBean>(SearchResultBean.class) {
            @Override
            public void onSuccess(Response<SearchResultBean> response) {
                SearchResultBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    if (page == 1) {
                        publishAdapter.setNewData(bean.data);
                        // The empty view is attached only when the first page comes back empty,
                        // and it stays set for later searches.
                        if (bean.data.size() == 0)
                            publishAdapter.setEmptyView(view_empty);
                    } else
                        publishAdapter.addData(bean.data);
                    // Fewer than 20 rows ends paging. For example, 20 rows keep load-more active
                    // and move page from 1 to 2, while 5 rows stop further requests.
                    if (bean.data.size() < 20)
                        publishAdapter.loadMoreEnd();
                    else publishAdapter.loadMoreComplete();
                    page++;
                } else publishAdapter.loadMoreFail();
            }

            @Override
            public void onError(Response<SearchResultBean> response) {
                super.onError(response);
                publishAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both outcomes, closing the dialog that was shown for page 1.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_search_com)
            finish();
    }

    @Override
    public void netWoke() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons over color_111, with keyboardEnable so the layout adjusts when the
        // soft keyboard opens.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_111)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_com;
    }
}
