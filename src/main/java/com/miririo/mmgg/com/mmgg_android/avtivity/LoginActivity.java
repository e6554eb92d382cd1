/*
 * Signs a user in by phone number and password, stores the returned user info in shared
 * preferences, and opens the main screen that matches the account type. Sign-in is refused unless
 * the privacy checkbox is ticked and both fields are filled. Other buttons open registration,
 * password reset, or a WebActivity page for the user agreement or the privacy terms.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.LoginBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private EditText et_password_login,et_phone_login;
    private CheckBox checkBox;
    @Override
    public void initViews() {
        et_password_login = findViewById(R.id.et_password_login);
        et_phone_login = findViewById(R.id.et_phone_login);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.register_login).setOnClickListener(this);
        findViewById(R.id.forget_login).setOnClickListener(this);
        findViewById(R.id.iv_back_login).setOnClickListener(this);
        findViewById(R.id.tv_user_rule).setOnClickListener(this);
        findViewById(R.id.tv_ys_rule).setOnClickListener(this);
        checkBox = findViewById(R.id.check_view);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                // The agreement check comes first, so no field errors show while the box is
                // unticked.
                if (!checkBox.isChecked()){
                    Toast.makeText(this,"请勾选隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both fields must hold more than spaces, since login() trims them before sending.
                if(et_phone_login.getText().toString().trim().isEmpty() || et_password_login.getText().toString().trim().isEmpty()){
                    showToast("请填写手机号或密码！");
                }else{
                    login();
                }
                break;
            case R.id.register_login:
                // Registration and password reset are started on top of this screen, which stays
                // in the back stack.
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.forget_login:
                startActivity(new Intent(this,ForgetPassActivity.class));
                break;
            case R.id.iv_back_login:
                finish();
                break;
            case R.id.tv_user_rule:
                Intent agreementIntent = new Intent(this, WebActivity.class);
                // WebActivity receives the page address in "url" and an empty "title".
                agreementIntent.putExtra("url", "https://app.shop.example/daifa/WebApi/agreement");
                agreementIntent.putExtra("title", "");
                startActivity(agreementIntent);
                break;
            case R.id.tv_ys_rule:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://app.shop.example/daifa/WebApi/treaty");
                intent.putExtra("title", "");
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
                .statusBarColor(R.color.color_white)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Both values are trimmed before sending, matching the emptiness check in onClick.
     */
    public void login(){
        Map<String,String> params = new HashMap<>();
        params.put("username",et_phone_login.getText().toString().trim());
        params.put("password",et_password_login.getText().toString().trim());
        // The dialog is shown before the request and closed in onFinish, so it goes away on both
        // success and failure.
        loadingDialog.show();
        RequestCenter.login(this, params, new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                if(response.body().status==RequestCenter.SUCCESS){
                    // The whole info object is saved under the "user" key for later screens to
                    // read.
                    SharedPreferencesUtil.putData("user", response.body().info);
                    finish();
                    Intent intent;
                    // Only a type of exactly "seller" opens the seller home screen; any other
                    // value, including null, opens MainActivity.
                    if("seller".equals(response.body().info.type)){
                        intent = new Intent(LoginActivity.this,MainSellerActivity.class);
                    }else{
                        intent = new Intent(LoginActivity.this,MainActivity.class);
                    }
                    // FLAG_ACTIVITY_CLEAR_TOP means that if the chosen main activity is already in
                    // the task, the activities above it are removed and it comes to the front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    hideSoftKeyBoard();
                }else{
                    showToast(response.body().error);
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
