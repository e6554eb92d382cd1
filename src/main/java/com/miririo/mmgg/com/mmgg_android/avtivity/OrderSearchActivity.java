/*
 * Searches the user's orders by keyword and shows the results in a paged list. Submitting the
 * search action resets page to 1, stores the keyword in search and calls getOrder. getOrder
 * replaces the list on page 1 and appends on later pages, and the adapter's load-more listener
 * calls it again for the next page. Each request takes a number from latest, so only the newest
 * reply changes the list. Row buttons open the differ, detail or pay screens, or delete the order
 * through delOrder.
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
import com.miririo.mmgg.com.mmgg_android.adapter.MyOrderAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.OrderListBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class OrderSearchActivity extends BaseActivity {


    private MyOrderAdapter myOrderAdapter;


    private EditText et_search;
    private RecyclerView recyclerView;
    /**
     * The next page to request, starting at 1. It advances only after a successful reply.
     */
    private int page = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    /** The keyword of the last search; later pages keep asking for it. */
    private String search = "";
    private View view_back;
    private View view_empty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_com;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerview_com);
        findViewById(R.id.cancel_search_com).setOnClickListener(this);
        view_back = findViewById(R.id.view_back);
        // Inflated once and attached as the adapter's empty view when a reply has no rows.
        view_empty = getLayoutInflater().inflate(R.layout.view_empty, null, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data, and nothing loads until the first search is submitted.
        myOrderAdapter = new MyOrderAdapter(null);
        recyclerView.setAdapter(myOrderAdapter);
        myOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Later pages use the keyword searched last, even if et_search was edited since.
                getOrder();
            }
        }, recyclerView);

        myOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_bcj_order:
                        Intent intent = new Intent(OrderSearchActivity.this, DifferActivity.class);
                        // The differ and detail screens receive the row's id, while the pay screen
                        // receives its order_id.
                        intent.putExtra("id", myOrderAdapter.getData().get(position).id);
                        startActivity(intent);
                        return;
                    case R.id.btn_cancel_order:
                        delOrder(position);
                        return;
                    case R.id.btn_detial_order:
                        Intent detailIntent = new Intent(OrderSearchActivity.this, OrderDetialActivity.class);
                        detailIntent.putExtra("id", myOrderAdapter.getData().get(position).id);
                        startActivity(detailIntent);
                        return;
                    case R.id.btn_pay_order:
                        Intent payIntent = new Intent(OrderSearchActivity.this, OrderPayActivity.class);
                        payIntent.putExtra("id", myOrderAdapter.getData().get(position).order_id);
                        startActivity(payIntent);
                        return;
                }

            }
        });

        et_search = findViewById(R.id.et_search);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // view_back is visible only while the search field has focus.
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
                    // An empty keyword is rejected. Returning true still consumes the action, so
                    // the keyboard stays up.
                    if (et_search.getText().toString().isEmpty()) {
                        showToast("请输入关键字！");
                        return true;
                    }
                    // page is reset before the request so that the reply replaces the old results
                    // instead of being appended.
                    page = 1;
                    search = et_search.getText().toString();
                    hideSoftKeyBoard();
                    // Clearing focus also hides view_back through the focus listener above.
                    et_search.clearFocus();
                    getOrder();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_search_com:
                finish();
                return;
        }
    }

    @Override
    public void netWoke() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f).statusBarColor(R.color.color_111)
                .keyboardEnable(true)
                .init();
    }

    public void getOrder() {
        // The blocking dialog is shown only for the first page; later pages rely on the adapter's
        // load-more footer.
        if (page == 1) {
            loadingDialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("order_type", "all");
        map.put("p", page + "");
        map.put("search", search);
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.getOrderList(OrderSearchActivity.this, map, new JsonCallback<OrderListBean>(OrderListBean.class) {
            @Override
            public void onSuccess(Response<OrderListBean> response) {
                if (sent != latest) return;
                if (response.body().status == RequestCenter.SUCCESS) {
                    // The empty view is attached whenever a reply has no rows.
                    if (response.body().data.size() == 0) {
                        myOrderAdapter.setEmptyView(view_empty);
                    }
                    if (page == 1) {
                        myOrderAdapter.setNewData(response.body().data);
                    } else {
                        myOrderAdapter.addData(response.body().data);
                    }
                    // Advancing only on success means a failed page is requested again with the
                    // same number.
                    page++;
                    // A page with fewer than 20 rows marks the end: 7 rows stop load-more, while
                    // 20 keep it open. A last page of exactly 20 therefore costs one more request,
                    // which returns 0 rows and ends loading.
                    if (response.body().data.size() < 20) {
                        myOrderAdapter.loadMoreEnd();
                    } else {
                        myOrderAdapter.loadMoreComplete();
                    }
                } else {
                    // A non-success status is treated like a network failure, so the footer offers
                    // a retry.
                    myOrderAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<OrderListBean> response) {
                super.onError(response);
                if (sent == latest) myOrderAdapter.loadMoreFail();
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // Called for every request, including later pages that never showed the dialog.
                loadingDialog.dismiss();
            }
        });
    }

    public void delOrder(final int pos) {
        Map<String, String> map = new HashMap<>();
        // The server identifies the order by the row's id, not its order_id.
        map.put("id", myOrderAdapter.getData().get(pos).id);
        loadingDialog.show();
        RequestCenter.delOrder(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage comMessage = response.body();
                if (comMessage.status == RequestCenter.SUCCESS) {
                    // The row at pos is removed only on success, and the server's error text is
                    // shown whatever the outcome.
                    myOrderAdapter.remove(pos);
                }
                showToast(comMessage.error);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }
}
