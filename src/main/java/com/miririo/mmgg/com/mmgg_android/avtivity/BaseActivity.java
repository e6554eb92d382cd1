/*
 * Common base for the app's screens. onCreate sets the subclass layout, applies immersion-bar
 * styling when enabled, creates the shared loading dialog, and then calls initViews and netWoke in
 * that order. This order lets netWoke use both the views and loadingDialog. onDestroy releases the
 * immersion bar and cancels OkGo requests tagged with this activity.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener{

    protected LoadingDialog loadingDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Created after setContentView but before initViews and netWoke, because subclasses call
        // show on it from those methods.
        loadingDialog=new LoadingDialog(this,"正在加载...");
        initViews();
        netWoke();
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // When the system font scale is not 1.0, it is reset and the resources are updated, so
        // text keeps its designed size. When the scale is already 1.0, no update is made.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void netWoke();

    /**
     * A subclass that returns false skips both initImmersionBar in onCreate and the matching
     * destroy call in onDestroy.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).navigationBarColor(R.color.color_white).init();
    }

    public void showToast(String message){
        // A null message, such as a reply without an error text, shows nothing instead of an empty
        // toast.
        if (message==null){
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).destroy();
        }
        mInputMethodManager = null;
        // Drops pending OkGo requests tagged with this activity, so their callbacks do not touch a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//横屏监听
        super.onConfigurationChanged(newConfig);
        ImmersionBar.with(this).init();
    }


    private InputMethodManager mInputMethodManager;
    /**
     * The InputMethodManager is fetched on first use and cached until onDestroy. Nothing happens
     * when no view has focus.
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (localView != null && mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
