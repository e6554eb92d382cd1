/*
 * Searches products by the typed text and shows the results as a paged list that grows as the user
 * scrolls. Pressing the keyboard's search action sets the page back to 1 and calls search(). The
 * adapter's load-more callback also calls search(), with whatever page the last accepted reply
 * left behind. search() numbers each request in latest, and its callback handles only the current
 * reply. For that reply it replaces the list on page 1, appends on later pages, and advances page
 * only on success. Tapping a shown result opens its detail screen, and the cancel button closes
 * the activity.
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
import com.miririo.mmgg.com.mmgg_android.adapter.AttentionShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ProSearchActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AttentionShoreAdapter publishAdapter;
    /**
     * Page sent as p in the next request; it starts at 1, goes back to 1 on each new search and
     * rises by one after each accepted successful reply.
     */
    private int page = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    private EditText et_search;
    private View view_empty;
    private View view_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_com;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerview_com);
        findViewById(R.id.cancel_search_com).setOnClickListener(this);
        view_back = findViewById(R.id.view_back);
        // Inflated once and handed to the adapter when a first page comes back with no items.
        view_empty = getLayoutInflater().inflate(R.layout.view_empty, null, false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        publishAdapter = new AttentionShoreAdapter(R.layout.item_attention_pro, null);
        recyclerView.setAdapter(publishAdapter);

        // Fires when the list is scrolled to its end while more pages are allowed; it reuses the
        // current search text and the page left by the last accepted reply.
        publishAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search();
            }
        }, recyclerView);

        et_search = findViewById(R.id.et_search);

        // The back view shows only while the search field has focus, so it hides again once a
        // search clears the focus.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // Only the IME search action starts a new search; page returns to 1 first so the
                // reply replaces the list instead of being appended to it.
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

        publishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items whose is_show is not "1" ignore taps, so only those marked "1" open the
                // detail screen with their id.
                if (!publishAdapter.getData().get(position).is_show.equals("1")) {
                    return;
                }
                Intent intent = new Intent(ProSearchActivity.this, GoodsDetialActivity.class);
                intent.putExtra("id", publishAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
    }

    public void search() {
        // Only a first-page query shows the blocking dialog; load-more requests rely on the
        // adapter's own loading footer.
        if (page == 1) {
            loadingDialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("key", "pro");
        map.put("p", page + "");
        map.put("search", et_search.getText().toString().trim());
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.getAttentionPro(this, map, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                if (sent != latest) return;
                ProBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    if (page == 1) {
                        if (bean.data.size() == 0) {
                            publishAdapter.setEmptyView(view_empty);
                        }
                        publishAdapter.setNewData(bean.data);
                    } else {
                        publishAdapter.addData(bean.data);
                    }
                    // A full page is 20 items: a reply of 20 marks load-more complete and page
                    // moves from 1 to 2, while a reply of 7 ends paging, so nothing more is
                    // fetched until a new search.
                    if (bean.data.size() < 20) {
                        publishAdapter.loadMoreEnd();
                    } else {
                        publishAdapter.loadMoreComplete();
                    }
                    page++;
                } else {
                    // A non-success status leaves page unchanged, so a load-more retry asks for
                    // the same page again.
                    publishAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                if (sent == latest) publishAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error alike, and for dropped stale replies too, so the
                // dialog is closed whatever the outcome.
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
        }
    }

    @Override
    public void netWoke() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text on color_111, with keyboardEnable so the layout adjusts when the
        // soft keyboard opens.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_111)
                .keyboardEnable(true)
                .init();
    }
}
