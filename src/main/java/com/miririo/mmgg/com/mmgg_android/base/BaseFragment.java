/*
 * Base screen for the app's fragments. onAttach keeps the host activity, and onCreateView inflates
 * the layout id that a subclass returns. onViewCreated then sets up the title bar, builds one
 * loading dialog, and calls initView, initData and setListener in that fixed order. Subclasses
 * override only the hooks they need, since all three hooks default to doing nothing. Later steps
 * can rely on views that earlier steps prepared.
 */
package com.miririo.mmgg.com.mmgg_android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.SimpleImmersionFragment;
import com.miririo.mmgg.com.mmgg_android.dialog.LoadingDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends SimpleImmersionFragment {
    protected View mRootView;
    protected Activity mActivity;
    protected LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; a plain Context host would throw
        // ClassCastException here.
        mActivity = (Activity) context;
    }


    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(mActivity, null);
        // The dialog is created here rather than in a constructor because mActivity is only set
        // once onAttach has run, which always precedes view creation.
        loadingDialog = new LoadingDialog(mActivity, "正在加载...");
        initView();
        initData();
        setListener();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }


    public void showToast(String message) {
        // Returns silently for a null message or when no activity has been stored, so callers need
        // no checks of their own.
        if (message == null || mActivity == null)
            return;

        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

}
