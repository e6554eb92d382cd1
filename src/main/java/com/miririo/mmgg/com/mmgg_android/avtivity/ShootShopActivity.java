/*
 * Shows one shop. netWoke loads the shop's name, address and logo through
 * RequestCenter.getShootShopDetial, while initViews sets up a two-column grid that getList fills
 * page by page from RequestCenter.getShootShopPro. Both requests send the shop id from the intent
 * extra "id" as s_id. getList and the adapter's load-more listener share the page field: page 1
 * replaces the grid data, later pages append, and a page of fewer than 20 items ends loading.
 * detial, set by the detail request, supplies the phone number and chat id that onClick uses, and
 * tapping a grid item opens ShootDetialActivity for that item.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.bean.ShootShopBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridNoDivider;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ShootShopActivity extends BaseActivity {
    private HomeShoreAdapter homeShoreAdapter;
    /**
     * Next page to request; it starts at 1 and grows only after a full page of 20 items arrives.
     */
    private int page=1;
    private String id;
    private TextView tv_name_shop,tv_address_shop,textView_title;
    private ImageView iv_seller;
    private RecyclerView recyclerView;
    /**
     * Null until the detail request succeeds; the phone button checks it before dialing.
     */
    private ShootShopBean.ShootShop detial;
    @Override
    public void initViews() {
    id=    getIntent().getStringExtra("id");
        tv_name_shop=findViewById(R.id.tv_name_shop);
        textView_title=findViewById(R.id.title_shootShop);
        tv_address_shop=findViewById(R.id.tv_address_shop);
        iv_seller=findViewById(R.id.iv_seller);
       recyclerView= findViewById(R.id.recyclerview_seller);
        findViewById(R.id.iv_back_shootShop).setOnClickListener(this);
        findViewById(R.id.contant_tel).setOnClickListener(this);
        findViewById(R.id.contant_qq).setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // Created with no data; getList supplies the first page.
        homeShoreAdapter = new HomeShoreAdapter(R.layout.item_shore_home, null);
        recyclerView.addItemDecoration(new RecycleGridNoDivider(Util.dip2px(this,12)));
        recyclerView.setAdapter(homeShoreAdapter);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShootShopActivity.this, ShootDetialActivity.class);
                // Passes the clicked product's id, which ShootDetialActivity reads as its id
                // extra.
                intent.putExtra("id",  homeShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
        homeShoreAdapter.setOnLoadMoreListener(
             new BaseQuickAdapter. RequestLoadMoreListener(){
                @Override
                public void onLoadMoreRequested() {
                    getList();
                }
            },recyclerView);
        // Loads page 1 during setup, separately from netWoke's detail request, so the grid and the
        // header fill independently.
        getList();
    }

    @Override
    public void netWoke() {
        Map<String, String> map = new HashMap<>();
        map.put("s_id", id);
        loadingDialog.show();
        RequestCenter.getShootShopDetial(this, map, new JsonCallback<ShootShopBean>(ShootShopBean.class) {
            @Override
            public void onSuccess(Response<ShootShopBean> response) {
                ShootShopBean result=   response.body();
                if (result.status==RequestCenter.SUCCESS){
                    detial=result.data;
textView_title.setText(detial.seller_name);
                    tv_address_shop.setText(detial.address);
                    tv_name_shop.setText(detial.seller_name);
                    Glide.with(ShootShopActivity.this).load(detial.logo).apply(RequestOptions.errorOf(R.mipmap.default_manufacturer)).into(iv_seller);
                }
            }

            @Override
            public void onError(Response<ShootShopBean> response) {
                super.onError(response);
homeShoreAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }
    public void getList() {
        Map map = new HashMap();
        map.put("s_id", id);
        map.put("p", page + "");
        RequestCenter.getShootShopPro(this, map, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                ProBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {//成功获取接口数据
                    // Page 1 replaces the list so a first page never stacks on old data; later
                    // pages append.
                    if (page == 1) {
                        homeShoreAdapter.setNewData(bean.data);
                    } else {
                        homeShoreAdapter.addData(bean.data);
                    }
                    // A short page is taken as the last one. Example: page 1 returning 20 items
                    // moves page to 2 and keeps load-more on, then page 2 returning 7 items ends
                    // it and page stays 2.
                    if (bean.data.size() < 20) {
                        homeShoreAdapter.loadMoreEnd();
                    } else {
                        page++;
                        homeShoreAdapter.loadMoreComplete();
                    }
                } else {
                    // A non-success status is reported as a failed load and leaves page unchanged,
                    // so a retry asks for the same page.
                    homeShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                homeShoreAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.contant_qq:
                try {
                    // Opens a chat link for detial.qq; if no app handles the link, startActivity
                    // throws and the catch shows an install hint.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin="+detial.qq;//uin是发送过去的qq号码
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请检查是否安装QQ");
                }
                break;
            case R.id.contant_tel:
                if (detial != null) {
                    Uri uri = Uri.parse("tel:" + detial.tel);
                    Intent dialIntent = new Intent();
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    dialIntent.setData(uri);
                    startActivity(dialIntent);
                }
                break;
            case R.id.iv_back_shootShop:
                finish();
                break;
            default:
                break;
        }
    }
        @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_usuall)
                .keyboardEnable(true).init();  //解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，可以指定软键盘mode
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoot_shop;
    }
}
