/*
 * Searches a paged list filtered by the "type" extra and the keyword typed by the user. Pressing
 * the keyboard's search action resets page to 1 and calls search. The adapter's load-more callback
 * calls search again for the next page. search posts the type, page and keyword, then either
 * replaces the list or appends to it; page and latest are shared between these calls.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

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
import com.miririo.mmgg.com.mmgg_android.adapter.PublishAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.PublishBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class DownSearchActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private View view_empty, view_back;
    private PublishAdapter publishAdapter;
    private EditText et_search;
    /**
     * Next page to request; a new search resets it to 1, and only a successful reply increments
     * it.
     */
    private int page = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    /**
     * From the "type" extra; sent as "statut" and also passed to the adapter.
     */
    private String type;

    @Override
    public void initViews() {
        type = getIntent().getStringExtra("type");
        recyclerView = findViewById(R.id.recyclerview_com);
        findViewById(R.id.cancel_search_com).setOnClickListener(this);
        view_back = findViewById(R.id.view_back);
        // Inflated once and attached only when the first page comes back empty.
        view_empty = getLayoutInflater().inflate(R.layout.view_empty, null, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        publishAdapter = new PublishAdapter(R.layout.item_down, null, type);
        recyclerView.setAdapter(publishAdapter);
        // Load-more reuses search with the current page and whatever keyword is now in the box.
        publishAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search();
            }
        }, recyclerView);

        et_search = findViewById(R.id.et_search);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // view_back is shown only while the search box has focus.
                if (hasFocus) {
                    view_back.setVisibility(View.VISIBLE);
                } else {
                    view_back.setVisibility(View.GONE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    hideSoftKeyBoard();
                    et_search.clearFocus();
                    search();
                    return true;
                }
                // Other editor actions return false, so their default handling still runs.
                return false;
            }
        });
    }

    @Override
    public void netWoke() {

    }

    public void search() {
        Map<String, String> map = new HashMap<>();
        map.put("statut", type);
        map.put("p", page + "");
        // Only a first-page load shows the blocking dialog; load-more relies on the adapter's
        // footer instead.
        if (page == 1)
            loadingDialog.show();
        map.put("keyword", et_search.getText().toString());
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.getDown(this, map, new JsonCallback<PublishBean>(PublishBean.class) {
            @Override
            public void onSuccess(Response<PublishBean> response) {
                // Example: search "a" sends request 1, then search "b" sends request 2; when
                // request 1's reply arrives, sent is 1 and latest is 2, so it returns at once.
                if (sent != latest) return;
                PublishBean publishBean = response.body();
                if (publishBean.status == RequestCenter.SUCCESS) {
                    // Checked before setNewData so the empty view is in place when the empty list
                    // is shown.
                    if (page == 1 && publishBean.data.size() == 0) {
                        publishAdapter.setEmptyView(view_empty);
                    }
                    if (page == 1) {
                        publishAdapter.setNewData(publishBean.data);
                    } else {
                        publishAdapter.addData(publishBean.data);
                    }
                    // Pages hold up to 20 rows; a shorter page ends loading, while exactly 20
                    // leaves load-more enabled and the next request may return nothing.
                    if (publishBean.data.size() < 20) {
                        publishAdapter.loadMoreEnd();
                    } else {
                        publishAdapter.loadMoreComplete();
                    }
                    // Because page only advances on success, a failed load-more asks for the same
                    // page again.
                    page++;
                } else {
                    publishAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<PublishBean> response) {
                super.onError(response);
                if (sent == latest) publishAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs for stale replies too, so the dialog is dismissed even when onSuccess
                // returned early.
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_search_com:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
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
