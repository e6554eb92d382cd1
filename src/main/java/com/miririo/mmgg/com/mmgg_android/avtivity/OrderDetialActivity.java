/*
 * Displays one order fetched by the id passed in the launching intent and lets the user act on it.
 * initViews builds a goods list whose header holds a five-step progress bar, status line and
 * message list, and whose footer holds prices, order numbers, address and contact buttons. netWoke
 * loads the detail; setList flattens its goods, gift and price-difference groups into the list
 * adapter, then setData fills the header and footer and picks which action buttons show for the
 * order's status. Clicks open logistics, payment, price-difference or refund screens, dial a
 * number, open a chat link, or cancel the order through delOrder.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.OderMsgAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.OrderDetialAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.WuliuAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.EventRefresh;
import com.miririo.mmgg.com.mmgg_android.bean.OderDetialBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen lifecycle hooks (initViews, netWoke, getLayoutId, initImmersionBar) are overrides called
 * by BaseActivity, which also supplies showToast and loadingDialog.
 */
public class OrderDetialActivity extends BaseActivity {

    private OrderDetialAdapter adapter;
    /**
     * Header and footer views are inflated here rather than found in the activity layout, so their
     * child views must be looked up on these views, not on the activity.
     */
    private View head;
    private ImageView iv_baolan_1;
    private WuliuAdapter wuliuAdapter;
    private RecyclerView recyclerview_order_wuliu;
    private TextView tv_wuliu;
    private TextView tv_pay;
    private TextView tv_cancel;
    private RecyclerView recyclerview_good_order;
    private View foot;
    private TextView tv_yunfei;
    private TextView tv_money_gift;
    private TextView tv_service_money;
    private TextView tv_total_money;
    private TextView tv_total_s_money;
    private TextView tv_order_id;
    private TextView tv_number_code;
    private TextView tv_order_time;
    private TextView tv_name_address;
    private TextView tv_tel_address;
    private TextView tv_detail_address;
    private OderMsgAdapter oderMsgAdapter;
    private RecyclerView recyclerView_msg;
    /**
     * Latest loaded order; it stays null until netWoke succeeds, and the pay button reads order_id
     * from it.
     */
    private OderDetialBean.OderDetial detial;
    private TextView tv_status_baolan;
    private TextView tv_time_baolan;
    /**
     * Order id taken from the intent extra "id"; it is sent with the detail and cancel requests
     * and handed on to the logistics, difference and refund screens.
     */
    private String id;
    private TextView tv_buchajia;

    @Override
    public void initViews() {
        id = getIntent().getStringExtra("id");
        // Five step labels, one per grid column below; their positions 0 to 4 are the indexes
        // setData passes to wuliuAdapter.setCurrent.
        List<String> list = new ArrayList<>();
        list.add("下单");
        list.add("付款");
        list.add("配货");
        list.add("发货");
        list.add("完成");
        tv_wuliu = findViewById(R.id.tv_look_wuliu);
        tv_wuliu.setOnClickListener(this);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_buchajia = findViewById(R.id.tv_buchajia);
        tv_buchajia.setOnClickListener(this);
        head = getLayoutInflater().inflate(R.layout.head_oder_detial, null, false);
        foot = getLayoutInflater().inflate(R.layout.foot_order_detail, null, false);
        foot.findViewById(R.id.ll_qq).setOnClickListener(this);
        foot.findViewById(R.id.ll_call).setOnClickListener(this);
        iv_baolan_1 = head.findViewById(R.id.iv_baolan_1);
        tv_yunfei = foot.findViewById(R.id.tv_yunfei);
        tv_money_gift = foot.findViewById(R.id.tv_money_gift);
        tv_service_money = foot.findViewById(R.id.tv_service_money);
        tv_total_money = foot.findViewById(R.id.tv_total_money);
        tv_total_s_money = foot.findViewById(R.id.tv_total_s_money);
        tv_order_id = foot.findViewById(R.id.tv_order_id);
        tv_number_code = foot.findViewById(R.id.tv_number_code);
        tv_order_time = foot.findViewById(R.id.tv_order_time);
        tv_name_address = foot.findViewById(R.id.tv_name_address);
        tv_tel_address = foot.findViewById(R.id.tv_tel_address);
        tv_detail_address = foot.findViewById(R.id.tv_detail_address);
        recyclerview_order_wuliu = head.findViewById(R.id.recyclerview_order_wuliu);
        // Five columns so all five step labels sit in a single row.
        recyclerview_order_wuliu.setLayoutManager(new GridLayoutManager(this, 5));
        wuliuAdapter = new WuliuAdapter(R.layout.item_wuliu, list);
        recyclerview_order_wuliu.setAdapter(wuliuAdapter);
        // Starts with no data; setList supplies the rows once the detail request succeeds.
        adapter = new OrderDetialAdapter(R.layout.item_order_detial, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the refund button inside a row reacts; other child clicks fall through.
                if (view.getId() == R.id.tv_tuikuan_order) {
                    Intent intent = new Intent(OrderDetialActivity.this, TuikuanCommitActivity.class);
                    // Casting works because setList puts only OderDetialBean.Good items in this
                    // adapter; the header and footer are not part of getData, so position indexes
                    // the goods directly.
                    intent.putExtra("id", ((OderDetialBean.Good) adapter.getData().get(position)).id);
                    intent.putExtra("mid", id);
                    // Request code 1 is matched in onActivityResult, which closes this screen when
                    // the refund screen reports result 1.
                    startActivityForResult(intent, 1);
                }
            }
        });
        recyclerview_good_order = findViewById(R.id.recyclerview_good_order);
        recyclerview_good_order.setLayoutManager(new LinearLayoutManager(this));
        // The header and footer scroll with the goods because they are added to this adapter
        // instead of sitting in the layout.
        adapter.addHeaderView(head);
        adapter.addFooterView(foot);
        recyclerview_good_order.setAdapter(adapter);
        oderMsgAdapter = new OderMsgAdapter(R.layout.item_msg_order, null);
        recyclerView_msg = head.findViewById(R.id.recyclerView_msg);
        recyclerView_msg.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_msg.setAdapter(oderMsgAdapter);
        findViewById(R.id.iv_back_order_detail).setOnClickListener(this);
        tv_status_baolan = head.findViewById(R.id.tv_status_baolan);
        tv_time_baolan = head.findViewById(R.id.tv_time_baolan);
    }

    @Override
    public void netWoke() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestCenter.getOrderDetial(this, map, new JsonCallback<OderDetialBean>(OderDetialBean.class) {
            @Override
            public void onSuccess(Response<OderDetialBean> response) {
                // Any status other than RequestCenter.SUCCESS leaves the screen unfilled and only
                // shows the server's error text.
                if (response.body().status == RequestCenter.SUCCESS) {
                    detial = response.body().data;
                    setList(detial);
                    setData(detial);

                } else {
                    showToast(response.body().error);
                }
            }
        });
    }

    /**
     * Fills the header and footer from an already loaded detail; statuses outside the six handled
     * values leave the status line, step index and action buttons as they were.
     */
    public void setData(OderDetialBean.OderDetial detial) {
        // The indicator image appears only when there is at least one order message.
        if (detial.msg.size() == 0) {
            iv_baolan_1.setVisibility(View.GONE);
        } else {
            iv_baolan_1.setVisibility(View.VISIBLE);
        }

        oderMsgAdapter.setNewData(detial.msg);

        // Pay and cancel show only for status 0; the logistics link shows only for 3 and 4, and
        // each status shows the timestamp of the step it reached.
        if (detial.status == 0) {
            tv_status_baolan.setText("已下单");
            tv_time_baolan.setText(detial.time);
            wuliuAdapter.setCurrent(0);
            tv_wuliu.setVisibility(View.GONE);
            tv_pay.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
        } else if (detial.status == 1) {
            tv_status_baolan.setText("已付款");
            wuliuAdapter.setCurrent(1);
            tv_time_baolan.setText(detial.pay_time);
            tv_wuliu.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        } else if (detial.status == 2) {
            tv_status_baolan.setText("配货中");
            wuliuAdapter.setCurrent(2);
            tv_time_baolan.setText(detial.ph_time);
            tv_wuliu.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        } else if (detial.status == 3) {
            tv_status_baolan.setText("已发货");
            wuliuAdapter.setCurrent(3);
            tv_time_baolan.setText(detial.fa_time);
            tv_wuliu.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        } else if (detial.status == 4) {
            tv_status_baolan.setText("已完成");
            wuliuAdapter.setCurrent(4);
            tv_wuliu.setVisibility(View.VISIBLE);
            tv_time_baolan.setText(detial.qs_time);
            tv_pay.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        } else if (detial.status == -2) {
            tv_status_baolan.setText("已退款");
            tv_time_baolan.setText("");
            wuliuAdapter.setCurrent(4);
            tv_wuliu.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        }
        // The price-difference button shows only when the order carries a difference to settle.
        if (detial.is_differ == true) {
            tv_buchajia.setVisibility(View.VISIBLE);
        } else {
            tv_buchajia.setVisibility(View.GONE);
        }
        tv_yunfei.setText("￥" + detial.kd_price);
        tv_money_gift.setText("￥" + detial.lp_price);
        tv_service_money.setText("￥" + detial.fw_price);
        // Splits the total at the decimal point so the integer and fraction parts use separate
        // views, e.g. "123.45" gives "123" and ".45".
        String[] ss = detial.all_price.split("\\.");
        tv_total_money.setText(ss[0]);
        tv_total_s_money.setText("." + ss[1]);
        tv_order_id.setText(detial.order_id);
        tv_number_code.setText(detial.out_order);
        tv_order_time.setText(detial.time);
        tv_name_address.setText(detial.name);
        tv_tel_address.setText(detial.tel);
        tv_detail_address.setText(detial.address);
    }

    /**
     * Marks which rows start a group, then hands the adapter one flat list in the order goods,
     * gifts, price differences.
     */
    public void setList(OderDetialBean.OderDetial detial) {
        // Goods start a new group whenever the seller name changes from the previous row, e.g.
        // sellers A, A, B give heads true, false, true.
        for (int i = 0; i < detial.info.size(); i++) {
            if (i == 0) {
                detial.info.get(i).isHead = true;
            } else {
                if (detial.info.get(i - 1).seller_name.equals(detial.info.get(i).seller_name)) {
                    detial.info.get(i).isHead = false;
                } else {
                    detial.info.get(i).isHead = true;
                }
            }
        }
        // Gifts and differences each form a single group, so only their first row is a head.
        for (int i = 0; i < detial.lipin.size(); i++) {
            if (i == 0) {
                detial.lipin.get(i).isHead = true;
            } else {
                detial.lipin.get(i).isHead = false;
            }

        }
        for (int i = 0; i < detial.differ.size(); i++) {
            if (i == 0) {
                detial.differ.get(i).isHead = true;
            } else {
                detial.differ.get(i).isHead = false;
            }
        }
        List<OderDetialBean.Good> list = new ArrayList<>();
        list.addAll(detial.info);
        list.addAll(detial.lipin);
        list.addAll(detial.differ);
        // Status is set before the data so rows bound by setNewData already see the current order
        // status.
        adapter.setStatus(detial.status);
        adapter.setNewData(list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_order_detail:
                finish();
                break;
            case R.id.tv_look_wuliu:
                Intent intent = new Intent(this, LogisticsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_pay:
                intent = new Intent(this, OrderPayActivity.class);
                // Payment uses the order's order_id from the loaded detail, while the other
                // screens get the id from the intent.
                intent.putExtra("id", detial.order_id);
                startActivity(intent);
                break;
            case R.id.tv_buchajia:
                intent = new Intent(this, DifferActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.ll_call:
                //调用匹配Action的电话功能
                Uri uri = Uri.parse("tel:055500000000");
                intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                delOrder();
                break;
            case R.id.ll_qq:
                // Starting a custom-scheme URI throws when no app handles it, which is caught here
                // and reported with a toast.
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000000")));

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请检查是否安装QQ");
                }
                break;
        }
    }

    /**
     * Cancels the order on the server, showing the loading dialog for the length of the request.
     */
    public void delOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        loadingDialog.show();
        RequestCenter.delOrder(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage message = response.body();
                // On success this screen closes and an EventRefresh is posted so subscribed
                // screens can reload; the server's message is shown as a toast either way.
                if (message.status == RequestCenter.SUCCESS) {
                    finish();
                    EventBus.getDefault().post(new EventRefresh());
                }
                showToast(message.error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_usuall)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detial;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: request 1 is the refund screen and result 1 closes this one, any
        // other result keeps it open.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }
}
