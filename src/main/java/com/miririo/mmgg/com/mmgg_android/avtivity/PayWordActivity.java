/*
 * Walks the user through setting a payment password in two stages. A tap on the countdown button
 * calls netWoke, which shows the phone number the code went to and starts the countdown. Typing a
 * four-character code triggers checkYzm, and its success swaps the code section for the password
 * pad. The pad must be filled twice with the same value, tracked by isFirst and password, before
 * complete sends the password and returns result 1 to the caller.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.PayYzmBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.custom.CountDownButton;
import com.miririo.mmgg.com.mmgg_android.custom.PayPsdInputView;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class PayWordActivity extends BaseActivity {
    private TextView tv_number_apy;
    private EditText et_msg_register;
    private LinearLayout ll_yzm_pay;
    private PayPsdInputView inputView_pay;
    private TextView tv_same_pay;
    public TextView tv_tip_pay;
    private LinearLayout ll_payWord;
    private Button btn_complete;
    /**
     * True while waiting for the first entry of the password, and false while waiting for the
     * confirming entry.
     */
    private boolean isFirst = true;
    /**
     * Holds the first entry until the second entry is compared with it; complete sends this value,
     * not the confirming entry.
     */
    private String password = "";
    private CountDownButton countDownButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payword;
    }

    @Override
    public void initViews() {
        tv_number_apy = findViewById(R.id.tv_number_apy);
        et_msg_register = findViewById(R.id.et_msg_register);
        ll_yzm_pay = findViewById(R.id.ll_yzm_pay);
        inputView_pay = findViewById(R.id.inputView_pay);
        tv_same_pay = findViewById(R.id.tv_same_pay);
        tv_tip_pay = findViewById(R.id.tv_tip_pay);
        ll_payWord = findViewById(R.id.ll_payWord);
        btn_complete = findViewById(R.id.btn_complete);

        btn_complete.setOnClickListener(this);
        findViewById(R.id.iv_back_password).setOnClickListener(this);
        inputView_pay.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {
            }

            @Override
            public void onEqual(String psd) {
            }

            @Override
            public void inputFinished(String inputPsd) {
                // On the first entry, keep the value, clear the pad and show the complete button
                // for the confirming pass.
                if (isFirst) {
                    password = inputPsd;
                    inputView_pay.cleanPsd();
                    isFirst = !isFirst;
                    tv_same_pay.setVisibility(View.GONE);
                    tv_tip_pay.setText("请再次填写以确认");
                    btn_complete.setVisibility(View.VISIBLE);
                } else {
                    // A match enables the complete button, while a mismatch resets to the first
                    // stage, clearing the stored value and hiding the button.
                    if (password.equals(inputPsd)) {
                        showToast("成功");
                        btn_complete.setEnabled(true);
                    } else {
                        btn_complete.setEnabled(false);
                        isFirst = true;
                        inputView_pay.cleanPsd();
                        password = "";
                        tv_tip_pay.setText("请设置支付密码，用于支付验证");
                        tv_same_pay.setVisibility(View.VISIBLE);
                        btn_complete.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The code field is watched as it changes, so checking starts from typing alone, with no
        // submit button.
        et_msg_register.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This fires only when the length is exactly 4, so a fifth character does not
                // check again, but deleting back to 4 characters does.
                if (charSequence.toString().length() == 4) {
                    checkYzm();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        countDownButton = findViewById(R.id.countdownbutton_register);
        countDownButton.setOnClickListener(this);
    }

    @Override
    public void netWoke() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "er_pas");
        RequestCenter.getPayYzm(this, params, new JsonCallback<PayYzmBean>(PayYzmBean.class) {
            @Override
            public void onSuccess(Response<PayYzmBean> response) {
                PayYzmBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    tv_number_apy.setText(String.format("已向%s发送了验证码，收到后请输入", bean.tel));
                    // Starting only when the countdown has finished keeps a repeated tap from
                    // restarting a countdown that is still running.
                    if (countDownButton.isFinish()) {
                        countDownButton.start();
                    }
                } else if (bean.status == -2) {
                    if (countDownButton.isFinish()) {
                        countDownButton.setMillisinfuture(bean.time * 1000);
                        countDownButton.start();
                    }
                } else if (bean.status == -1) {
                    showToast(bean.error);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_password:
                finish();
                break;
            case R.id.btn_complete:
                complete();
                break;
            case R.id.countdownbutton_register:
                netWoke();
                break;
        }
    }

    public void checkYzm() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "er_pas");
        params.put("yzm", et_msg_register.getText().toString().trim());
        // Disables the countdown button as soon as a code is sent off for checking.
        countDownButton.setEnabled(false);
        RequestCenter.checekPayYzm(this, params, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage msg = response.body();
                if (msg.status == RequestCenter.SUCCESS) {
                    // On success the code section is hidden and the password section is shown,
                    // with focus moved to the pad so input goes there.
                    ll_yzm_pay.setVisibility(View.GONE);
                    ll_payWord.setVisibility(View.VISIBLE);
                    inputView_pay.requestFocus();
                } else {
                    showToast(msg.error);
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true, 0.2f)  //修改状态栏字体颜色
                .statusBarColor(R.color.color_white)     //状态栏颜色，不写默认透明色
                .keyboardEnable(true)
                .init();
    }

    public void complete() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        // Sends the first-entry password; the button that calls this is made visible by
        // inputFinished after the first entry and is enabled after a matching second entry.
        params.put("erpassword", password);
        RequestCenter.setErPassword(this, params, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage msg = response.body();
                if (msg.status == RequestCenter.SUCCESS) {
                    // the result has to be set before finish() to reach the caller
                    setResult(1);
                    finish();
                    // The toast is still shown after finish(), using the success code text.
                    showToast(msg.code);
                } else {
                    showToast(msg.error);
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
