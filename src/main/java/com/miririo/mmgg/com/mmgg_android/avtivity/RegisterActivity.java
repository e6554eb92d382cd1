/*
 * Registers a new account by phone number, SMS code and password, guarded by an image captcha.
 * netWoke fetches a short token, keeps it in string_token and then loads the captcha image for it.
 * The SMS request sends that token with the phone number and the typed captcha text. The final
 * register call sends the phone, SMS code and password. Between SMS requests the countdown button
 * disables itself until its finish listener re-enables it, and onDestroy cancels a running
 * countdown.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.MsgCode;
import com.miririo.mmgg.com.mmgg_android.bean.ShortToken;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.custom.CountDownButton;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
    /**
     * Sends the SMS request; it becomes clickable again only when its countdown finishes.
     */
    private CountDownButton countDownButton;

    private EditText et_msg_register;
    private EditText et_phone_register;
    private EditText et_password_register;
    private EditText et_code_register;
    private ImageView iv_code_register;

    /**
     * Token from getShortToken, sent as tokenCode with SMS requests and appended to the captcha
     * image URL; it is set to empty when the token request fails.
     */
    private String string_token;
    private CheckBox checkBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_user_rule).setOnClickListener(this);
        findViewById(R.id.tv_ys_rule).setOnClickListener(this);
        checkBox = findViewById(R.id.check_view);
        et_code_register = findViewById(R.id.et_code_register);
        et_msg_register = findViewById(R.id.et_msg_register);
        et_phone_register = findViewById(R.id.et_phone_register);
        et_password_register = findViewById(R.id.et_password_register);
        iv_code_register = findViewById(R.id.iv_code_register);
        iv_code_register.setOnClickListener(this);
        countDownButton = findViewById(R.id.countdownbutton_register);
        countDownButton.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.iv_back_register).setOnClickListener(this);
        // Pairs with setClickable(false) in getMsgCode, so another SMS cannot be requested until
        // the countdown runs out.
        countDownButton.setOnFinishListener(new CountDownButton.OnFinishListener() {
            @Override
            public void onFinish() {
                countDownButton.setClickable(true);
            }
        });
    }

    @Override
    public void netWoke() {
        RequestCenter.getShortToken(this, null, new JsonCallback<ShortToken>(ShortToken.class) {
            @Override
            public void onSuccess(Response<ShortToken> response) {
                ShortToken shortToken = response.body();
                // The captcha is loaded only after a token arrives, since its URL carries the
                // token; on a failed status no image is requested.
                if (shortToken.status == RequestCenter.SUCCESS) {
                    string_token = shortToken.tokenCode;
                    getImgCode();
                } else {
                    string_token = "";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_register:
                finish();
                break;
            case R.id.countdownbutton_register:
                // Phone number and image code must both be filled before an SMS is requested,
                // because the request carries both.
                if (et_phone_register.getText().toString().trim().isEmpty()) {
                    showToast("请输入手机号！");
                    return;
                }
                if (et_code_register.getText().toString().trim().isEmpty()) {
                    showToast("请输入图形验证码！");
                    return;
                }
                getMsgCode();
                break;
            case R.id.btn_register:
                // Checks run in order: agreement box, phone, SMS code, password; the first one
                // that fails shows its message and stops registration.
                if (!checkBox.isChecked()){
                    Toast.makeText(this, "请勾选隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_phone_register.getText().toString().trim().isEmpty()) {
                    showToast("请输入手机号！");
                    return;
                }
                if (et_msg_register.getText().toString().trim().isEmpty()) {
                    showToast("请输入短信验证码！");
                    return;
                }
                if (et_password_register.getText().toString().trim().isEmpty()) {
                    showToast("请输入密码！");
                    return;
                }
                register();
                break;

            // Tapping the picture fetches a fresh captcha for the same token.
            case R.id.iv_code_register:
                getImgCode();
                break;
            case R.id.tv_user_rule:
                // Both rule links open WebActivity with a url extra and an empty title.
                Intent agreementIntent = new Intent(this, WebActivity.class);
                agreementIntent.putExtra("url", "https://app.shop.example/daifa/WebApi/agreement");
                agreementIntent.putExtra("title", "");
                startActivity(agreementIntent);
                break;
            case R.id.tv_ys_rule:
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("url", "https://app.shop.example/daifa/WebApi/treaty");
                privacyIntent.putExtra("title", "");
                startActivity(privacyIntent);
                break;
            default:
                break;
        }
    }

    public void register() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", et_phone_register.getText().toString());
        map.put("yzm", et_msg_register.getText().toString());
        map.put("password", et_password_register.getText().toString());
        RequestCenter.register(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                // On success the screen closes and a success toast shows; otherwise the server's
                // error text is shown and the typed fields stay as they are.
                if (response.body().status == RequestCenter.SUCCESS) {
                    finish();
                    showToast("注册成功！");
                } else {
                    showToast(response.body().error);
                }
            }
        });
    }


    public void getMsgCode() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", et_phone_register.getText().toString());
        map.put("tokenCode", string_token);
        map.put("code", et_code_register.getText().toString().trim());
        RequestCenter.getMsgCode(this, map, new JsonCallback<MsgCode>(MsgCode.class) {
            @Override
            public void onSuccess(Response<MsgCode> response) {
                if (response.body().status == RequestCenter.SUCCESS) {
                    // The countdown starts only if none is running, so a second success during a
                    // countdown does not restart it.
                    if (countDownButton.isFinish()) {
                        countDownButton.start();
                        countDownButton.setClickable(false);
                    }
                } else {
                    showToast(response.body().error);
                    // A failed SMS request reloads the captcha so the user types a new image code.
                    getImgCode();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its timer does not keep firing after the activity is gone.
        if (!countDownButton.isFinish()) {
            countDownButton.cancel();
        }
    }

    public void getImgCode() {
        // The token is percent-encoded because it goes into a query string; the current time as t
        // makes each URL distinct, so Glide fetches a new image instead of reusing the cached one.
        String encodedToken = Uri.encode(string_token);
        String url = RequestCenter.GET_IMG_CODE + encodedToken + "&t=" + System.currentTimeMillis();
        Log.d("OkGo", url);
        Glide.with(this).load(url).into(iv_code_register);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // White status bar with dark text; keyboardEnable lets the layout adjust for the soft
        // keyboard.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_white)
                .keyboardEnable(true)
                .init();
    }
}
