/*
 * Shows today's new products as a paged two-column grid under a header image, requesting each page
 * with statut=new and a page number. initData is the only fetch path: refresh resets page to 1
 * before calling it, and load-more calls it with the current page. A reply for page 1 clears the
 * list and loads the header image from the reply's img field. Every successful reply appends its
 * items and advances page.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridDivider;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private HomeShoreAdapter adapter;
    private List<Product> list;
    /**
     * Next page to ask for, starting at 1; only a successful reply moves it forward.
     */
    private int page = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    private SwipeRefreshLayout swipeRefreshLayout_list;
    private View view_empty;
    private RoundedImageView roundedImageView;

    @Override
    protected void initView() {
        super.initView();
        list = new ArrayList<>();
        recyclerView = mRootView.findViewById(R.id.recyclerView_list);
        swipeRefreshLayout_list = mRootView.findViewById(R.id.swipeRefreshLayout_list);
        swipeRefreshLayout_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new RecycleGridDivider(Util.dip2px(mActivity, 12)));
        adapter = new HomeShoreAdapter(R.layout.item_shore_home, list);
        recyclerView.setAdapter(adapter);
        view_empty = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, (ViewGroup) mRootView, false);
        // head_todat's root must be a RoundedImageView for this cast to hold.
        roundedImageView = (RoundedImageView) LayoutInflater.from(mActivity)
                .inflate(R.layout.head_todat, (ViewGroup) mRootView,false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, GoodsDetialActivity.class);
                // Reads list directly. This works because the fragment edits the list it handed
                // the adapter in place and never swaps it.
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });
        // The header is added once here and stays above the grid across refreshes; only its image
        // is reloaded.
        adapter.addHeaderView(roundedImageView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches with the current page, which the last successful reply already advanced.
                TodayFragment.this.initData();
            }
        }, recyclerView);
    }

    @Override
    protected void initData() {
        // Requests one page; for example, with page = 3 the parameters are statut=new and p=3.
        Map<String, String> params = new HashMap<>();
        params.put("statut", "new");
        params.put("p", page + "");
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.getTodayNews(this, params, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                if (sent != latest) return;
                if (response.body().status == RequestCenter.SUCCESS) {
                    // page is read at reply time. It is still 1 only for a first-page reply,
                    // because only this handler advances it.
                    if (page == 1) {
                        list.clear();
                        Glide.with(mActivity).load(response.body().img).into(roundedImageView);
                    }
                    list.addAll(response.body().data);
                    // The empty view is set only when the first page itself is empty; a later
                    // empty page just ends load-more.
                    if (page == 1 && list.size() == 0) {
                        adapter.setEmptyView(view_empty);
                    }
                    adapter.notifyDataSetChanged();
                    // A page shorter than 20 is treated as the last, and loadMoreEnd stops further
                    // load-more calls. A full page of 20 leaves load-more on for the next scroll.
                    if (response.body().data.size() < 20) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                    // page is advanced after the list is updated, so the next load-more asks for
                    // the following page.
                    page++;
                } else {
                    // On a non-success status page stays the same, so the next load-more retries
                    // it.
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                if (sent == latest) adapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called after success or error, so a pull-to-refresh spinner stops either way.
                if (swipeRefreshLayout_list.isRefreshing()) {
                    swipeRefreshLayout_list.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }
}
