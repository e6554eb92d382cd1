/*
 * Changes the user's password. The confirm button checks that the old password, the new one and
 * the repeat are all filled in and that the two new entries match, and only then does
 * changePassword send all three fields to the server. On success it shows the server's code text
 * and closes; otherwise it shows the error text and stays open. A link opens ForgetPassActivity.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class PassworldActivity extends BaseActivity {


    private EditText et_password_old;
    private EditText et_password;
    private EditText et_password_again;

    @Override
    public int getLayoutId() {
        return R.layout.activity_passworld;
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_password).setOnClickListener(this);
        findViewById(R.id.iv_back_password).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);

        et_password_old = findViewById(R.id.et_password_old);
        et_password = findViewById(R.id.et_password);
        et_password_again = findViewById(R.id.et_password_again);
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.btn_password:
             // The checks run in order, and the first failing one stops with its own toast, so
             // only one message shows at a time.
             if (et_password_old.getText().toString().equals("")){
                 showToast("请输入原密码");
                 return;
             }
             if (et_password.getText().toString().equals("")){
                 showToast("请输入密码");
                 return;
             }
             if (et_password_again.getText().toString().equals("")){
                 showToast("请输入重复密码");
                 return;
             }
             // Only exact equality of the two new entries is checked here, with no length or
             // content rule.
             if (!et_password_again.getText().toString().equals(et_password.getText().toString())){
                 showToast("请输入相同的新密码");
                 return;
             }
             changePassword();
             return;
         case R.id.iv_back_password:
             finish();
             return;
         case R.id.tv_forget_password:
             startActivity(new Intent(this,ForgetPassActivity.class));
             return;
     }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f).statusBarColor(R.color.color_777)
                .keyboardEnable(true)
                .init();
    }

    public void changePassword() {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("old_password", et_password_old.getText().toString());
        map.put("password", et_password.getText().toString());
        // The repeat is sent as erpassword, so the server receives both new entries as well as the
        // old password.
        map.put("erpassword", et_password_again.getText().toString());
        RequestCenter.setPassword(PassworldActivity.this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage comMessage = response.body();
                if (comMessage.status == RequestCenter.SUCCESS){
                    // On success the message text comes from code, while failures show error.
                    showToast(comMessage.code);
                    // The screen closes only on success; after a failure the fields keep their
                    // input so the user can correct it.
                    finish();
                }else {
                    showToast(comMessage.error);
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
