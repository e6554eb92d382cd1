/*
 * Shows a paged supply list with pull-to-refresh. initView sets up the list, the adapter and the
 * refresh and load-more listeners, all of which call initData. initData requests the page in page,
 * clears the list when that page is 1, appends the results and redraws. page grows only after a
 * full page. onFinish stops the refresh spinner whatever the outcome.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.GoodResourceAdapter;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.GoodResourceBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodSourceFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GoodResourceAdapter adapter ;
    private List<GoodResourceBean.GoodResource> list;

    private View view_empty;
    private int page = 1;

    private SwipeRefreshLayout swipeRefreshLayout_list;

    @Override
    protected void initView() {
        super.initView();
        // The adapter is given this list; initData changes it in place and then calls
        // notifyDataSetChanged.
        list = new ArrayList<>();
        recyclerView = mRootView.findViewById(R.id.recyclerView_list);
        swipeRefreshLayout_list = mRootView.findViewById(R.id.swipeRefreshLayout_list);
        swipeRefreshLayout_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1; the old rows are cleared only when that response
                // succeeds.
                page = 1;
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        view_empty = LayoutInflater.from(mActivity).inflate(R.layout.view_empty,null,false);

        adapter = new GoodResourceAdapter(R.layout.item_good_resource,list);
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
        Map<String, String> map = new HashMap<>();
        map.put("statut", "huo");
        map.put("p", page + "");
        RequestCenter.getGoodResource(this, map, new JsonCallback<GoodResourceBean>(GoodResourceBean.class) {
            @Override
            public void onSuccess(Response<GoodResourceBean> response) {
                GoodResourceBean bean = response.body();
                if(bean.status == RequestCenter.SUCCESS){
                    // The list is cleared only on a success status, so a failed refresh keeps the
                    // rows already shown.
                    if(page == 1)
                        list.clear();
                    list.addAll(bean.data);
                    // The empty view is attached only when page 1 comes back empty. Later short
                    // pages never set it.
                    if(page == 1 && list.size() == 0){
                        adapter.setEmptyView(view_empty);
                    }
                    adapter.notifyDataSetChanged();
                    // Unlike load-more in the other lists here, page grows only after a full page.
                    // If page 2 returns 20 items page becomes 3. If it returns 12, loadMoreEnd
                    // stops load-more and page stays 2 until a refresh resets it.
                    if (bean.data.size() < 20) {
                        adapter.loadMoreEnd();
                    } else {
                        page++;
                        adapter.loadMoreComplete();
                    }
                } else {
                    // A non-success status leaves page unchanged, so a retry asks for the same
                    // page.
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<GoodResourceBean> response) {
                super.onError(response);
                adapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs after success and after error, so the spinner stops in either case.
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
