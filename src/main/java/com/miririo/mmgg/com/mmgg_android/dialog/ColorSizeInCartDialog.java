/*
 * Bottom sheet for changing the color and size of an item already in the cart. setData fills two
 * horizontal lists from a GoodBean. The confirm button checks that both a color and a size are
 * selected, then sends them with the item id through RequestCenter.updateColor. When the server
 * returns a successful status, the choice is written back into the bean's parm field and the
 * registered OnSureListener is notified. Quantity is not edited here.
 */
package com.miririo.mmgg.com.mmgg_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.ColorSizeAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.GoodBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.callBack.OnSureListener;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ColorSizeInCartDialog extends Dialog implements View.OnClickListener {
    /**
     * Called after the server accepts the change. It may be null, in which case the bean is still
     * updated but no one is notified.
     */
    public OnSureListener onSureListener;

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    private RecyclerView recyclerView_color, recyclerView_size;
    private ImageView iv;
    private TextView tv_title, tv_price;
    private ColorSizeAdapter colorAdapter, sizeAdapter;
    /**
     * Kept from the constructor and used for the error toast inside the request callback.
     */
    private Context context;

    public ColorSizeInCartDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * Called from the constructor. It sets up the same full-width, bottom-anchored window as the
     * order dialog, but only the close and confirm buttons are wired.
     */
    public void init() {
        setContentView(R.layout.dialog_canshu_incart);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        recyclerView_color = findViewById(R.id.recyclerview_color_dialog);
        recyclerView_size = findViewById(R.id.recyclerview_size_dialog);
        iv = findViewById(R.id.iv_dialog);
        tv_title = findViewById(R.id.tv_title_dialog);
        tv_price = findViewById(R.id.tv_price_dialog);


        findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        findViewById(R.id.btn_sure_canhudialog).setOnClickListener(this);

        recyclerView_color.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView_size.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    private GoodBean goodDetial;

    /**
     * Must run before confirm is tapped, because it creates the adapters that onClick reads. Each
     * call rebuilds both adapters and drops earlier selections. The bean is kept so that a
     * successful update can modify it in place.
     */
    public void setData(GoodBean goodDetial) {
        this.goodDetial = goodDetial;
        colorAdapter = new ColorSizeAdapter(R.layout.item_color_size, goodDetial.color);
        recyclerView_color.setAdapter(colorAdapter);
        colorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                colorAdapter.setPos(position);
                colorAdapter.notifyDataSetChanged();
            }
        });

        sizeAdapter = new ColorSizeAdapter(R.layout.item_color_size, goodDetial.size);
        recyclerView_size.setAdapter(sizeAdapter);
        sizeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                sizeAdapter.setPos(position);
                sizeAdapter.notifyDataSetChanged();
            }
        });

        // The price is concatenated with an empty string so any numeric type becomes text, and img
        // is handed to Glide as a single source.
        tv_price.setText(goodDetial.price + "");
        tv_title.setText(goodDetial.title);
        Glide.with(getContext()).load(goodDetial.img).into(iv);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
            case R.id.btn_sure_canhudialog:
                // Size is checked first; -1 means no item was tapped, and a failed check stops
                // before any request is made.
                if (sizeAdapter.getPos() == -1) {
                    Toast.makeText(getContext(), "请选择尺码！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (colorAdapter.getPos() == -1) {
                    Toast.makeText(getContext(), "请选择颜色！", Toast.LENGTH_SHORT).show();
                    break;
                }

                Map<String, String> params = new HashMap<>();
                params.put("color", colorAdapter.getData().get(colorAdapter.getPos()).name);
                params.put("size", sizeAdapter.getData().get(sizeAdapter.getPos()).name);
                params.put("id", goodDetial.id);
                RequestCenter.updateColor(this, params, new JsonCallback<ComMessage>(ComMessage.class) {
                    @Override
                    public void onSuccess(Response<ComMessage> response) {
                        ComMessage comMessage = response.body();
                        if (comMessage.status == RequestCenter.SUCCESS) {
                            // Stored as the color name, a colon, then the size name, for example
                            // "Red:XL", matching the selection that was just sent.
                            goodDetial.parm =colorAdapter.getData()
                                    .get(colorAdapter.getPos()).name+":"+sizeAdapter.getData().get(sizeAdapter.getPos()).name;

                            if (onSureListener != null) {
                                onSureListener.onSure();
                                dismiss();
                            }

                        } else {
                            Toast.makeText(context, comMessage.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Runs right after the request is queued, without waiting for the callback, so the
                // dialog closes whether the update succeeds or fails. A later dismiss in the
                // callback then acts on a dialog that is already closed.
                dismiss();
                break;
        }
    }


}
