/*
 * Shows a bottom-anchored, full-width dialog whose list is filled from a server request that the
 * constructor starts. The constructor calls init and then getData. getData's callback writes into
 * the adapter that init creates, so that order is required. The list starts empty and fills only
 * when a response with a SUCCESS status arrives. The confirm button just dismisses the dialog.
 */
package com.miririo.mmgg.com.mmgg_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.DaifaAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.DaifaBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

public class DaifaDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private DaifaAdapter adapter;

    public DaifaDialog(Context context, int themeResId ) {
        super( context, themeResId );
        init();
        getData();
    }

    public void init() {
        setContentView( R.layout.dialog_daifa );
        Window window = getWindow();
        window.setGravity( Gravity.BOTTOM );
        // Full width with wrap-content height, so the dialog's height follows its content while it
        // stays pinned to the bottom.
        window.setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );
        recyclerView = findViewById( R.id.recyclerview_dialog_minf );
        findViewById( R.id.btn_sure_dialog ).setOnClickListener( this);

        // The adapter starts with null data, so the list shows no rows until the request answers.
        adapter =new DaifaAdapter(R.layout.item_daifa,null);
        recyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
        recyclerView.setAdapter( adapter );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_dialog:
                dismiss();
                break;
        }
    }

    /**
     * 获取代发说明
     */
    public void getData(){

        // The dialog is passed as the first argument, and null is passed in place of a parameter
        // map.
        RequestCenter.df_explain(this, null, new JsonCallback<DaifaBean>(DaifaBean.class) {
            @Override
            public void onSuccess(Response<DaifaBean> response) {
               DaifaBean daifaBean=response.body();
                // Only a SUCCESS status fills the list; any other status leaves it as it was.
                if (daifaBean.status==RequestCenter.SUCCESS){
                    // The server's data list is handed to the adapter only on this path. A failed
                    // or non-SUCCESS response leaves the list as built in init.
                    adapter.setNewData(daifaBean.data);
                }
            }
        });
    }
}
