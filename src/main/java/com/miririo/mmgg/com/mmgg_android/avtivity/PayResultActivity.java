/*
 * Shows the result of a paid order. The "id" extra is used to load the amount, delivery address
 * and recipient into a header view, and a two-column grid below the header lists paged "guess you
 * like" products. netWoke fetches the current page of products and also calls getPay for the order
 * details, and the adapter's load-more listener calls netWoke again for each further page. The
 * header buttons open the order list or go back to the buyer or seller home screen, depending on
 * the stored user type.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.PayOrderBean;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridDivider;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class PayResultActivity extends BaseActivity {

    /**
     * Order id taken from the launching intent and sent as order_id in getPay.
     */
    private String id;
    private TextView tv_address_payorder,tv_name_payorder,tv_money_payorder;
    private RecyclerView recyclerView;
    /**
     * Next product page to request, starting at 1; it advances only after a full page arrives.
     */
    private int page=1;
    private HomeShoreAdapter homeShoreAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initViews() {
        id=getIntent().getStringExtra("id");
        findViewById(R.id.iv_back_pay_result).setOnClickListener(this);
        // The header is inflated without a parent and added to the adapter, so its views are found
        // through headView rather than through the activity.
        View headView=getLayoutInflater().inflate(R.layout.head_payresult,null,false);
        headView.findViewById(R.id.tv_look_order).setOnClickListener(this);
        headView.findViewById(R.id.tv_gohome).setOnClickListener(this);
        tv_address_payorder=headView.findViewById(R.id.tv_address_payorder);
        tv_name_payorder=headView.findViewById(R.id.tv_name_payorder);
        tv_money_payorder=headView.findViewById(R.id.tv_money_payorder);
        //猜您喜欢
        recyclerView=findViewById(R.id.recyclerview_payresult);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RecycleGridDivider(Util.dip2px(this,12)));
        homeShoreAdapter=new HomeShoreAdapter(R.layout.item_shore_home,null);
        recyclerView.setAdapter(homeShoreAdapter);
        homeShoreAdapter.addHeaderView(headView);
        homeShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
               netWoke();
            }
        },recyclerView);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PayResultActivity.this, GoodsDetialActivity.class);
                intent.putExtra("id", homeShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void netWoke() {
        Map<String, String> params = new HashMap<>();
        params.put("p", page + "");
        RequestCenter.guessLike(this, params, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                ProBean proBean = response.body();
                if (proBean.status == RequestCenter.SUCCESS) {
                    // Page 1 replaces the list and later pages append to it.
                    if (page == 1)
                        homeShoreAdapter.setNewData(proBean.data);
                    else
                        homeShoreAdapter.addData(proBean.data);
                    // A page with fewer than 20 items is treated as the last one: 20 items move
                    // page from 1 to 2 and allow another load, while 12 items end loading and
                    // leave page unchanged.
                    if (proBean.data.size() < 20) {
                        homeShoreAdapter.loadMoreEnd();
                    } else {
                        page++;
                        homeShoreAdapter.loadMoreComplete();
                    }
                } else {
                    // A non-success status marks the load as failed without changing page, so a
                    // retry requests the same page again.
                    homeShoreAdapter.loadMoreFail();
                }
            }
        });
        getPay();
    }
    public void getPay(){
        // Fills the header text views only on a success status, and the loading dialog closes in
        // onFinish either way.
        loadingDialog.show();
        Map<String, String> para = new HashMap<>();
        para.put("order_id", id);
        RequestCenter.getPayOrder(this, para, new JsonCallback<PayOrderBean>(PayOrderBean.class) {
            @Override
            public void onSuccess(Response<PayOrderBean> response) {
                PayOrderBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    tv_money_payorder.setText("￥"+bean.data.all_price);
                    tv_address_payorder.setText("收货地址："+bean.data.address);
                    tv_name_payorder.setText("收货人："+bean.data.name);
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
            case R.id.iv_back_pay_result:
                finish();
                break;
            case R.id.tv_look_order:
                // Finishes this screen before opening the order list, so going back from the list
                // does not return here.
                finish();
                startActivity(new Intent(PayResultActivity.this,MyOrderActivity.class));
                break;
            case R.id.tv_gohome:
                Intent homeIntent;
                // A missing stored user, or a user whose type is "user", goes to the buyer home
                // screen, and any other type goes to the seller home screen.
                UserBean user= SharedPreferencesUtil.getData("user",UserBean.class);
                if(user==null||"user".equals(user.type)){
                    homeIntent= new Intent(this,MainActivity.class);
                }else{
                    homeIntent=new Intent(this,MainSellerActivity.class);
                }
                // CLEAR_TOP removes the activities above an existing instance of the home screen
                // in the task and brings that instance to the front.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.color_usuall)//状态栏颜色，不写默认透明色
                .keyboardEnable(true)
                .init();
    }
}
