/*
 * Lists the product categories of one shop, whose id arrives as the "id" intent extra. netWoke
 * sends that id as s_id to the category endpoint and fills the list on success. Tapping a category
 * opens ClassifyShoreActivity with the category's tao_cid, its name as type, and the shop id. The
 * all-products entry opens the same screen with tao_cid "0".
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.ShoreClassAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ShoreClassBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ClassifyActivity extends BaseActivity {

    /**
     * Shop id from the launching intent. It is read in initViews, which the base class calls
     * before netWoke, so the request always sees it.
     */
    private String id;
    private RecyclerView recyclerView;

    private ShoreClassAdapter classAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    public void initViews() {
        id=getIntent().getStringExtra("id");
        findViewById(R.id.iv_back_classify).setOnClickListener(this);
        findViewById(R.id.all_classify).setOnClickListener(this);

        classAdapter=new ShoreClassAdapter(R.layout.item_shore_class,null);
        recyclerView=findViewById(R.id.recyclerview_classify);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(classAdapter);
        // position indexes getData(), so the tao_cid and name sent on belong to the tapped row.
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(ClassifyActivity.this,ClassifyShoreActivity.class);
                intent.putExtra("tao_cid",classAdapter.getData().get(position).tao_cid);
                intent.putExtra("type",classAdapter.getData().get(position).name);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

    }

    @Override
    public void netWoke() {
        // Shown for the length of the request; onFinish dismisses it after both success and
        // failure.
        loadingDialog.show();
        Map<String,String> params=new HashMap<>();
        params.put("s_id",id);
        RequestCenter.getProCate(this, params, new JsonCallback<ShoreClassBean>(ShoreClassBean.class) {
            @Override
            public void onSuccess(Response<ShoreClassBean> response) {
                ShoreClassBean shoreClassBean=response.body();
                // A reply that is not SUCCESS leaves the list empty and shows no message.
                if (shoreClassBean.status==RequestCenter.SUCCESS){
                    classAdapter.setNewData(shoreClassBean.data);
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
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_back_classify:
                finish();
                break;
            //全部商品
            case R.id.all_classify:
                Intent intent=new Intent(this,ClassifyShoreActivity.class);
                // The same screen is opened with tao_cid "0" and the title 全部产品 in place of a
                // category's own values.
                intent.putExtra("tao_cid","0");
                intent.putExtra("type","全部产品");
                intent.putExtra("id",id);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Adds fitting to the system windows, the usual status-bar colour and soft-keyboard
        // handling on top of the base navigation-bar styling.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_usuall)
                .keyboardEnable(true)
        .init();
    }
}
