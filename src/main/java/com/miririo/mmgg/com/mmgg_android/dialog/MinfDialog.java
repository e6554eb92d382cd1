/*
 * Shows a bottom-anchored, full-width dialog that lists the minf entries of one GoodDetial. The
 * constructor only lays out the window and the confirm button. Rows appear only after setData is
 * called, and each call replaces the list's adapter. The confirm button dismisses the dialog.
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
import com.miririo.mmgg.com.mmgg_android.adapter.MinfAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.GoodDetialBean;

public class MinfDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerView;

    public MinfDialog(Context context, int themeResId) {
        super( context, themeResId );
        init();
    }

    public void init() {
        setContentView( R.layout.dialog_minf );
        Window window = getWindow();
        window.setGravity( Gravity.BOTTOM );
        window.setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );
        recyclerView = findViewById( R.id.recyclerview_dialog_minf );
        findViewById( R.id.btn_sure_dialog ).setOnClickListener( this);
    }

    /**
     * Call this only after construction, because it uses the recyclerView that init looks up.
     * goodDetial must be non-null because its minf field is read directly.
     */
    public void setData(GoodDetialBean.GoodDetial goodDetial){
        MinfAdapter adapter =new MinfAdapter(R.layout.item_minf,goodDetial.minf);
        // A new layout manager and adapter are set on every call, so calling again shows the new
        // GoodDetial's entries instead of appending them.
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
}
