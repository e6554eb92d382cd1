/*
 * Lets a user reset a password by phone: it gets a short token, uses it to load an image captcha,
 * sends an SMS code once the captcha is typed, and then submits the phone, SMS code and new
 * password. The token request in netWoke fills string_token, and both getImgCode and getMsgCode
 * read it, so the captcha only matches once that request has succeeded. Each server reply is
 * checked against RequestCenter.SUCCESS, and any other status shows the server's error text in a
 * toast.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

public class ForgetPassActivity extends BaseActivity {
    /**
     * Token from getShortToken; it is null until that reply arrives and empty if the server
     * refused.
     */
    private String string_token;
    private EditText et_phone_forget,et_msg_forget,et_password_forget,et_img_forget;
    private ImageView iv_code;
    /**
     * Resend button; getMsgCode starts its countdown and disables it after a successful send.
     */
    private CountDownButton countDownButton;
    @Override
    public void initViews() {
        et_phone_forget = findViewById(R.id.et_phone_forget);
        et_msg_forget = findViewById(R.id.et_msg_forget);
        et_password_forget = findViewById(R.id.et_password_forget);
        et_img_forget = findViewById(R.id.et_img_forget);
        iv_code = findViewById(R.id.iv_code_forget);
        iv_code.setOnClickListener(this);
        countDownButton = findViewById(R.id.count_down_forget);
        countDownButton.setOnClickListener(this);
        findViewById(R.id.btn_sure_forget).setOnClickListener(this);
        findViewById(R.id.iv_back_forget).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpass;
    }

    @Override
    public void netWoke() {
        // On a refused token no captcha is loaded, and a tap on the image then requests it with an
        // empty token.
        RequestCenter.getShortToken(this, null, new JsonCallback<ShortToken>(ShortToken.class) {
            @Override
            public void onSuccess(Response<ShortToken> response) {
                ShortToken shortToken = response.body();
                if(shortToken.status == RequestCenter.SUCCESS){
                    string_token = shortToken.tokenCode;
                    getImgCode();
                }else{
                    string_token = "";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each field is checked with an exact equals(""), so input that is only spaces passes
        // these checks and is sent as typed.
        switch (view.getId()){
            case R.id.btn_sure_forget:
                if(et_phone_forget.getText().toString().equals("")){
                    showToast("请输入手机号！");
                    return;
                }
                if(et_msg_forget.getText().toString().equals("")){
                    showToast("请输入短信验证码！");
                    return;
                }
                if(et_password_forget.getText().toString().equals("")){
                    showToast("请输入新密码！");
                    return;
                }
                forgetPassword();
                break;
            case R.id.count_down_forget:
                // Sending the SMS needs only the phone and captcha fields; the SMS code and
                // password are checked later, at submit.
                if(et_phone_forget.getText().toString().equals("")){
                    showToast("请输入手机号！");
                    return;
                }
                if(et_img_forget.getText().toString().equals("")){
                    showToast("请输入图形验证码！");
                    return;
                }
                getMsgCode();
                break;
            case R.id.iv_back_forget:
                finish();
                break;
            case R.id.iv_code_forget:
                getImgCode();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_white)
                .keyboardEnable(true)
                .init();
    }

    public void getImgCode(){
        // The token is URL-encoded because it is appended straight onto the GET_IMG_CODE query
        // string.
        String url = Uri.encode(string_token);
        // The timestamp makes each URL distinct, so a tap on the image fetches a new picture
        // rather than reusing the last load.
        url = RequestCenter.GET_IMG_CODE+url+"&t="+System.currentTimeMillis();
        Log.d("OkGo",url);
        Glide.with(this).load(url).into(iv_code);
    }

    public void getMsgCode(){
        Map<String,String> params = new HashMap<>();
        params.put("tel",et_phone_forget.getText().toString());
        params.put("tokenCode",string_token);
        // Only the captcha answer is trimmed; the phone number goes out exactly as typed.
        params.put("code",et_img_forget.getText().toString().trim());
        RequestCenter.getForgetMsgCode(this, params, new JsonCallback<MsgCode>(MsgCode.class) {
            @Override
            public void onSuccess(Response<MsgCode> response) {
                if(response.body().status==RequestCenter.SUCCESS){
                    // The countdown is started only if the previous one has finished, so a reply
                    // arriving mid-countdown shows no second toast and does not restart it.
                    if(countDownButton.isFinish()){
                        countDownButton.start();
                        countDownButton.setClickable(false);
                        showToast("验证码发送成功！");
                    }
                }else{
                    showToast(response.body().error);
                    // After a failed send a fresh captcha image is requested for the user's next
                    // try.
                    getImgCode();
                }
            }
        });
    }

    public void forgetPassword(){
        Map<String,String> params = new HashMap<>();
        params.put("tel",et_phone_forget.getText().toString());
        params.put("yzm",et_msg_forget.getText().toString());
        params.put("password",et_password_forget.getText().toString());
        loadingDialog.show();
        RequestCenter.forgetPassword(this, params, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage msg = response.body();
                if(msg.status==RequestCenter.SUCCESS){
                    showToast("修改成功！");
                    finish();
                }else{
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
