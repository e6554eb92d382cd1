/*
 * Lists the user's viewed products in a two-column grid, grouped under day headers, loading one
 * page at a time through RequestCenter.getFoot. initViews wires the adapter and its load-more
 * listener, and each load-more request calls netWoke again, which builds section rows from the
 * response, replaces or appends them depending on the page counter, and advances that counter only
 * while older items keep coming. Tapping a product opens its detail screen; the clear button asks
 * the server to wipe the history and empties the list on success.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.FootAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.FootListBean;
import com.miririo.mmgg.com.mmgg_android.bean.FootSection;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridNoDivider;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFootActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private FootAdapter footAdapter;
    /**
     * Next page to request, starting at 1; it decides whether a response replaces or appends the
     * list and whether the loading dialog is shown.
     */
    private int page = 1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_foot;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerview_myFoot);
        // Starts with no data; section rows arrive from netWoke. The first layout is for product
        // rows, the second for header rows.
        footAdapter = new FootAdapter(R.layout.item_shore_home, R.layout.item_foot_head, null);
        findViewById(R.id.clear_myFoot).setOnClickListener(this);
        findViewById(R.id.iv_back_foot).setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RecycleGridNoDivider(Util.dip2px(this, 12)));
        recyclerView.setAdapter(footAdapter);
        footAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows carry no product, so only product rows start the detail screen,
                // passing the product id under "id".
                if (!footAdapter.getData().get(position).isHeader) {
                    startActivity(new Intent(MyFootActivity.this, GoodsDetialActivity.class).putExtra("id", footAdapter.getData().get(position).t.id));
                }
            }
        });
        // Each time the list scrolls to its end the adapter asks for more, and netWoke requests
        // whatever page number is current.
        footAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                netWoke();
            }
        }, recyclerView);
    }

    @Override
    public void netWoke() {
        Map<String, String> params=new HashMap<>();
        // The page number is sent as a string under "p", beside the fixed "key" value "see".
        params.put("p",page+"");
        params.put("key", "see");
        // The dialog is shown only for the first page; later pages rely on the adapter's load-more
        // footer. onFinish dismisses it either way.
        if (page == 1) {
            loadingDialog.show();
        }
        RequestCenter.getFoot(this, params, new JsonCallback<FootListBean>(FootListBean.class) {
            @Override
            public void onSuccess(Response<FootListBean> response) {
                FootListBean footListBean = response.body();
                // A status other than 1 leaves the list and page unchanged and fails the load-more
                // footer, so it offers a retry. now, yestoday and before must be non-null here.
                if (footListBean.status == RequestCenter.SUCCESS) {
                    List<FootSection> footSectionList = new ArrayList<>();
                    if (footListBean.data.now.size() != 0) {
                        footSectionList.add(new FootSection(true, "今天"));
                        for (Product product : footListBean.data.now) {
                            footSectionList.add(new FootSection(product));
                        }
                    }
                    if (footListBean.data.yestoday.size() != 0) {
                        footSectionList.add(new FootSection(true, "昨天"));
                        for (Product product : footListBean.data.yestoday) {
                            footSectionList.add(new FootSection(product));
                        }
                    }
                    // The "更多" header is added only on page 1, so older items from later pages
                    // continue under the header already shown.
                    if (footListBean.data.before.size() != 0) {
                        if (page == 1) {
                            footSectionList.add(new FootSection(true, "更多"));
                        }
                        for (Product product : footListBean.data.before) {
                            footSectionList.add(new FootSection(product));
                        }
                    }
                    // Example: page 1 returns 2 today items, no yesterday items and 3 older items,
                    // giving header, 2 products, header, 3 products, seven rows that replace the
                    // list; rows from later pages are appended instead.
                    if (page == 1) {
                        footAdapter.setNewData(footSectionList);
                    }else{
                        footAdapter.addData(footSectionList);
                    }
                    // An empty older-items group ends paging; otherwise the footer resets and page
                    // moves on, so in the example above the next load asks for page 2.
                    if (footListBean.data.before.size() == 0) {
                        footAdapter.loadMoreEnd();
                    } else {
                        footAdapter.loadMoreComplete();
                        page++;
                    }
                } else {
                    footAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after the request ends, whether it succeeded or failed, so
                // the dialog is closed in both cases.
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_myFoot:
                clearFoot();
                break;
            case R.id.iv_back_foot:
                finish();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // fitsSystemWindows keeps the layout below the status bar, which is painted with the white
        // color resource.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，具体值由欲前设置
                .statusBarColor(R.color.color_white)
                .init();
    }

    /**
     * Sends type "all" to clear the whole history; on success it shows the server's code text and
     * passes null to the adapter to clear its rows, otherwise it shows the error text and leaves
     * the list as is.
     */
    public void clearFoot() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "all");
        RequestCenter.clearFoot(this, params, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage comMessage = response.body();
                if (comMessage.status == RequestCenter.SUCCESS) {
                    showToast(comMessage.code);
                    footAdapter.setNewData(null);
                } else {
                    showToast(comMessage.error);
                }
            }
        });
    }
}
