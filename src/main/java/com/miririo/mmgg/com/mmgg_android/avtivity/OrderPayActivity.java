/*
 * Pays one order, whose id comes from the launching intent. netWoke loads the price and the user's
 * balance. The user may tick the balance option, which first requires a password from
 * PayPasswordDialog, then picks Alipay or WeChat, and phone_pay asks the server for a payment
 * order. An Alipay order string is run by PayTask on a worker thread, and its result is posted
 * back through mHandler to the main thread; a WeChat request is handed to IWXAPI. The Alipay
 * success path and any PayEvent received over EventBus both close this screen and open
 * PayResultActivity with the same id.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.miririo.mmgg.com.mmgg_android.bean.OrderPayBean;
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

public class OrderPayActivity extends BaseActivity {
    /**
     * Request code sent with the phone-state and storage permission prompt in requestPermission.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;


    private LinearLayout ll_yue;
    private TextView id_zuhe;
    private TextView pay_money_s_total;
    private TextView pay_money_total;
    private RadioButton rb_alipay;
    private RadioButton rb_wxpay;
    private TextView tv_status;
    /**
     * Order id from the intent extra "id". It is sent as order_id in every request and forwarded
     * to PayResultActivity.
     */
    private String id;
    /**
     * Holds netWoke's reply and stays null until it arrives. Until then the balance toggle ignores
     * clicks, so the password dialog can only open once this is loaded.
     */
    private OrderPayBean orderPayBean;
    private TextView btn_pay;
    /**
     * A TextView used as a toggle through its selected state. Selected means phone_pay sends
     * pay_me=1 together with the stored password.
     */
    private TextView checkBox;
    private TextView tv_user_money;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy; onPayEvent only receives PayEvent while
        // this registration holds.
        EventBus.getDefault().register(this);
        // The permission prompt is asynchronous, so view setup goes on without waiting for the
        // user's answer.
        requestPermission();
        id = getIntent().getStringExtra("id");
        ll_yue = findViewById(R.id.ll_yue);
        pay_money_total = findViewById(R.id.pay_money_total);
        pay_money_s_total = findViewById(R.id.pay_money_s_total);
        tv_status = findViewById(R.id.tv_status);

        rb_alipay = findViewById(R.id.rb_alipay);
        rb_wxpay = findViewById(R.id.rb_wxpay);
        id_zuhe = findViewById(R.id.id_zuhe);
        tv_user_money = findViewById(R.id.tv_user_money);
        findViewById(R.id.iv_back_pay).setOnClickListener(this);
        btn_pay =  findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        checkBox = findViewById(R.id.check_view_pay);
        checkBox.setOnClickListener(this);

        // The dialog has two callbacks. The no-argument onSure offers a prompt whose yes button
        // closes this screen and opens PayWordActivity. onSure(number) receives the entered
        // password.
        payPasswordDialog = new PayPasswordDialog(this,R.style.DialogThemeSizeColor);
        payPasswordDialog.setOnSureListener(new OnSureListener() {
            @Override
            public void onSure() {
                AnyLayer.dialog()
                        .contentView(R.layout.dialog_test_2)
                        .backgroundColorRes(R.color.dialog_bg)
                        .onClickToDismiss(R.id.fl_dialog_no)
                        .onClick(new Layer.OnClickListener() {
                            @Override
                            public void onClick(@NonNull Layer layer, @NonNull View v) {
                                // Only the yes id is registered for this listener; fl_dialog_no
                                // just dismisses the layer.
                                if (v.getId() == R.id.tv_dialog_yes) {
                                    layer.dismiss();
                                    finish();
                                    Intent intent = new Intent(OrderPayActivity.this,PayWordActivity.class);
                                    startActivity(intent);
                                }

                            }
                        }, R.id.tv_dialog_yes)
                        .show();
            }

            @Override
            public void onSure(String number) {
                // The password is only stored here and is checked later by the server in
                // phone_pay. orderPayBean is non-null at this point because onClick opens the
                // dialog only after netWoke has filled it.
                password =number;
                checkBox.setSelected(true);
                // is_x selects the message that the balance covers the whole order. Otherwise the
                // button shows the remaining amount xmoney.
                if (orderPayBean.data.is_x){
                    tv_status.setText("余额足够支付订单，无需再支付");
                    btn_pay.setText("支付");
                }else {
                    tv_status.setText("请选择支付方式");
                    btn_pay.setText("还需支付￥"+orderPayBean.data.xmoney);
                }
            }
        });

        // weChatPay replaces this instance with one created and registered with the appId from the
        // server's reply.
        api = WXAPIFactory.createWXAPI(this, null);


    }

    /**
     * Asks only if at least one of the two permissions is missing, and then asks for both in one
     * prompt.
     */
    private void requestPermission() {
        // 判断当前需要的权限是否被授予
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // 请求权限        参数依次是：上下文、权限、请求码
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }



    /**
     * The what value that marks Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功！");
                        // Finishing before starting the result screen removes this screen from the
                        // back stack, so going back from the result does not return to the payment
                        // form.
                        finish();
                        Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else {
                        // Every status other than the success value gets the same toast, and the
                        // screen stays open so the user can try again.
                        showToast("支付失败！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private IWXAPI api;


    // 支付宝支付的逻辑
    public void alipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it must run on this new thread rather than
        // the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderPayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // The result map goes back to the UI thread through mHandler, where msg.obj is
                // cast back to Map<String, String>.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    // 微信支付的逻辑
    public void weChatPay(WxPayBean bean) {
        // Every PayReq field is copied unchanged from the server's reply, including sign, so the
        // app computes nothing itself.
        final WxPayBean.PhonePay data = bean.data;

        api = WXAPIFactory.createWXAPI(OrderPayActivity.this, bean.data.appId, true);
        api.registerApp(bean.data.appId);
        PayReq request = new PayReq();
        request.appId = data.appId;
        request.partnerId = data.partnerId;
        request.prepayId = data.prepayId;
        request.packageValue = data.packAgeStr;
        request.nonceStr = data.nonceStr;
        request.timeStamp = data.timeStamp;
        request.sign = data.sign;
        // No result is read here. Besides the Alipay handler, the only path in this class to
        // PayResultActivity is onPayEvent.
        api.sendReq(request);
    }

    // 密码
    private String password = "";
    private PayPasswordDialog payPasswordDialog;
    /**
     * ThreadMode.MAIN delivers the event on the UI thread. Any PayEvent, whatever it contains,
     * ends this screen and opens the result page for this order's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event){
        finish();
        Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * One request map serves both branches, and each radio button adds its own payType. The
     * caller, onClick, ensures at least one method is checked.
     */
    public void phone_pay() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", id);
        loadingDialog.show();
        // The stored password is sent only while the toggle is selected. Unselecting the toggle
        // leaves the old value in password, but it is no longer sent.
        if (checkBox.isSelected()){
            map.put("pay_me", "1");
            map.put("password", password);
        }else {
            map.put("pay_me", "0");
        }

        if (rb_alipay.isChecked()) {
            map.put("payType", "alipay");
            RequestCenter.getAliPay(this, map, new JsonCallback<AliPayBean>(AliPayBean.class) {
                @Override
                public void onSuccess(Response<AliPayBean> response) {
                    AliPayBean aliPayBean = response.body();
                    // Status 1 means data is the order string for the Alipay SDK, 2 means paid
                    // from balance (the screen closes), -1 means error and -2 means already paid.
                    // Any other value is ignored.
                    if (aliPayBean.status == RequestCenter.SUCCESS) {
                        // data is passed to alipay unchanged as the SDK's order string.
                        alipay(aliPayBean.data);
                    }else if (aliPayBean.status == 2){
                        showToast("余额支付成功！");
                        finish();
                    }else if (aliPayBean.status == -1){
                        showToast("支付出错！");
                    }else if (aliPayBean.status == -2){
                        showToast("该订单已支付！");
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after success or error alike, so the loading dialog is always
                    // hidden.
                    loadingDialog.dismiss();
                }
            });

        }
        if (rb_wxpay.isChecked()) {
            map.put("payType", "weixin");
            RequestCenter.getPhonePay(this, map, new JsonCallback<WxPayBean>(WxPayBean.class) {
                @Override
                public void onSuccess(Response<WxPayBean> response) {
                    WxPayBean wxPayBean = response.body();
                    // Same status codes as the Alipay branch; a balance payment (status 2) closes
                    // the screen here too.
                    if (wxPayBean.status == RequestCenter.SUCCESS)
                        weChatPay(wxPayBean);
                    else if (wxPayBean.status == 2){
                        showToast("余额支付成功！");
                        finish();
                    }else  if (wxPayBean.status == -1){
                        // Unlike the Alipay branch, which shows a fixed failure text, this branch
                        // shows the server's error text.
                        showToast(wxPayBean.error);
                    }else if (wxPayBean.status == -2){
                        showToast("该订单已支付！");
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                     loadingDialog.dismiss();
                }


            });

        }
    }

    @Override
    public void netWoke() {
        // Fetches the order's price and balance. Which views show depends on user_money and is_x.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", id);
        loadingDialog.show();
        RequestCenter.getPayInfo(this, map, new JsonCallback<OrderPayBean>(OrderPayBean.class) {
            @Override
            public void onSuccess(Response<OrderPayBean> response) {

                orderPayBean = response.body();
                if (orderPayBean.status == RequestCenter.SUCCESS) {
                    OrderPayBean.OrderPay data = orderPayBean.data;
                    // The price is split at the dot into integer and fraction views; for example,
                    // "128.50" becomes "128" and ".50".
                    String[] s = data.all_price.split("\\.");
                    pay_money_total.setText(s[0]);
                    pay_money_s_total.setText("."+s[1]);
                    tv_status.setText("请选择支付方式");
                    // With a balance of zero or less, the balance row is hidden and the button
                    // shows the full price.
                    if (data.user_money <= 0){
                        ll_yue.setVisibility(View.GONE);
                        btn_pay.setText("支付￥"+data.all_price);
                    }else {
                        ll_yue.setVisibility(View.VISIBLE);
                        tv_user_money.setText(String.format("使用余额(可用￥%s)",data.user_money));
                        if (data.is_x){
                            // INVISIBLE keeps the combined-payment hint's space in the layout
                            // while hiding it, which is the case where the balance covers the
                            // order.
                            id_zuhe.setVisibility(View.INVISIBLE);
                        }else {
                            id_zuhe.setVisibility(View.VISIBLE);
                        }

                    }

                }else {
                    // The field keeps this failed reply, so the balance toggle still reacts to
                    // clicks even though no order data was shown.
                    showToast(orderPayBean.error);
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
        switch (v.getId()) {
            case R.id.iv_back_pay:
                finish();
                return;
            case R.id.btn_pay:

                // A payment method is required even when the balance alone would cover the order.
                if (!rb_wxpay.isChecked() && !rb_alipay.isChecked()) {
                    showToast("请选择支付方式！");
                    return;
                }else {
                    phone_pay();
                }
                break;
            case R.id.check_view_pay:
                if (orderPayBean != null){
                    // Unselecting only resets the texts. Selecting always goes through the
                    // password dialog, whose onSure(number) sets the selected state.
                    if (checkBox.isSelected()){
                        checkBox.setSelected(false);
                        tv_status.setText("请选择支付方式");
                        btn_pay.setText("支付");
                    }else {
                        payPasswordDialog.show();
                    }
                }
                break;
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // fitsSystemWindows keeps content below the coloured status bar, and keyboardEnable lets
        // the layout adjust when the soft keyboard opens.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_usuall)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
