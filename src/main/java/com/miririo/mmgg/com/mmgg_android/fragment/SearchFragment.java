/*
 * Shows two groups of search keywords as tags for one search kind, taken from the "type" argument:
 * hot keywords fetched from the server and past keywords saved on the device. Tapping any tag
 * opens the product list for type "pro" and the seller list for every other type, passing the
 * keyword as "key". History is stored under "keys" + type, so each search kind keeps its own list;
 * it is reloaded in onResume and can be cleared after confirmation. The lists and adapters made in
 * initView are then used by onResume, initData and the clear action.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.SearchTagAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.ProListActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerListActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.HotKey;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    private TagFlowLayout flowlayout_history;
    private TagFlowLayout flowlayout_hot;
    private List<String> list_history;
    private List<String> list_hot;
    /**
     * Search kind; "pro" sends taps to the product list and any other value to the seller list,
     * and it also names the stored history and the hot-key request.
     */
    private String type;
    private SearchTagAdapter historyTagAdapter;
    private SearchTagAdapter hotTagAdapter;

    @Override
    protected void initView() {
        super.initView();
        this.type = getArguments().getString("type");
        flowlayout_history = mRootView.findViewById(R.id.flowlayout_history);
        flowlayout_hot = mRootView.findViewById(R.id.flowlayout_hot);
        mRootView.findViewById(R.id.iv_delete_history).setOnClickListener(this);
        list_hot = new ArrayList<>();
        //初始化热门keys
        hotTagAdapter = new SearchTagAdapter(list_hot);
        flowlayout_hot.setAdapter(hotTagAdapter);
        flowlayout_hot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // "pro".equals(type) does not throw when type is null; in that case it takes the
                // seller branch.
                if ("pro".equals(type)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ProListActivity.class);
                    intent.putExtra("key", list_hot.get(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, SellerListActivity.class);
                    intent.putExtra("key", list_hot.get(position));
                    startActivity(intent);
                }
                return true;
            }
        });


        list_history = new ArrayList<>();
        //初始化历史key
        historyTagAdapter = new SearchTagAdapter(list_history);
        flowlayout_history.setAdapter(historyTagAdapter);
        flowlayout_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if ("pro".equals(type)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ProListActivity.class);
                    intent.putExtra("key", list_history.get(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, SellerListActivity.class);
                    intent.putExtra("key", list_history.get(position));
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //从本地加载历史key值
        list_history.clear();
        list_history.addAll(SharedPreferencesUtil.getListData("keys" + type, String.class));
        // The list given to the adapter is changed in place, and notifyDataChanged redraws the
        // tags from it.
        historyTagAdapter.notifyDataChanged();
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        // The server picks hot keywords by the same type string that names the local history.
        map.put("stype", type);
        RequestCenter.getHotKey(this, map, new JsonCallback<HotKey>(HotKey.class) {
            @Override
            public void onSuccess(Response<HotKey> response) {
                HotKey hotKey = response.body();
                if (hotKey.status == RequestCenter.SUCCESS) {
                    // Hot keywords are appended to list_hot without clearing it first.
                    list_hot.addAll(hotKey.data);
                    hotTagAdapter.notifyDataChanged();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_history:
                new AlertDialog.Builder(mActivity).setTitle("确定清空搜索历史吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Removes the stored key and empties the shown list, so the history stays
                        // empty after the next resume too.
                        SharedPreferencesUtil.remove("keys" + type);
                        list_history.clear();
                        historyTagAdapter.notifyDataChanged();
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }
}
