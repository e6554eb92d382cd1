/*
 * Shows what is still owed on an existing order and lets the user pay it with account balance,
 * Alipay or WeChat Pay. initViews reads the order id, wires the views and sets up the password
 * dialog, and netWoke loads the amounts into differPayBean. Tapping the balance row opens the
 * password dialog, whose onSure(String) stores the password and marks the row selected. The pay
 * button calls phone_pay, which posts the order id, balance choice and payment type, then passes
 * the server's reply to alipay or weChatPay. Alipay results return through mHandler, and a
 * PayEvent on the EventBus leads to onPayEvent.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.AliPayBean;
import com.miririo.mmgg.com.mmgg_android.bean.DifferPayBean;
import com.miririo.mmgg.com.mmgg_android.bean.PayEvent;
import com.miririo.mmgg.com.mmgg_android.bean.WxPayBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.callBack.OnSureListener;
import com.miririo.mmgg.com.mmgg_android.dialog.PayPasswordDialog;
import com.miririo.mmgg.com.mmgg_android.pay.PayResult;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class DifferPayActivity extends BaseActivity {
    /**
     * checkBox is a TextView, so the balance choice is kept in its selected state rather than a
     * checked state; phone_pay reads isSelected() to decide pay_me.
     */
    private TextView pay_money_total, tv_status, id_zuhe, tv_user_money, btn_pay, checkBox;
    private RadioButton rb_alipay, rb_wxpay;
    private IWXAPI api;
    /**
     * Marks messages posted from the Alipay worker thread; handleMessage ignores any other what
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private DifferPayBean differPayBean;
    private LinearLayout ll_yue;
    /**
     * Order id from the launching Intent's "id" extra; it goes to diffPay and is forwarded to
     * MyOrderActivity in onPayEvent.
     */
    private String id;
    private PayPasswordDialog payPasswordDialog;
    /**
     * Filled by the password dialog; deselecting the balance does not clear it, but phone_pay only
     * sends it together with pay_me 1.
     */
    private String password = "";
    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy; without this registration onPayEvent is never
        // called.
        EventBus.getDefault().register(this);
        requestPermission();
        id = getIntent().getStringExtra("id");
        ll_yue = findViewById(R.id.ll_yue);
        pay_money_total = findViewById(R.id.pay_money_total);
        tv_status = findViewById(R.id.tv_status);
        rb_alipay = findViewById(R.id.rb_alipay);
        rb_wxpay = findViewById(R.id.rb_wxpay);
        id_zuhe = findViewById(R.id.id_zuhe);
        tv_user_money = findViewById(R.id.tv_user_money);

        findViewById(R.id.iv_back_pay).setOnClickListener(this);
        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        checkBox = findViewById(R.id.check_view_pay);
        checkBox.setOnClickListener(this);

        payPasswordDialog = new PayPasswordDialog(this, R.style.DialogThemeSizeColor);
        // The listener has two callbacks: the no-argument one offers a confirm layer whose yes
        // button leads to PayWordActivity, and the one taking a string receives the entered
        // password.
        payPasswordDialog.setOnSureListener(new OnSureListener() {

            @Override
            public void onSure() {
                AnyLayer.dialog()
                        .contentView(R.layout.dialog_test_2)
                        .backgroundColorRes(R.color.dialog_bg)
                        .onClickToDismiss(R.id.fl_dialog_no)
                        .onClick(new Layer.OnClickListener() {
                            @Override
                            public void onClick(Layer layer, View v) {
                                // Only tv_dialog_yes is routed to this listener; fl_dialog_no is
                                // closed by onClickToDismiss, so the other branch never does
                                // anything.
                                if (v.getId() == R.id.tv_dialog_yes) {
                                    layer.dismiss();
                                    finish();
                                    Intent intent = new Intent(DifferPayActivity.this, PayWordActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }, R.id.tv_dialog_yes)
                        .show();
            }

            @Override
            public void onSure(String pass) {
                password = pass;
                checkBox.setSelected(true);
                // differPayBean is non-null here because the dialog is only shown from onClick
                // after the order has loaded. is_x picks between the "balance covers it" text and
                // the remaining-amount text.
                if (differPayBean.data.is_x) {
                    tv_status.setText("余额足够支付订单，无需再支付");
                    btn_pay.setText("支付");
                } else {
                    tv_status.setText("请选择支付方式");
                    btn_pay.setText("还需支付￥" + differPayBean.data.xmoney);
                }

            }
        });

        // Created without an app id; weChatPay replaces it with one built from the app id the
        // server returns.
        api = WXAPIFactory.createWXAPI(this, null);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent payEvent) {
        finish();
        Intent intent = new Intent(DifferPayActivity.this, MyOrderActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    private void requestPermission() {
        // Asks for both permissions together if either one is missing; nothing is requested when
        // both are already granted.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功！");
                    finish();
                    Intent intent = new Intent(DifferPayActivity.this, MyOrderActivity.class);
                    startActivity(intent);
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    showToast("支付失败！");
                }
            }
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    /**
     * payV2 blocks while the Alipay flow runs, so it is called on a new thread and its result map
     * is handed back to the main thread through mHandler with SDK_PAY_FLAG.
     */
    public void alipay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(DifferPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void weChatPay(WxPayBean bean) {

        WxPayBean.PhonePay phonePay = bean.data;

        // The WeChat API object is rebuilt and registered with the app id from the server, then
        // each signed field is copied one-to-one into PayReq; sendReq only hands the request off,
        // so no result comes back here.
        api = WXAPIFactory.createWXAPI(this, bean.data.appId, true);
        api.registerApp(bean.data.appId);
        PayReq payReq = new PayReq();
        payReq.appId = phonePay.appId;
        payReq.partnerId = phonePay.partnerId;
        payReq.prepayId = phonePay.prepayId;
        payReq.packageValue = phonePay.packAgeStr;
        payReq.nonceStr = phonePay.nonceStr;
        payReq.timeStamp = phonePay.timeStamp;
        payReq.sign = phonePay.sign;
        api.sendReq(payReq);
    }

    /**
     * Reads differPayBean.data.order_id, so it depends on netWoke's response having arrived.
     */
    public void phone_pay() {

        Map<String, String> map = new HashMap<>();
        map.put("order_id", differPayBean.data.order_id);
        // Example: with the balance selected and Alipay checked, the request is {order_id,
        // pay_me=1, password, payType=alipay}; without the balance it is {order_id, pay_me=0,
        // payType=alipay}.
        if (checkBox.isSelected()) {
            map.put("pay_me", "1");
            map.put("password", password);
        } else {
            map.put("pay_me", "0");
        }
        if (rb_alipay.isChecked()) {
            map.put("payType", "alipay");
            RequestCenter.getDifferPay(this, map, new JsonCallback<AliPayBean>(AliPayBean.class) {
                @Override
                public void onSuccess(Response<AliPayBean> response) {
                    AliPayBean bean = response.body();
                    // SUCCESS means data holds the Alipay order string to launch; 2 means the
                    // balance covered the order, -1 shows the server's error and -2 reports it as
                    // already paid; any other status is silently ignored.
                    if (bean.status == RequestCenter.SUCCESS) {
                        alipay(bean.data);
                    } else if (bean.status == 2) {
                        showToast("余额支付成功！");
                    } else if (bean.status == -1) {
                        showToast(bean.error);
                    } else if (bean.status == -2) {
                        showToast("该订单已支付！");
                    }
                }
            });

        }
        // A separate if rather than an else, so each checked radio button sends its own request.
        if (rb_wxpay.isChecked()) {
            map.put("payType", "weixin");
            RequestCenter.getDifferPayWx(this, map, new JsonCallback<WxPayBean>(WxPayBean.class) {
                @Override
                public void onSuccess(Response<WxPayBean> response) {
                    WxPayBean bean = response.body();
                    if (bean.status == RequestCenter.SUCCESS) {
                        weChatPay(bean);
                    } else if (bean.status == 2) {
                        showToast("余额支付成功！");
                        finish();
                    } else if (bean.status == -1) {
                        showToast(bean.error);
                    } else if (bean.status == -2) {
                        showToast("该订单已支付！");
                    }
                }
            });

        }

    }


    @Override
    public void netWoke() {
        // differPayBean stays null until this response arrives. Until then the balance checkbox
        // ignores taps.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestCenter.diffPay(this, map, new JsonCallback<DifferPayBean>(DifferPayBean.class) {
            @Override
            public void onSuccess(Response<DifferPayBean> response) {
                // The body is stored even when status is not SUCCESS, which makes the balance row
                // respond to taps from then on.
                differPayBean = response.body();
                if (differPayBean.status == RequestCenter.SUCCESS) {
                    DifferPayBean.DifferPay pay = differPayBean.data;
                    pay_money_total.setText(pay.all_money);
                    tv_status.setText("请选择支付方式");
                    // With no positive balance the balance row is hidden and the button shows the
                    // full amount; for example, all_money 88 gives "支付￥88".
                    if (pay.user_money <= 0) {
                        ll_yue.setVisibility(View.GONE);
                        btn_pay.setText("支付￥" + pay.all_money);
                    } else {
                        ll_yue.setVisibility(View.VISIBLE);
                        tv_user_money.setText(String.format("使用余额(可用￥%s)", pay.user_money));
                        // is_x marks a balance large enough for the whole order; id_zuhe is then
                        // made INVISIBLE, which keeps its space in the layout, instead of GONE.
                        if (pay.is_x) {
                            id_zuhe.setVisibility(View.INVISIBLE);
                        } else {
                            id_zuhe.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showToast(differPayBean.error);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // A payment method must be checked even when the balance alone covers the order.
                if (rb_wxpay.isChecked() || rb_alipay.isChecked()) {
                    phone_pay();
                } else {
                    showToast("请选择支付方式！");
                }
                break;
            case R.id.iv_back_pay:
                finish();
                break;
            case R.id.check_view_pay:
                if (null != differPayBean) {
                    // Deselecting happens at once and resets the texts, while selecting always
                    // goes through the password dialog, whose onSure(String) sets the selected
                    // state.
                    if (checkBox.isSelected()) {
                        checkBox.setSelected(false);
                        tv_status.setText("请选择支付方式");
                        btn_pay.setText("支付");
                    } else {
                        payPasswordDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Status bar colour and layout adjustments for this screen, applied after the base
        // activity's own setup.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_usuall)
                .keyboardEnable(true)
                .init();
    }
}
