/*
 * Searches shops by keyword and pages the results into a list, opening a shop's page when a row is
 * tapped. initViews wires the views and listeners. The keyboard search action and the adapter's
 * load-more callback both call netWoke, and they share the page counter with it: a new search sets
 * page to 1 first, and each successful response advances it. Every submitted term is also added
 * once to the stored list under "keysshop", which is read during setup.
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
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerListActivity extends BaseActivity {

    private RecyclerView recyclerview_seller_list;
    private SearchSellerAdapter searchSellerAdapter;
    /**
     * Next page to request, starting at 1. A new search resets it, and it is incremented only
     * after a successful response, so a failed page is requested again on the next load-more.
     */
    private int page = 1;
    /**
     * Seeded from the "key" extra, then overwritten with the trimmed field text on each request.
     * If the activity was started without that extra it stays null, and netWoke never sends a
     * request.
     */
    private String key;
    private EditText editText;
    private View view_back;
    private View view_empty;
    /**
     * Search history from shared preferences; netWoke appends new terms and writes the whole list
     * back.
     */
    private List<String> list_key;

    @Override
    public void initViews() {
        key = getIntent().getStringExtra("key");
        findViewById(R.id.iv_back_seller_list).setOnClickListener(this);
        view_back = findViewById(R.id.view_back);
        editText = findViewById(R.id.tv_search_home);
        if (key != null) editText.setText(key);
        // Handed to the adapter, which shows it while the list has no rows.
        view_empty = getLayoutInflater()
                .inflate(R.layout.view_empty, null, false);

        list_key = SharedPreferencesUtil.getListData("keysshop", String.class);

        recyclerview_seller_list = findViewById(R.id.recyclerview_seller_list);
        recyclerview_seller_list.setLayoutManager(new LinearLayoutManager(this));
        searchSellerAdapter = new SearchSellerAdapter(R.layout.item_seller_search, null);
        searchSellerAdapter.setEmptyView(view_empty);
        recyclerview_seller_list.setAdapter(searchSellerAdapter);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search or unspecified action starts a query only on a key press; the release
                // that follows is consumed. A null event returns false, so the editor handles the
                // action itself.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null)
                        return false;
                    else if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;
                    else {
                        // Restarting at page 1 makes the response replace the list instead of
                        // being appended to it.
                        page = 1;
                        hideSoftKeyBoard();
                        editText.clearFocus();
                        netWoke();
                        return true;
                    }
                }
                return false;
            }
        });

        // view_back is visible only while the search field has focus; the search action clears
        // focus, which hides it again.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    view_back.setVisibility(View.VISIBLE);
                else
                    view_back.setVisibility(View.GONE);
            }
        });

        searchSellerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current page, which is already one past the last page loaded.
                netWoke();
            }
        }, recyclerview_seller_list);

        searchSellerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(SellerListActivity.this, SellerActivity.class);
                // The tapped row's s_id becomes the "id" extra for the shop page.
                intent.putExtra("id", searchSellerAdapter.getData().get(i).s_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void netWoke() {
        // The line below never yields null, so this only stops requests when no "key" extra was
        // supplied.
        if (key == null) return;
        key = editText.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("search", key);
        map.put("p", page + "");

        // A term is stored once; an empty field sends and stores an empty string.
        if (!list_key.contains(key)) {
            list_key.add(key);
            SharedPreferencesUtil.putListData("keysshop", list_key);
        }

        // The blocking dialog appears only for a fresh search; later pages load without it.
        if (page == 1)
            loadingDialog.show();

        RequestCenter.searchShop(this, map, new JsonCallback<SearchResultBean>(SearchResultBean.class) {
            @Override
            public void onSuccess(Response<SearchResultBean> response) {
                SearchResultBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    if (page == 1)
                        searchSellerAdapter.setNewData(bean.data);
                    else
                        searchSellerAdapter.addData(bean.data);
                    // A page shorter than 20 rows is treated as the last. For example, 20 rows
                    // mark loading complete and move page from 1 to 2, while 7 rows end paging so
                    // the adapter stops asking for more.
                    if (bean.data.size() < 20)
                        searchSellerAdapter.loadMoreEnd();
                    else searchSellerAdapter.loadMoreComplete();
                    page++;
                } else {
                    // A non-success status marks the load as failed and leaves page unchanged.
                    searchSellerAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<SearchResultBean> response) {
                super.onError(response);
                searchSellerAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, so the dialog opened for page 1 is
                // closed here.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_seller_list:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seller_list;
    }
}
