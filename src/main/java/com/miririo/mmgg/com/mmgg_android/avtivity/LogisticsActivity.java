/*
 * Shows the delivery tracking for one order: reads the order id from the "id" extra, requests its
 * logistics records, and fills the header fields and a list of tracking steps. The list is created
 * in initViews and shared with the adapter, so netWoke refills that same list and then tells the
 * adapter to redraw.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.LogisticsAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.LogsticsBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticsActivity extends BaseActivity {
    private LogisticsAdapter logisticsAdapter;
    /**
     * The adapter was built with this exact list object, so the list is refilled in place and
     * never replaced.
     */
    private List<LogsticsBean.Logstics> list;
    private RecyclerView recyclerview_logistics;
    private String id;
    private TextView tv_bianhao,tv_time,tv_order_id;

    @Override
    public void initViews() {
        // Null when the extra is missing; it is still put into the request map as the "id"
        // parameter.
        id = getIntent().getStringExtra("id");
        list = new ArrayList<>();
        recyclerview_logistics = findViewById(R.id.recyclerview_logistics);
        recyclerview_logistics.setLayoutManager(new LinearLayoutManager(this));
        logisticsAdapter = new LogisticsAdapter(R.layout.item_logistics,list);
        recyclerview_logistics.setAdapter(logisticsAdapter);
        tv_bianhao = findViewById(R.id.tv_bianhao);
        tv_time = findViewById(R.id.tv_time);
        // The back button uses the iv_back_gift id, which onClick matches below.
        findViewById(R.id.iv_back_gift).setOnClickListener(this);
        tv_order_id = findViewById(R.id.tv_order_id);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    public void netWoke() {
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        loadingDialog.show();
        RequestCenter.getLogistics(this, params, new JsonCallback<LogsticsBean>(LogsticsBean.class) {
            @Override
            public void onSuccess(Response<LogsticsBean> response) {
                LogsticsBean bean = response.body();
                if(bean.status==RequestCenter.SUCCESS){
                    tv_bianhao.setText(bean.order.exp_number);
                    tv_order_id.setText(bean.order.order_id);
                    tv_time.setText(bean.order.time);
                    // Clearing first means a reload replaces the old tracking steps instead of
                    // appending to them.
                    list.clear();
                    list.addAll(bean.data);
                    // The adapter holds this same list, so the redraw is what shows the new
                    // entries.
                    logisticsAdapter.notifyDataSetChanged();
                }else{
                    showToast(bean.error);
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
            case R.id.iv_back_gift :
                finish();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // This bar, unlike the other screens, sets no dark status bar font.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.color_usuall)
                .keyboardEnable(true)
                .init();
    }
}
