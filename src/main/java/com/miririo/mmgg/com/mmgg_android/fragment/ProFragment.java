/*
 * Shows the user's favourite products (request key "pro") a page of 20 at a time, and lets them be
 * removed from the server. A long press deletes one item after a confirmation dialog and drops its
 * row locally, while edit mode shows a button that deletes all checked items in one request and
 * then reloads from page 1. initData both loads the first page and serves load-more, using the
 * shared page counter to choose between replacing and appending rows.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.AttentionShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏商品
 */

public class ProFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private AttentionShoreAdapter attentionShoreAdapter;
    /**
     * Next page to fetch; initData increments it after each successful load, and a batch delete
     * sets it back to 1.
     */
    private int page = 1;
    /**
     * Batch-delete button, shown only while edit mode is on.
     */
    private Button button;

    @Override
    protected void initView() {
        super.initView();
        recyclerView = mRootView.findViewById(R.id.recyclerview_seller);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        button = mRootView.findViewById(R.id.btn_del_shop);
        button.setOnClickListener(this);
        attentionShoreAdapter = new AttentionShoreAdapter(R.layout.item_attention_pro, null);
        recyclerView.setAdapter(attentionShoreAdapter);
        attentionShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // initData reads the current page, so this fetches the page after the last one
                // loaded.
                initData();
            }
        }, recyclerView);
        attentionShoreAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int pos) {

                // Deletion waits for the user to confirm; choosing "返回" only closes the dialog.
                new AlertDialog.Builder(mActivity).setTitle("确定删除该收藏吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delLovePro(pos);
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // Returning true consumes the long press, so the same touch does not also open the
                // product.
                return true;
            }
        });
        attentionShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Product product = attentionShoreAdapter.getData().get(position);
                // Only products whose is_show is "1" open a detail screen; a tap on any other item
                // does nothing.
                if (product.is_show.equals("1")) {
                    Intent intent = new Intent(mActivity, GoodsDetialActivity.class);
                    intent.putExtra("id", attentionShoreAdapter.getData().get(position).id);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        map.put("key", "pro");
        map.put("p", page + "");
        RequestCenter.getAttentionPro(this, map, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                ProBean proBean = response.body();
                if (proBean.status == RequestCenter.SUCCESS) {

                    // Page 1 replaces the adapter's rows and later pages append, so a reload after
                    // a batch delete starts from a fresh list.
                    if (page == 1) {
                        attentionShoreAdapter.setNewData(proBean.data);
                    } else {
                        attentionShoreAdapter.addData(proBean.data);
                    }
                    // Fewer than 20 items means the server has no more pages, so load-more stops;
                    // a full page leaves it enabled.
                    if (proBean.data.size() < 20) {
                        attentionShoreAdapter.loadMoreEnd();
                    } else {
                        attentionShoreAdapter.loadMoreComplete();
                    }
                    page++;
                } else {
                    // The page counter is not advanced on failure, so a retry asks for the same
                    // page.
                    attentionShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                attentionShoreAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    /**
     * Joins the ids of checked products with commas: if items 3 and 7 are checked, ids builds up
     * as "3,7," and the trailing comma is cut, sending "3,7". With nothing checked it shows a
     * toast and sends no request.
     */
    public void delLovePro() {
        String ids = "";
        for (Product product : attentionShoreAdapter.getData()) {
            if (product.isCheked) {
                ids += product.id + ",";
            }
        }
        if (ids.isEmpty()) {
            showToast("请勾线要删除的选项！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", ids.substring(0, ids.length() - 1));
        RequestCenter.delLovePro(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                if (response.body().status == RequestCenter.SUCCESS) {
                    showToast(response.body().code);
                    // After a batch delete the positions of the remaining rows change, so the list
                    // is reloaded from page 1 instead of being edited row by row.
                    page = 1;
                    initData();
                } else {
                    showToast(response.body().error);
                }
            }
        });

    }

    /**
     * Deletes the single favourite at pos and, on success, removes just that row, leaving the
     * other rows and the page counter as they are.
     */
    public void delLovePro(final int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("id", attentionShoreAdapter.getData().get(pos).id);
        RequestCenter.delLovePro(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                if (response.body().status == RequestCenter.SUCCESS) {
                    showToast(response.body().code);
                    attentionShoreAdapter.remove(pos);
                } else {
                    showToast(response.body().error);
                }
            }
        });

    }

    /**
     * Switches the adapter between normal and edit mode and shows the batch-delete button only
     * while editing.
     */
    public void changeEdit(boolean isEdit) {
        attentionShoreAdapter.setEdit(isEdit);
        button.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_shop:
                delLovePro();
                break;
        }
    }
}
