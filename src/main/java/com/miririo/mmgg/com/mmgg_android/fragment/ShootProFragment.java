/*
 * Shows products from the shoot endpoint in a two-column grid, loads further pages of 20 on demand
 * and opens the shoot detail screen with the product id on tap. It reuses the fragment_shoot
 * layout and HomeShoreAdapter. initData() sends code=pro with the current page, and the load-more
 * listener calls it again near the end of the grid, with the request and its callback sharing
 * page.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShootDetialActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridNoDivider;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ShootProFragment extends BaseFragment {
    private RecyclerView recyclerview_shoot;
    private HomeShoreAdapter homeShoreAdapter;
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
        recyclerview_shoot.setLayoutManager(new GridLayoutManager(mActivity, 2));
        homeShoreAdapter = new HomeShoreAdapter(R.layout.item_shore_home, null);
        // 12dp of spacing in pixels, applied by the no-divider grid decoration.
        recyclerview_shoot.addItemDecoration(new RecycleGridNoDivider(Util.dip2px(mActivity, 12)));
        recyclerview_shoot.setAdapter(homeShoreAdapter);
        homeShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the end of the grid requests the page held in page.
                initData();
            }
        }, recyclerview_shoot);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, ShootDetialActivity.class);
                // Opens the shoot detail screen for the tapped product, using the id from the
                // adapter's current data.
                intent.putExtra("id", homeShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        map.put("code", "pro");
        map.put("p", "" + page);
        RequestCenter.getShoot(this, map, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                ProBean body = response.body();
                if (body.status == RequestCenter.SUCCESS) {
                    // Page 1 replaces the grid; later pages are appended.
                    if (page == 1) {
                        homeShoreAdapter.setNewData(body.data);
                    } else {
                        homeShoreAdapter.addData(body.data);
                    }
                    // Fewer than 20 items ends load-more. For example, page 1 with 20 items
                    // completes and page becomes 2; page 2 with 8 items ends loading and page
                    // becomes 3.
                    if (body.data.size() < 20) {
                        homeShoreAdapter.loadMoreEnd();
                    } else {
                        homeShoreAdapter.loadMoreComplete();
                    }

                    page++;

                } else {
                    // On a non-success status, as on a network error, page is left unchanged, so a
                    // retry requests the same page again.
                    homeShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                homeShoreAdapter.loadMoreFail();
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
