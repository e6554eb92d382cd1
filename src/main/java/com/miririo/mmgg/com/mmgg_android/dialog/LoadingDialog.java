/*
 * Dialog with no title and a transparent window that shows the dialog_loading layout with a
 * message that can be changed; touches outside do not close it.
 */
package com.miririo.mmgg.com.mmgg_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.R;

/**
 * Blocking progress dialog with a message under the spinner.
 */
public class LoadingDialog extends Dialog {

    private TextView tv_content_loading;

    public LoadingDialog(Context context, String content) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // Looked up after setContentView, since the view only exists once the layout is inflated.
        tv_content_loading = findViewById(R.id.tv_content_loading);
        setContent(content);
    }

    /**
     * Can be called while the dialog is showing to update the message.
     */
    public void setContent(String content) {
        tv_content_loading.setText(content);
    }

    /**
     * Harmless when the dialog is not showing.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
