/*
 * Builds the confirmation screen from the "good" order and the optional "gifts" list passed in the
 * intent. It turns them into rows for OrderAdapter and sums the gift money on the way. The
 * receiver starts as the order's own and is replaced on each resume by the server's default
 * address, while netWoke loads couriers and picks the first. Each courier change recomputes the
 * total through showTotal. submit checks that both an address and a courier exist, packs goods,
 * gifts and ids into one request, and on success moves to payment with the returned order id.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.OrderAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.Address;
import com.miririo.mmgg.com.mmgg_android.bean.AddressList;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.CommitGiftBean;
import com.miririo.mmgg.com.mmgg_android.bean.CommitGoodBean;
import com.miririo.mmgg.com.mmgg_android.bean.GiftList;
import com.miririo.mmgg.com.mmgg_android.bean.KuaidiBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderPro;
import com.miririo.mmgg.com.mmgg_android.bean.OrderProBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Confirms an order: receiver address, goods by seller plus the chosen gifts, courier and totals.
 * Submitting opens OrderPayActivity with the new order number.
 */
public class OrderActivity extends BaseActivity {
    private OrderBean.Order order;
    /**
     * Never null after initViews: a missing extra becomes an empty list, so the loops below need
     * no check.
     */
    private List<GiftList.Gift> gifts;
    private Address address;
    /**
     * Null until the courier list arrives. Until then showTotal falls back to the order's wPrice
     * and submit refuses to run.
     */
    private KuaidiBean.Kuaidi kuaidi;
    /**
     * Built only once couriers load, so tapping the courier row before that does nothing.
     */
    private OptionsPickerView opv;
    /**
     * Sum of count × price over the gifts, filled by getRows; it starts at zero.
     */
    private float giftTotal;
    private TextView tv_name_order, tv_tel_order, tv_address_order, tv_no_address_order, tv_kuaidi_order,
            tv_kuaidi_price_order, tv_total_order;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews() {
        order = (OrderBean.Order) getIntent().getSerializableExtra("good");
        gifts = (List<GiftList.Gift>) getIntent().getSerializableExtra("gifts");
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        findViewById(R.id.iv_back_order).setOnClickListener(this);
        findViewById(R.id.ll_address_order).setOnClickListener(this);
        findViewById(R.id.ll_kuaidi_order).setOnClickListener(this);
        findViewById(R.id.btn_submit_order).setOnClickListener(this);
        tv_name_order = findViewById(R.id.tv_name_order);
        tv_tel_order = findViewById(R.id.tv_tel_order);
        tv_address_order = findViewById(R.id.tv_address_order);
        tv_no_address_order = findViewById(R.id.tv_no_address_order);
        tv_kuaidi_order = findViewById(R.id.tv_kuaidi_order);
        tv_kuaidi_price_order = findViewById(R.id.tv_kuaidi_price_order);
        tv_total_order = findViewById(R.id.tv_total_order);

        RecyclerView recyclerView = findViewById(R.id.recyclerview_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // getRows must run here, before the gift price and total are shown below, because it fills
        // giftTotal.
        OrderAdapter adapter = new OrderAdapter(R.layout.item_order, getRows());
        recyclerView.setAdapter(adapter);

        // The order's own receiver shows until the address list arrives.
        if (order.has_ad) {
            address = new Address();
            address.name = order.name;
            address.tel = order.tel;
            address.province_name = order.province_name;
            address.city_name = order.city_name;
            address.area_name = order.area_name;
            address.address = order.address;
        }
        showAddress();
        ((TextView) findViewById(R.id.tv_pro_price_order)).setText("￥" + order.proPrice);
        ((TextView) findViewById(R.id.tv_fprice_order)).setText("￥" + money(order.fPrice));
        ((TextView) findViewById(R.id.tv_gift_price_order)).setText("￥" + money(giftTotal));
        // Shipping here is the order's wPrice, since no courier has been chosen yet.
        showTotal();
    }

    /**
     * One row per product: a seller's first row carries the seller head, its last row the
     * seller's count and money. The gifts follow as one more group named "小礼物".
     */
    private List<OrderPro> getRows() {
        List<OrderPro> rows = new ArrayList<>();
        if (order.pro != null) {
            for (OrderProBean group : order.pro) {
                // Empty sellers are skipped, so no head or foot is set on a missing row.
                if (group.data == null || group.data.isEmpty()) {
                    continue;
                }
                // For a seller with one product, the same row is both head and foot.
                group.data.get(0).isHead = true;
                OrderPro last = group.data.get(group.data.size() - 1);
                last.isFoot = true;
                // A seller's count and money are used as the server gives them; only the gift
                // group's totals are computed here.
                last.count_total = group.count;
                last.money_total = group.money;
                rows.addAll(group.data);
            }
        }
        int count = 0;
        for (GiftList.Gift g : gifts) {
            OrderPro row = new OrderPro();
            row.seller_name = "小礼物";
            row.title = g.name;
            row.img = g.img;
            row.count = "" + g.count;
            row.price = money(g.price);
            // Only the first gift row gets the head flag, because count is still 0 when that row
            // is flagged and grows after.
            row.isHead = count == 0;
            count += g.count;
            // Example: gifts of 2 × 5.0 and 1 × 3.5 give rows "5.00" and "3.50", count 3 and
            // giftTotal 13.5, shown as "13.50" on the last row.
            giftTotal += g.count * g.price;
            rows.add(row);
        }
        // With no gifts, or gifts whose counts sum to 0, no foot is set here, so the last seller
        // row keeps its own.
        if (count > 0) {
            OrderPro last = rows.get(rows.size() - 1);
            last.isFoot = true;
            last.count_total = "" + count;
            last.money_total = money(giftTotal);
        }
        return rows;
    }

    private String money(float value) {
        // Locale.US keeps a dot as the decimal mark whatever the device language; for example, 8
        // becomes "8.00".
        return String.format(Locale.US, "%.2f", value);
    }

    private void showAddress() {
        // The hint and the receiver text are opposites: the hint shows only while there is no
        // address.
        tv_no_address_order.setVisibility(address == null ? View.VISIBLE : View.GONE);
        if (address != null) {
            tv_name_order.setText(address.name);
            tv_tel_order.setText(address.tel);
            tv_address_order.setText(address.province_name + address.city_name + address.area_name + address.address);
        }
    }

    /**
     * Goods + service fee + gifts + courier (the order's shipping price until a courier is chosen).
     */
    private void showTotal() {
        // Example: proPrice "100.00", fPrice 5, giftTotal 13.5 and a courier at 8 give 126.50.
        // Before a courier is set, wPrice stands in for the 8.
        float shipping = kuaidi == null ? order.wPrice : kuaidi.price;
        tv_kuaidi_price_order.setText("￥" + money(shipping));
        // proPrice is text and is parsed here, so it must be a plain number string or the parse
        // throws.
        float total = Float.parseFloat(order.proPrice) + order.fPrice + giftTotal + shipping;
        tv_total_order.setText("￥" + money(total));
    }

    /**
     * Reloads on every resume, so an address added or made default in the address screens shows on
     * return. The default address is taken, or else the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RequestCenter.getAddressList(this, null, new JsonCallback<AddressList>(AddressList.class) {
            @Override
            public void onSuccess(Response<AddressList> response) {
                AddressList list = response.body();
                // A failed answer or one with no data keeps whatever address is shown.
                if (list.status != RequestCenter.SUCCESS || list.data == null) {
                    return;
                }
                // An empty list clears the address, including one built from the order. The
                // no-address hint comes back and submit is blocked.
                address = list.data.isEmpty() ? null : list.data.get(0);
                for (Address a : list.data) {
                    // Each address marked "1" replaces the choice, so with several defaults the
                    // last one wins. With none, the first stays.
                    if ("1".equals(a.defalut)) {
                        address = a;
                    }
                }
                showAddress();
            }
        });
    }

    @Override
    public void netWoke() {
        RequestCenter.getKuaidi(this, null, new JsonCallback<KuaidiBean>(KuaidiBean.class) {
            @Override
            public void onSuccess(Response<KuaidiBean> response) {
                final KuaidiBean bean = response.body();
                // With no couriers, no picker is built and kuaidi stays null, so submit keeps
                // asking for one.
                if (bean.status != RequestCenter.SUCCESS || bean.data == null || bean.data.isEmpty()) {
                    return;
                }
                opv = new OptionsPickerBuilder(OrderActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the index into bean.data, the same list given to setPicker.
                        setKuaidi(bean.data.get(options1));
                    }
                }).isDialog(false).setOutSideCancelable(true).build();
                opv.setPicker(bean.data);
                // The first courier is chosen at once, so the total uses a real courier price and
                // submit has a courier id.
                setKuaidi(bean.data.get(0));
            }
        });
    }

    private void setKuaidi(KuaidiBean.Kuaidi k) {
        kuaidi = k;
        tv_kuaidi_order.setText(k.long_title);
        showTotal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_order:
                finish();
                break;
            case R.id.ll_address_order:
                // With no address the user goes straight to adding one; otherwise to the address
                // list. Either way onResume reloads the address on return.
                if (address == null) {
                    Intent intent = new Intent(this, NewAddressActivity.class);
                    intent.putExtra("type", "new");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, AddressActivity.class));
                }
                break;
            case R.id.ll_kuaidi_order:
                if (opv != null) {
                    opv.show();
                }
                break;
            case R.id.btn_submit_order:
                submit();
                break;
        }
    }

    /**
     * Posts the goods and gifts as JSON arrays with the checkout's wand fields, the address id and
     * the courier id.
     */
    public void submit() {
        if (address == null) {
            showToast("请添加收货地址！");
            return;
        }
        if (kuaidi == null) {
            showToast("请选择快递！");
            return;
        }
        List<CommitGoodBean> goods = new ArrayList<>();
        // Every product of every seller in order.pro is sent. Gift rows built by getRows are not
        // in order.pro and are sent separately below.
        if (order.pro != null) {
            for (OrderProBean group : order.pro) {
                if (group.data == null) {
                    continue;
                }
                for (OrderPro p : group.data) {
                    CommitGoodBean g = new CommitGoodBean();
                    g.cart_id = p.cart_id;
                    g.p_id = p.p_id;
                    g.color = p.color;
                    g.size = p.size;
                    g.count = p.count;
                    g.price = p.price;
                    g.seller_name = p.seller_name;
                    g.is_preference = p.is_preference;
                    goods.add(g);
                }
            }
        }
        List<CommitGiftBean> giftBeans = new ArrayList<>();
        for (GiftList.Gift gift : gifts) {
            CommitGiftBean g = new CommitGiftBean();
            g.id = gift.id;
            // Gift counts are sent as strings, e.g. 2 becomes "2".
            g.count = "" + gift.count;
            giftBeans.add(g);
        }
        Map<String, String> map = new HashMap<>();
        // The wand fields are sent only when the order has them; otherwise those keys are absent.
        if (order.wand != null) {
            map.put("p_id", order.wand.p_id);
            map.put("color", order.wand.color);
            map.put("size", order.wand.size);
            map.put("count", order.wand.count);
            map.put("token", order.wand.token);
        }
        map.put("is_cart", order.is_cart);
        map.put("address_id", address.id);
        map.put("kuaidi_id", kuaidi.id);
        // Both lists go as JSON array strings inside the form map.
        map.put("goods", new Gson().toJson(goods));
        map.put("gifts", new Gson().toJson(giftBeans));
        loadingDialog.show();
        RequestCenter.submitOrder(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    Intent intent = new Intent(OrderActivity.this, OrderPayActivity.class);
                    // The server's order_id becomes the "id" extra that OrderPayActivity receives.
                    intent.putExtra("id", bean.order_id);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from payment does not return to
                    // it.
                    finish();
                } else {
                    // On failure the screen stays open and the server's error is shown.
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
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_gift)
                .init();
    }
}
