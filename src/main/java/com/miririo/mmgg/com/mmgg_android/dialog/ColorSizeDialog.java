/*
 * Bottom sheet for choosing a product's color, size and quantity before either adding it to the
 * shopping cart or buying it immediately. setData fills two horizontal lists from the product
 * detail and must run before the confirm button is tapped, because onClick reads the adapters that
 * setData creates. onClick checks the selections and the count, then the type field picks
 * save_cart or postBalance. Each of those builds a form map from the selected entries and sends it
 * through RequestCenter.
 */
package com.miririo.mmgg.com.mmgg_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.miririo.mmgg.com.mmgg_android.avtivity.GiftActivity;
import com.miririo.mmgg.com.mmgg_android.bean.GoodDetialBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderResult;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ColorSizeDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerView_color, recyclerView_size;
    private ImageView iv;
    private TextView tv_title, tv_price, tv_count_dialog;
    private ColorSizeAdapter colorAdapter, sizeAdapter;

    /**
     * Quantity set with the add and subtract buttons; it starts at 1 and setData does not reset
     * it, so reusing the same dialog keeps the last count.
     */
    private int count = 1;
    /**
     * Picks the request that confirm sends: TYPE_ORDER (the default) runs postBalance, and
     * TYPE_SHOP_CART runs save_cart. Any other value makes confirm do nothing after the checks
     * pass.
     */
    private int type = TYPE_ORDER;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ColorSizeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Runs once, from the constructor: the window is made full-width and bottom-anchored, the four
     * buttons are routed to onClick, and both lists scroll horizontally.
     */
    public void init() {
        setContentView(R.layout.dialog_canshu);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        recyclerView_color = findViewById(R.id.recyclerview_color_dialog);
        recyclerView_size = findViewById(R.id.recyclerview_size_dialog);
        iv = findViewById(R.id.iv_dialog);
        tv_title = findViewById(R.id.tv_title_dialog);
        tv_price = findViewById(R.id.tv_price_dialog);
        tv_count_dialog = findViewById(R.id.tv_count_dialog);


        findViewById(R.id.iv_subtract_dialog).setOnClickListener(this);
        findViewById(R.id.iv_add_dialog).setOnClickListener(this);
        findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        findViewById(R.id.btn_sure_canhudialog).setOnClickListener(this);

        recyclerView_color.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView_size.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    private GoodDetialBean.GoodDetial goodDetial;

    /**
     * Each call replaces both adapters, so earlier color and size selections are dropped. Tapping
     * a child view of an item stores its position and redraws the whole list so the highlight
     * moves. Only the first image is loaded, and only when the image list is non-null and
     * non-empty.
     */
    public void setData(GoodDetialBean.GoodDetial goodDetial) {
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

        tv_price.setText(goodDetial.price);
        tv_title.setText(goodDetial.title);
        // Shows the current count, which may be carried over from an earlier use of this dialog.
        tv_count_dialog.setText("" + count);
        if (goodDetial.img != null && goodDetial.img.size() != 0)
            Glide.with(getContext()).load(goodDetial.img.get(0)).into(iv);

    }

    public static final int TYPE_ORDER = 0;
    public static final int TYPE_SHOP_CART = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_subtract_dialog:
                // The count never goes below 0. At 0 a further tap is ignored, and confirm then
                // refuses to proceed.
                if (count <= 0) {
                    return;
                } else {
                    count--;
                    tv_count_dialog.setText("" + count);
                }
                break;
            case R.id.iv_add_dialog:
                count++;
                tv_count_dialog.setText("" + count);
                break;
            case R.id.iv_close_dialog:
                dismiss();
                break;
            case R.id.btn_sure_canhudialog:
                // Size is checked before color, so with neither chosen only the size prompt
                // appears. A position of -1 means no item was tapped yet, and each failed check
                // breaks out without sending anything.
                if (sizeAdapter.getPos() == -1) {
                    Toast.makeText(getContext(), "请选择尺码！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (colorAdapter.getPos() == -1) {
                    Toast.makeText(getContext(), "请选择颜色！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (count <= 0) {
                    Toast.makeText(getContext(), "请选择产品数量！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (type == TYPE_SHOP_CART) {
                    save_cart();
                } else if (type == TYPE_ORDER) {
                    postBalance();
                }
                break;
        }
    }

    //加入购物车
    public void save_cart() {
        // Form fields are the product id, the names of the selected color and size entries, and
        // the count as text; for example, a count of 3 is sent as "3".
        Map<String, String> params = new HashMap<>();
        params.put("id", goodDetial.id);
        params.put("color", colorAdapter.getData().get(colorAdapter.getPos()).name);
        params.put("size", sizeAdapter.getData().get(sizeAdapter.getPos()).name);
        params.put("count", "" + count);

        RequestCenter.saveCart(this, params, new JsonCallback<OrderResult>(OrderResult.class) {
            @Override
            public void onSuccess(Response<OrderResult> response) {
                OrderResult orderResult = response.body();
                // On success the server's code text is shown and the dialog closes.
                // On failure the dialog stays open so the user can retry.
                if (orderResult.status == RequestCenter.SUCCESS) {
                    Toast.makeText(getContext(), orderResult.code, Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(getContext(), orderResult.error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

   //立即购买 进入赠送页
    public void postBalance() {
        // Same fields as save_cart, plus is_cart set to "0", and the product id is sent under p_id
        // instead of id.
        Map<String, String> params = new HashMap<>();
        params.put("is_cart", "0");
        params.put("p_id", goodDetial.id);
        params.put("color", colorAdapter.getData().get(colorAdapter.getPos()).name);
        params.put("size", sizeAdapter.getData().get(sizeAdapter.getPos()).name);
        params.put("count", "" + count);

        RequestCenter.postBalance(this, params, new JsonCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onSuccess(Response<OrderBean> response) {
                OrderBean bean = response.body();
                // On success the dialog closes and the returned data goes to GiftActivity under
                // the extra key "good". Otherwise the server's error text is shown and the dialog
                // stays open.
                if (bean.status == RequestCenter.SUCCESS) {
                    dismiss();
                    Intent intent = new Intent(getContext(), GiftActivity.class);
                    intent.putExtra("good", bean.data);
                    getContext().startActivity(intent);
                } else {
                    Toast.makeText(getContext(), bean.error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
