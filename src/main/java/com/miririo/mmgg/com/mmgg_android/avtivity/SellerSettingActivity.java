/*
 * Shows the seller's settings screen. Avatar, name and app version come from the UserBean passed
 * as the "data" extra, and rows open the password screen, profile and about web pages, an update
 * check, an image-cache clear and logout. Every tap goes through onClick, which switches on the
 * view id. The user bean must be present before initViews reads it, and its token is URL-encoded
 * into the web pages' queries.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.AppUpdateBean;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

/**
 * 卖家设置
 */
public class SellerSettingActivity extends BaseActivity {

    public UserBean userBean;
    private ImageView avatar;
    private TextView tv_seller_name, tv_version;

    @Override
    public void initViews() {
        // The "data" extra must hold a UserBean; its avatar, name and token are read below and in
        // onClick.
        userBean = (UserBean) getIntent().getSerializableExtra("data");
        avatar = findViewById(R.id.avatar_setting);
        tv_seller_name = findViewById(R.id.tv_seller_name);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.iv_back_persion).setOnClickListener(this);
        findViewById(R.id.ll_password).setOnClickListener(this);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        tv_version = findViewById(R.id.tv_version);
        tv_version.setOnClickListener(this);
        findViewById(R.id.ll_clear).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        // Glide shows the default avatar when loading the user's image fails.
        Glide.with(this)
                .applyDefaultRequestOptions(RequestOptions.errorOf(R.mipmap.default_avatar))
                .load(userBean.avatar)
                .into(avatar);
        tv_seller_name.setText(userBean.name);
        tv_version.setText("v" + Util.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            case R.id.iv_back_persion:
                finish();
                break;
            case R.id.ll_password:
                intent = new Intent(this, PassworldSellerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_avatar:
                intent = new Intent(this, WebActivity.class);
                // Uri.encode keeps characters such as & or = in the token from breaking the query
                // string.
                intent.putExtra("url", String.format("https://app.seller-shop.example/daifa/seller/seller_info?token=%s", Uri.encode(userBean.token)));
                intent.putExtra("title","");
                startActivity(intent);
                break;
            case R.id.tv_version:
                loadingDialog.show();
                RequestCenter.appUpdate(SellerSettingActivity.this, null, new JsonCallback<AppUpdateBean>(AppUpdateBean.class) {
                    @Override
                    public void onSuccess(Response<AppUpdateBean> response) {
                        AppUpdateBean appUpdateBean = response.body();
                        // The server's version number is compared with the installed version code.
                        // A toast appears only when the server's is higher, e.g. 12 against 11; an
                        // equal or lower value shows nothing.
                        if (appUpdateBean.versionVal > Util.getVersionCode(SellerSettingActivity.this)) {
                            showToast("APP版本有更新，请打到APP商城下载最新版!");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }
                });
                break;
            case R.id.ll_clear:
                // Glide's disk-cache clear must not run on the main thread, so it gets its own
                // thread; the toast below appears immediately, before that thread finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(SellerSettingActivity.this).clearDiskCache();
                    }
                }).start();
                showToast("清理成功");
                break;
            case R.id.ll_about:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", String.format("https://app.seller-shop.example/daifa/WebApi/about?token=%s", Uri.encode(userBean.token)));
                intent.putExtra("title", "");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons over color_777, with keyboardEnable so the layout adjusts when the
        // soft keyboard opens.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_777)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void netWoke() {

    }

    public void logout() {
        // Stored preferences are cleared before the login screen starts.
        SharedPreferencesUtil.clear();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK ends every activity in the current task, this one
        // included, so Back cannot return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_seller;
    }
}
