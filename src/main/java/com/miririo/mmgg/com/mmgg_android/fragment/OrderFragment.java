/*
 * Lists the user's orders of one kind, named by the "type" argument, fetching them from the server
 * a page at a time into a scrolling list. initView wires the list, its listeners and the
 * pull-to-refresh; initData loads the first page, and pull-to-refresh, load-more and refresh
 * events all go through getOrder, sharing the page counter. Deleting an order posts an
 * EventRefresh, which makes every registered instance whose type is "all" or "nopay" reload from
 * page 1, this one included. The fragment registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.MyOrderAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.DifferActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.OrderDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.OrderPayActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.EventRefresh;
import com.miririo.mmgg.com.mmgg_android.bean.OrderListBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单界面
 */

public class OrderFragment extends BaseFragment {
    private View view_empty;
    private SwipeRefreshLayout swipeRefreshLayout_order;
    private RecyclerView recyclerView;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Number of the next page to request; it starts at 1 and is raised by getOrder after each
     * successful load.
     */
    private int page = 1;
    /**
     * Order kind taken from the fragment arguments and sent as "order_type"; it also decides
     * whether refresh events are handled.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registering here pairs with the unregister in onDestroy, so refresh events reach this
        // instance only while it exists.
        EventBus.getDefault().register(this);
        this.type = getArguments().getString("type");
        myOrderAdapter = new MyOrderAdapter(null);
        swipeRefreshLayout_order = mRootView.findViewById(R.id.swipeRefreshLayout_order);
        swipeRefreshLayout_order.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes getOrder replace the list instead of appending to it.
                page = 1;
                getOrder();
            }
        });
        recyclerView = mRootView.findViewById(R.id.recyclerview_my_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(myOrderAdapter);
        // The view is inflated with no parent so it can be handed to the adapter later as its
        // empty view.
        view_empty = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null, false);
        myOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, OrderDetialActivity.class);
                intent.putExtra("id", myOrderAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
        myOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already holds the next page number, so this request appends the following
                // 20 orders.
                getOrder();
            }
        }, recyclerView);
        myOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The item buttons use different keys: detail and price-difference screens get
                    // the row's id, while the pay screen gets its order_id.
                    case R.id.btn_bcj_order:
                        Intent intent = new Intent(mActivity, DifferActivity.class);
                        intent.putExtra("id", myOrderAdapter.getData().get(position).id);
                        startActivity(intent);
                        break;
                    case R.id.btn_cancel_order:
                        // The row is removed only after the server confirms the deletion.
                        delOrder(position);
                        break;
                    case R.id.btn_detial_order:
                        intent = new Intent(view.getContext(), OrderDetialActivity.class);
                        intent.putExtra("id", myOrderAdapter.getData().get(position).id);
                        startActivity(intent);
                        break;
                    case R.id.btn_pay_order:
                        intent = new Intent(mActivity, OrderPayActivity.class);
                        intent.putExtra("id", myOrderAdapter.getData().get(position).order_id);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getOrder();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventRefresh eventRefresh) {
        // Only the "all" and "nopay" lists reload on an event; other types keep the rows they
        // already show.
        if (type.equals("all") || type.equals("nopay")){
            page = 1;
            getOrder();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void delOrder(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", myOrderAdapter.getData().get(position).id);
        RequestCenter.delOrder(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage comMessage = response.body();
                // On success the row is removed locally and an event tells the listed fragments to
                // reload; the server's error text is shown as a toast whatever the status.
                if (comMessage.status == RequestCenter.SUCCESS) {
                    myOrderAdapter.remove(position);
                    EventBus.getDefault().post(new EventRefresh());
                }
                showToast(comMessage.error);
            }
        });
    }

    /**
     * Sends the type and current page, then either replaces the list (page 1) or appends to it.
     * For example, the first call sends p=1, calls setNewData and leaves page at 2; the next
     * load-more sends p=2, calls addData and leaves page at 3.
     */
    public void getOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("order_type", type);
        map.put("p", page + "");
        RequestCenter.getOrderList(this, map, new JsonCallback<OrderListBean>(OrderListBean.class) {
            @Override
            public void onSuccess(Response<OrderListBean> response) {
                if (response.body().status == RequestCenter.SUCCESS) {
                    // An empty result puts the empty view on the adapter.
                    if (response.body().data.size() == 0) {
                        myOrderAdapter.setEmptyView(view_empty);
                    }
                    if (page == 1) {
                        myOrderAdapter.setNewData(response.body().data);
                    } else {
                        myOrderAdapter.addData(response.body().data);
                    }
                    page++;
                    // A page with fewer than 20 rows is treated as the last one: 12 rows ends
                    // load-more, while exactly 20 keeps it on and asks for the next page.
                    if (response.body().data.size() < 20) {
                        myOrderAdapter.loadMoreEnd();
                    } else {
                        myOrderAdapter.loadMoreComplete();
                    }
                } else {
                    // A failed status leaves page unchanged, so the next load-more retries the
                    // same page.
                    myOrderAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<OrderListBean> response) {
                super.onError(response);
                myOrderAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                // onFinish runs after success and failure alike, so the spinner stops either way.
                // A status other than 1 leaves page and the list unchanged and fails load-more.
                if (swipeRefreshLayout_order.isRefreshing()) {
                    swipeRefreshLayout_order.setRefreshing(false);
                }
            }
        });
    }
}
