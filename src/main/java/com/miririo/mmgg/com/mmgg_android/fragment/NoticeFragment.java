/*
 * Lists the user's notices in pages of 20, with pull-to-refresh and load-more. initData sends page
 * and the fixed "statut" value. On success it clears list for page 1, appends the reply and
 * notifies the adapter. page goes up only after a full page. The adapter is given list at
 * construction, and the fragment edits list directly before calling notifyDataSetChanged.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.NoticeAdapter;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.NoticeBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeFragment extends BaseFragment {
    private NoticeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Data handed to the adapter; only initData's success reply changes it.
     */
    private List<NoticeBean.Notice> list;
    private SwipeRefreshLayout swipeRefreshLayout_list;
    private View view_empty;
    /**
     * Next page to request; refresh sets it back to 1 and each full page advances it.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initView() {
        super.initView();
        list = new ArrayList<>();
        recyclerView = mRootView.findViewById(R.id.recyclerView_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        swipeRefreshLayout_list = mRootView.findViewById(R.id.swipeRefreshLayout_list);
        swipeRefreshLayout_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
        });
        // Inflated without a parent; the adapter shows it as its empty view once it is registered.
        view_empty = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null, false);
        adapter = new NoticeAdapter(R.layout.item_notice, list);
        recyclerView.setAdapter(adapter);
        // Load-more asks for the page after the last full one.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initData();
            }
        }, recyclerView);
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> param = new HashMap<>();
        param.put("statut", "msg");
        param.put("p", page + "");
        RequestCenter.getNotice(this, param, new JsonCallback<NoticeBean>(NoticeBean.class) {
            @Override
            public void onSuccess(Response<NoticeBean> response) {
                NoticeBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    // A first-page reply drops the old items and registers the empty view.
                    // Example: 20 items move page to 2 and re-arm load-more; a later reply of 5
                    // items is appended and load-more ends.
                    if (page == 1) {
                        list.clear();
                    }
                    if (page == 1 && list.size() == 0) {
                        adapter.setEmptyView(view_empty);
                    }
                    list.addAll(bean.data);
                    adapter.notifyDataSetChanged();
                    if (bean.data.size() < 20) {
                        adapter.loadMoreEnd();
                    } else {
                        page++;
                        adapter.loadMoreComplete();
                    }
                } else {
                    // A non-success status ends load-more instead of failing it, unlike a network
                    // error.
                    adapter.loadMoreEnd();
                }

            }

            @Override
            public void onError(Response<NoticeBean> response) {
                super.onError(response);
                adapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (swipeRefreshLayout_list.isRefreshing()) {
                    swipeRefreshLayout_list.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
