/*
 * Collects a price, a star rating and a note for one product id and submits them through
 * RequestCenter.proSwitch. The constructor stores the id and the initial price, then builds the
 * views. The rating listener keeps star current. The confirm click reads all the fields at that
 * moment and sends them. The dialog closes only on a SUCCESS response or through the cancel or
 * close controls.
 */
package com.miririo.mmgg.com.mmgg_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ZhuancunDialog extends Dialog implements View.OnClickListener {
    private EditText et_price, et_tip;
    private RatingBar ratingBar;
    private TextView tvcontent;
    private String price, id;
    /**
     * Stays 0 if the user never touches the rating bar, so "0" is sent as the score.
     */
    private int star = 0;

    public ZhuancunDialog(Context context, String pid, String price) {
        super( context, R.style.DialogThemeSizeColor );
        this.price = price;
        this.id = pid;
        initView();
    }

    private void initView() {
        setContentView( R.layout.dialog_zhuancun );
        tvcontent = findViewById( R.id.tvcontent );
        setCanceledOnTouchOutside( true );
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes( lp );
        // This runs after setCanceledOnTouchOutside(true) and turns cancelable off, so on Android
        // neither the back key nor an outside touch closes the dialog.
        setCancelable( false );
        et_price = findViewById( R.id.et_price_zhuan );
        et_tip = findViewById( R.id.et_tip_zhuan );
        // A null price shows as an empty field instead of the text "null".
        et_price.setText( price == null ? "" : price );
        ratingBar = findViewById( R.id.ratingBar_zhuan );
        findViewById( R.id.iv_close ).setOnClickListener( this );
        ratingBar.setOnRatingBarChangeListener( new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so a half-star value such as 3.5 is stored as 3.
                star = (int) rating;
            }
        } );
        findViewById( R.id.tv_sure ).setOnClickListener( this );
        findViewById( R.id.tv_cancel ).setOnClickListener( this );

    }


    /**
     * Replaces both the stored price and the field's actual text, not its hint, so any edits the
     * user already made are overwritten.
     */
    public void setHintPrice(String hint) {
        this.price = hint;
        if (et_price != null) {
            et_price.setText( hint );
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                Map<String,String> parmes =new HashMap<>();
                parmes.put("p_id",id);
                // The price is read from the field at click time, so user edits win over the value
                // given to the constructor or to setHintPrice.
                parmes.put("price",et_price.getText().toString());
                parmes.put("score",star+"");
                parmes.put("mono",et_tip.getText().toString());
                RequestCenter.proSwitch(getContext(), parmes, new JsonCallback<ComMessage>(ComMessage.class) {
                    @Override
                    public void onSuccess(Response<ComMessage> response) {
                        ComMessage msg=response.body();
                        // On success the dialog closes and the server's code text is shown.
                        // Otherwise it stays open so the user can correct the input.
                        if (msg.status==RequestCenter.SUCCESS){ dismiss();
                            // On success the toast shows the message's code field, not its error
                            // field.
                            Toast.makeText(getContext(),msg.code,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getContext(),msg.error,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ComMessage> response) {
                        // Only defers to the base callback; the dialog stays open and shows
                        // nothing of its own.
                        super.onError( response );
                    }
                });
                break;
            // Cancel and the close icon both dismiss without sending any request.
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.iv_close:
                dismiss();
                break;

        }
    }

}
