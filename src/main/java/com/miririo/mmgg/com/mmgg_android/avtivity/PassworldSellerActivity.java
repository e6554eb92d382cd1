/*
 * Lets a seller change their password: a submit click checks that the old, new and repeated fields
 * are filled and that the new and repeated values match, and only then does changePassword post
 * the old and new values. A success status shows the server's code text and closes the screen,
 * while any other status shows its error and keeps the screen open.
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

/**
 * 修改商家密码
 */
public class PassworldSellerActivity extends BaseActivity {
    /**
     * The old, new and repeated password fields are bound in initViews, and onClick and
     * changePassword read them, so initViews must run before either.
     */
    private EditText et_password_old,et_password,et_password_again;

    @Override
    public void initViews() {
        findViewById(R.id.btn_password).setOnClickListener(this);
        findViewById(R.id.iv_back_password).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        et_password_old=findViewById(R.id.et_password_old);
        et_password=findViewById(R.id.et_password);
        et_password_again=findViewById(R.id.et_password_again);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_password:
                // The checks run in order and stop at the first failure, so each click shows at
                // most one toast, and the match check is reached only when both new fields are
                // non-empty.
                if (et_password_old.getText().toString().equals("")) {
                    showToast("请输入原密码");
                } else if (et_password.getText().toString().equals("")) {
                    showToast("请输入密码");
                } else if (et_password_again.getText().toString().equals("")) {
                    showToast("请输入重复密码");
                } else if (!et_password_again.getText().toString().equals(et_password.getText().toString())) {
                    showToast("请输入相同的新密码");
                } else {
                    changePassword();
                }
                break;
            case R.id.iv_back_password:
                finish();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPassActivity.class));
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_passworld;
    }

    @Override
    public void netWoke() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true, 0.2f)  //修改状态栏字体颜色
                .statusBarColor(R.color.color_777)     //状态栏颜色，不写默认透明色
                .keyboardEnable(true)
                .init();
    }

    public void changePassword() {
        loadingDialog.show();
        // The repeated field is not sent; it is only compared locally in onClick before this
        // method is called.
        Map<String, String> params = new HashMap<>();
        params.put("old_password", et_password_old.getText().toString());
        params.put("password", et_password.getText().toString());
        RequestCenter.setSellerPassword(this, params, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage msg = response.body();
                if (msg.status == RequestCenter.SUCCESS) {
                    // On success the text shown comes from msg.code, while a failure shows
                    // msg.error instead.
                    showToast(msg.code);
                    finish();
                } else {
                    showToast(msg.error);
                }
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed in onFinish rather than in onSuccess, so it also closes
                // when the request fails.
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }
}
