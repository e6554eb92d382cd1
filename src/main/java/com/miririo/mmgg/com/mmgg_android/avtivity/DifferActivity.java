/*
 * Lists the entries fetched for the id extra and opens DifferPayActivity for the row whose pay
 * button is tapped. The list is fetched in onResume rather than initViews. It is therefore
 * requested on first display and again each time the screen returns to the front, such as after
 * coming back from DifferPayActivity. netWoke is left empty and plays no part.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.BuchajiaAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.BuchijaBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class DifferActivity extends BaseActivity{
    private BuchajiaAdapter buchajiaAdapter;
    /**
     * The id extra, read in initViews and sent as id on every list request.
     */
    private String id;
    @Override
    public int getLayoutId() {
        return R.layout.activity_buchajia;
    }

    @Override
    public void initViews() {
        id=getIntent().getStringExtra("id");
        findViewById(R.id.iv_back_buchajia).setOnClickListener(this);
        RecyclerView recyclerView=findViewById(R.id.recyclerview_buchajia);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
         buchajiaAdapter=new BuchajiaAdapter(R.layout.item_buchajia,null);
        recyclerView.setAdapter(buchajiaAdapter);
        // Only the tv_pay_buchajia child reacts, passing that row's id to DifferPayActivity as the
        // id extra.
        buchajiaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_pay_buchajia:{
                        Intent intent=new Intent(DifferActivity.this,DifferPayActivity.class);
                        intent.putExtra("id",buchajiaAdapter.getData().get(position).id);
                        startActivity(intent);
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void netWoke() {

    }

    /**
     * Each call shows the loading dialog and replaces the whole list when the status is success.
     * Any other status leaves the previous rows in place, and onFinish hides the dialog either
     * way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Map<String,String> map=new HashMap<>();
        map.put("id",id);
        loadingDialog.show();
        RequestCenter.getDifferList(this, map, new JsonCallback<BuchijaBean>(BuchijaBean.class) {
            @Override
            public void onSuccess(Response<BuchijaBean> response) {
                BuchijaBean bean=response.body();
                if (bean.status==RequestCenter.SUCCESS){
                    buchajiaAdapter.setNewData(bean.data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_buchajia:
                finish();
            break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true,0.2f).statusBarColor(R.color.color_white).keyboardEnable(true).init();
    }
}
