/*
 * Shows a paged list of listings of one kind, given by the "type" argument, with per-row actions
 * to open a chat, dial a number or open the product. initView builds the adapter and its
 * listeners. initData requests the page in page, filtered by type and key, and either replaces or
 * appends the rows. The adapter's load-more callback calls initData again for the next page. page
 * grows only on a success status, so a failed page is asked for again with the same number.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.PublishAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.PublishBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class DownFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private String type;
    private PublishAdapter publishAdapter;
    private  int page = 1;

    /**
     * The keyword goes out with every request. setKey only affects later requests: it neither
     * resets page nor reloads.
     */
    private String key = "";

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller;
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<String, String>();
        // type is read from the arguments in initView, so initView has to run before the first
        // request.
        map.put("statut", type);
        map.put("p", page + "");
        map.put("keyword",key);
        RequestCenter.getDown(this, map, new JsonCallback<PublishBean>(PublishBean.class) {
            @Override
            public void onSuccess(Response<PublishBean> response) {
                PublishBean pub = response.body();
                if (pub.status == RequestCenter.SUCCESS) {
                    // Page 1 replaces the adapter's rows and later pages append, so a repeated
                    // page 1 does not duplicate rows.
                    if (page == 1) {
                        publishAdapter.setNewData(pub.data);
                    } else {
                        publishAdapter.addData(pub.data);
                    }
                    // A page shorter than 20 is taken as the last. With 20 items load-more stays
                    // open and the next scroll asks for p=2. With 7 items loadMoreEnd stops
                    // further requests.
                    if (pub.data.size() < 20) {
                        publishAdapter.loadMoreEnd();
                    } else {
                        publishAdapter.loadMoreComplete();
                    }
                    // page advances after either branch above, so after loadMoreEnd it points one
                    // past the last page.
                    page++;
                } else {
                    // On a non-success status page is left unchanged, so the adapter's retry asks
                    // for the same page.
                    publishAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<PublishBean> response) {
                super.onError(response);
                publishAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // The fragment must be created with arguments. Without them getArguments returns null and
        // this line throws.
        type = getArguments().getString("type");
        recyclerView = mRootView.findViewById(R.id.recyclerview_seller);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The adapter starts with no rows; initData fills it. The same type is passed to the
        // adapter as is sent to the server.
        publishAdapter = new PublishAdapter(R.layout.item_down, null, type);
        recyclerView.setAdapter(publishAdapter);

        publishAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.qq_down_item:
                        try {
                            // The chat link is built from the row's qq field. If no installed app
                            // handles the scheme, startActivity throws, and the catch shows a
                            // toast instead of crashing.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + publishAdapter.getData().get(position).qq;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("请检查是否安装QQ");
                        }
                        break;
                    case R.id.call_down_item:
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call, so no call permission is needed.
                        Uri uri = Uri.parse("tel:" + publishAdapter.getData().get(position).tel);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(uri);
                        startActivity(intent);
                        break;
                }
            }
        });

        publishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row whose is_show is "0" only shows a toast and does not open the detail
                // screen.
                if(publishAdapter.getData().get(position).is_show.equals("0")){
                    showToast("产品已下架");
                    return;
                }
                Intent intent = new Intent(mActivity, GoodsDetialActivity.class);
                // The detail screen gets the product id from p_id.
                intent.putExtra("id", publishAdapter.getData().get(position).p_id);
                startActivity(intent);
            }
        });

        publishAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses initData, which already holds the next page number in page.
                initData();
            }
        }, recyclerView);
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
