/*
 * Lets a buyer pick quantities of small gifts for an order and passes them on to the order screen.
 * The order arrives in the "good" extra; the gift list is fetched from the server into a
 * GiftAdapter whose plus and minus buttons change each gift's count in place. After every change
 * changTotal sums all counts and prices to update the tip line and button text. The confirm button
 * hands the gifts with a count above zero, plus the same order, to OrderActivity.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.GiftAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.GiftList;
import com.miririo.mmgg.com.mmgg_android.bean.OrderBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends BaseActivity {
    private GiftAdapter giftAdapter;
    private RecyclerView recyclerView;
    private OrderBean.Order order;
    private TextView tv_tip_gift;
    private Button button;
    @Override
    public void initViews() {
        order = (OrderBean.Order) getIntent().getSerializableExtra("good");
        findViewById(R.id.iv_back_gift).setOnClickListener(this);
        button =findViewById(R.id.btn_gift);
        button.setOnClickListener(this);
        tv_tip_gift = findViewById(R.id.tv_tip_gift);
        recyclerView = findViewById(R.id.recyclerview_gift);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; netWoke fills it with setNewData when the server reply
        // succeeds, and a failed status leaves it empty with no message.
        giftAdapter = new GiftAdapter(R.layout.item_gift,null);
        giftAdapter.closeLoadAnimation();
        recyclerView.setAdapter(giftAdapter);
        giftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_add_gift:
                        // The count is changed on the gift object the adapter holds, so
                        // getSelectedGift and changTotal see it without any copy.
                        giftAdapter.getData().get(position).count++;
                        giftAdapter.notifyItemChanged(position);
                        changTotal();
                        break;
                    case R.id.iv_subtract_gift:
                        // Counts never go below zero; a minus tap at zero does nothing and skips
                        // the redraw.
                        if(giftAdapter.getData().get(position).count>0) {
                            giftAdapter.getData().get(position).count--;
                            giftAdapter.notifyItemChanged(position);
                            changTotal();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift;
    }

    @Override
    public void netWoke() {
        loadingDialog.show();
        RequestCenter.getGiftList(this, null, new JsonCallback<GiftList>(GiftList.class) {
            @Override
            public void onSuccess(Response<GiftList> response) {
                GiftList giftList = response.body();
                if(giftList.status == RequestCenter.SUCCESS){
                    giftAdapter.setNewData(giftList.data);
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
            case R.id.iv_back_gift:
                finish();
                break;
            case R.id.btn_gift:
                // This activity finishes before OrderActivity starts; the order travels back in
                // the "good" extra. The selected list may be empty when no gift was chosen.
                finish();
                Intent intent = new Intent(this,OrderActivity.class);
                // ArrayList is Serializable, so the cast holds; the gift objects themselves must
                // also be serializable for the extra to be written.
                intent.putExtra("gifts", (Serializable) getSelectedGift());
                intent.putExtra("good",order);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_gift)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Returns the adapter's own gift objects with count above zero, keeping list order.
     */
    public List<GiftList.Gift> getSelectedGift(){
        List<GiftList.Gift> gifts = new ArrayList<>();
        for(GiftList.Gift g:giftAdapter.getData()){
            if(g.count>0){
                gifts.add(g);
            }
        }
        return gifts;
    }

    /**
     * Example: two gifts priced 9.9 and one priced 5 give count 3 and total 24.8, shown through
     * the "0.0" pattern as 24.8. A count of zero restores the default tip and the decline-gifts
     * button text.
     */
    public void changTotal(){
        int count = 0;
        float total = 0.0f;
        for(GiftList.Gift g:giftAdapter.getData()){
            count+=g.count;
            total+=g.count*g.price;
        }
        if(count==0){
            tv_tip_gift.setText("您可以选择合适的小礼物");
            button.setText("不需要小礼物");
        }else{
            DecimalFormat df = new DecimalFormat("0.0");
            // The count is in dark grey and the price in red, combined as HTML so one TextView can
            // show both colours.
            String dsStr="<font color='#333333'>"+String.format( "已选择%s个小礼物，共",count)+"</font> <font color='#e81a62'>"+String.format( String.format("￥%s",df.format( total)))+"</font>";
            tv_tip_gift.setText(Html.fromHtml(dsStr));
            button.setText("确定");
        }
    }
}
