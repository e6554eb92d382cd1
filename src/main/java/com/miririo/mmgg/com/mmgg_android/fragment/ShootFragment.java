/*
 * Lists sellers from the shoot endpoint in a vertical list, loads further pages of 20 on demand
 * and opens a seller's shop screen on tap. initData() sends code=seller with the current page. The
 * load-more listener calls it again as the list nears its end, and the request and its callback
 * share the page counter.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.SearchSellerAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShootShopActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.SearchResultBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ShootFragment extends BaseFragment {
    private RecyclerView recyclerview_shoot;
    private SearchSellerAdapter searchSellerAdapter;
    /**
     * Next page to request, counted from 1. It advances after every successful response, including
     * a short final one.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoot;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerview_shoot = mRootView.findViewById(R.id.recyclerview_shoot);
        recyclerview_shoot.setLayoutManager(new LinearLayoutManager(mActivity));
        searchSellerAdapter = new SearchSellerAdapter(R.layout.item_seller_search, null);
        recyclerview_shoot.setAdapter(searchSellerAdapter);
        // Reaching the end of the list requests the page held in page.
        searchSellerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initData();
            }
        }, recyclerview_shoot);
        searchSellerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, ShootShopActivity.class);
                // Passes the seller's s_id, not a product id, to the shop screen.
                intent.putExtra("id", searchSellerAdapter.getData().get(position).s_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        map.put("code", "seller");
        map.put("p", "" + page);
        RequestCenter.getShootShop(this, map, new JsonCallback<SearchResultBean>(SearchResultBean.class) {
            @Override
            public void onSuccess(Response<SearchResultBean> response) {
                SearchResultBean body = response.body();
                if (body.status == RequestCenter.SUCCESS) {
                    // Page 1 replaces the list; later pages are appended.
                    if (page == 1) {
                        searchSellerAdapter.setNewData(body.data);
                    } else {
                        searchSellerAdapter.addData(body.data);
                    }
                    // Fewer than 20 items is treated as the last page and stops load-more. For
                    // example, page 1 with 20 items completes and page becomes 2; page 2 with 5
                    // items ends loading and page becomes 3.
                    if (body.data.size() < 20) {
                        searchSellerAdapter.loadMoreEnd();
                    } else {
                        searchSellerAdapter.loadMoreComplete();
                    }

                    page++;

                } else {
                    // On a non-success status, as on a network error, page is left unchanged, so a
                    // retry requests the same page.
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

    /**
     * Returns false for the immersion-bar hook that BaseFragment declares.
     */
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
