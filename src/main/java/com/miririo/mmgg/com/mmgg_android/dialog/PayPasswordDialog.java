/*
 * Asks for the pay password, checks it with the server, and passes it to a listener only after the
 * server accepts it. The confirm click sends the entered text under "old_password" through
 * RequestCenter.checkErPassword. On SUCCESS the callback calls the listener and closes the dialog.
 * Otherwise it shows the server's error and stays open. setOnSureListener must be called before
 * the user can confirm.
 */
package com.miririo.mmgg.com.mmgg_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.callBack.OnSureListener;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class PayPasswordDialog extends Dialog implements View.OnClickListener {

/**
 * Receives the checked password. It is set through setOnSureListener and is not null-checked when
 * used.
 */
private OnSureListener onSureListener;
    private EditText et_password_dialog;
    private Button btn_sure_dialog;

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public PayPasswordDialog(Context context, int themeResId) {
        super( context, themeResId );
        init();
    }

    public void init() {
        setContentView( R.layout.dialog_pay_password );
        Window window = getWindow();
        window.setGravity( Gravity.CENTER );
        // With cancelable off, the back key does not close the dialog. Only the close icon or a
        // successful check dismisses it.
        setCancelable(false);
        window.setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );

         et_password_dialog = findViewById( R.id.et_password_dialog );
        btn_sure_dialog = findViewById( R.id.btn_sure_dialog );
        btn_sure_dialog.setOnClickListener( this);
        findViewById( R.id.iv_close_dialog ).setOnClickListener( this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_dialog:
                // The emptiness test does not trim, so a field holding only spaces is still sent
                // to the server.
                if (!et_password_dialog.getText().toString().isEmpty()) {
                    // Declared final so the anonymous callback can capture the exact string that
                    // was submitted.
                    final String password = et_password_dialog.getText().toString();
                    Map<String,String> parmes =new HashMap<>();
                    parmes.put("old_password",password);
                    RequestCenter.checkErPassword(this, parmes, new JsonCallback<ComMessage>(ComMessage.class) {
                        @Override
                        public void onSuccess(Response<ComMessage> response) {
                            ComMessage msg=response.body();
                            if (msg.status==RequestCenter.SUCCESS){
                                // onSureListener must be set before the user confirms, since it is
                                // called without a null check. It gets the entry that the server
                                // checked, even if the field was edited meanwhile.
                                onSureListener.onSure(password);
                                dismiss();
                            }else {
                                // On any other status the dialog stays open and shows the server's
                                // error text.
                                Toast.makeText(getContext(),msg.error,Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                } else {
                    // An empty field sends no request and only shows a prompt toast.
                    Toast.makeText(getContext(),"请输入支付密码！",Toast.LENGTH_SHORT).show();
                }
                break;
            // The close icon dismisses without calling the listener, so the caller gets no
            // password in that case.
            case R.id.iv_close_dialog:
                dismiss();
                break;
        }
    }


}
