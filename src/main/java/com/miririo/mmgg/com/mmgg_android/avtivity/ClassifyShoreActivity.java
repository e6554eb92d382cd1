/*
 * Shows one shop's products in a two-column grid, filtered by the id and tao_cid extras and titled
 * by the type extra, with paging and a sort bar. initViews wires up the list, the radio group and
 * the price button. Every sort change or load-more scroll ends in netWoke, which builds its
 * request from the shared fields paixu, price_up and page. netWoke numbers each request through
 * latest. Its reply replaces the list when page is 1 and appends otherwise, and page advances only
 * after a full page of 20. Choosing all or new reloads from the radio group listener, while price
 * order reloads from onClick.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.GoodSellerAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.bean.ShopBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyShoreActivity extends BaseActivity {
    private RecyclerView recyclerview_cs;
    private GoodSellerAdapter goodSellerAdapter;
    private String id;
    TextView title_classify_shore;
    private RadioGroup radioGroup_seller;
    private RadioButton radioButton_price;
    /**
     * Read by netWoke as paixuKey asc when true and desc when false. It is flipped only in
     * onClick, so the first tap on price switches from the default false to ascending.
     */
    private boolean price_up=false;//价格升序
    /**
     * Next page number to request. It is reset to 1 on each sort change so the reply replaces the
     * list, and netWoke raises it only after a full page arrives.
     */
    private int page=1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    private Drawable drawableup,drawabledown;
    /**
     * Stays null until a radio button is chosen; while it is null, netWoke leaves the paixu key
     * out of the request.
     */
    private String paixu;//排序  new
    private String tao_cid;

    @Override
    public void initViews() {
        id=getIntent().getStringExtra("id");
        tao_cid=getIntent().getStringExtra("tao_cid");
        title_classify_shore=findViewById(R.id.title_classify_shore);
        title_classify_shore.setText(getIntent().getStringExtra("type"));
        findViewById(R.id.iv_back_persion).setOnClickListener(this);
         recyclerview_cs=findViewById(R.id.recyclerview_cs);
         recyclerview_cs.setLayoutManager(new GridLayoutManager(this,2));
         goodSellerAdapter =new GoodSellerAdapter(R.layout.item_shore_seller,null);
         goodSellerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
             @Override
             public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 Intent intent=new Intent(ClassifyShoreActivity.this, GoodsDetialActivity.class);
                 intent.putExtra("id", goodSellerAdapter.getData().get(position).id);
                 startActivity(intent);
             }
         });
         // Scrolling to the end asks netWoke for the current page, which the last full reply has
         // already advanced.
         goodSellerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
             @Override
             public void onLoadMoreRequested() {
                 netWoke();
             }
         },recyclerview_cs);
         recyclerview_cs.setAdapter(goodSellerAdapter);
         radioGroup_seller=findViewById(R.id.radioGroup_seller);
         radioButton_price=findViewById(R.id.radioButton_price);
        radioButton_price.setOnClickListener(this);
         radioGroup_seller.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(RadioGroup group, int checkedId) {
                 // The price branch only sets the sort key and the icon, shown as drawabledown
                 // when price_up is true. The request for price order comes from onClick, which
                 // also flips price_up, so no netWoke call is made here.
                 if (checkedId==R.id.radioButton_price){
                     paixu="price";
                     if (price_up){
                         radioButton_price.setCompoundDrawables(null,null,drawabledown,null);
                         radioButton_price.setCompoundDrawablePadding(0);
                     }else {
                         radioButton_price.setCompoundDrawables(null,null,drawableup,null);
                         radioButton_price.setCompoundDrawablePadding(0);
                     }
                 }else {
                     // Any id other than new falls back to all. Leaving price clears its arrow and
                     // reloads from page 1, still sending the current price_up direction.
                     if (checkedId==R.id.radioButton_new){
                         paixu="new";
                     }else {
                         paixu="all";
                     }
                     radioButton_price.setCompoundDrawables(null,null,null,null);
                     page=1;
                     netWoke();
                 }
             }
         });
        // Bounds are set because setCompoundDrawables draws a drawable with the bounds it already
        // has. The listeners above read these fields only when a button is later checked.
        drawableup = getResources().getDrawable(R.mipmap.by_price_1);
        drawableup.setBounds(0, 0,drawableup.getMinimumWidth(), drawableup.getMinimumHeight());
       drawabledown= getResources().getDrawable(R.mipmap.by_price_0);
        drawabledown.setBounds(0, 0,drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());
    }

    /**
     * Sends s_id, p, paixu when set, paixuKey and tao_cid to getShop, then hands the reply to the
     * adapter.
     */
    @Override
    public void netWoke() {
        // Only a first-page load shows the blocking dialog; load-more scrolls rely on the
        // adapter's load-more view.
        if (page==1){
            loadingDialog.show();
        }
        Map<String,String> map=new HashMap<>();
        map.put("s_id",id);
        map.put("p",page+"");
        if (paixu!=null){
            map.put("paixu",paixu);
        }
        // paixuKey is sent on every request, even when paixu is new or all.
        if (price_up){
            map.put("paixuKey","asc");
        }else {
            map.put("paixuKey","desc");
        }
        map.put("tao_cid",tao_cid);
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.getShop(this, map, new JsonCallback<ShopBean>(ShopBean.class) {
            @Override
            public void onSuccess(Response<ShopBean> response) {
                // A stale reply returns before touching the adapter or page, so an overtaken reply
                // cannot advance page.
                if (sent != latest) return;
                if (response.body().status==RequestCenter.SUCCESS){
                    List<Product> list=response.body().data.pro;
                    if (page==1){
                        goodSellerAdapter.setNewData(list);
                    }else {
                        goodSellerAdapter.addData(list);
                    }
                    // A short page marks the end. With 20 items, page goes from 1 to 2 and loading
                    // stays enabled; with 13 items, loadMoreEnd is called and page is left
                    // unchanged.
                    if (list.size()<20){
                        goodSellerAdapter.loadMoreEnd();
                    }else {
                        page++;
                        goodSellerAdapter.loadMoreComplete();
                    }
                }else {
                    // A non-success status marks the load as failed without changing page, so a
                    // retry asks for the same page.
                    goodSellerAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<ShopBean> response) {
                super.onError(response);
                if (sent == latest) goodSellerAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs for every reply, including stale ones and load-more requests that never
                // showed the dialog.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_persion:
                finish();
                break;
            case R.id.radioButton_price:
                // While checked, each tap reverses the order. With price_up false the up icon is
                // shown, price_up becomes true, and page 1 is requested ascending.
                if (radioButton_price.isChecked()){
                    if (price_up){
                        radioButton_price.setCompoundDrawables(null,null,drawabledown,null);
                        radioButton_price.setCompoundDrawablePadding(0);
                    }else {
                        radioButton_price.setCompoundDrawables(null,null,drawableup,null);
                        radioButton_price.setCompoundDrawablePadding(0);
                    }
                    price_up=!price_up;
                    page=1;
                    netWoke();
                }else {
                    radioButton_price.setCompoundDrawables(null,null,null,null);
                    radioButton_price.setCompoundDrawablePadding(0);
                }
                break;
        }
    }
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true,0.2f).statusBarColor(R.color.colorWhite).keyboardEnable(true).init();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_classift_shore;
    }
}
