/*
 * Shows the cart as one row per seller, each with a nested list of that seller's products bound by
 * GoodCartChildAdapter. Taps in a nested row come back to the handler built in convert. That
 * handler flips product and seller checks, changes counts, opens the product page or a color and
 * size dialog. Each check or count change calls the selection listener so the owner can recompute
 * totals, and each count change is sent through upDateCount. The isEdit flag, set by the owner,
 * decides whether products with is_show "0" may be acted on.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.GoodBean;
import com.miririo.mmgg.com.mmgg_android.bean.GoodCartBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.callBack.OnSelectedListner;
import com.miririo.mmgg.com.mmgg_android.callBack.OnSureListener;
import com.miririo.mmgg.com.mmgg_android.dialog.ColorSizeInCartDialog;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车：外层adapter
 */
public class GoodCartAdapter extends BaseQuickAdapter<GoodCartBean.GoodCart,BaseViewHolder>{

    /**
     * Called after each check or count change with no null check, so it must be set before any
     * product row can be tapped.
     */
    public OnSelectedListner onSelectedListner;

    public void setOnSelectedListner(OnSelectedListner onSelectedListner) {
        this.onSelectedListner = onSelectedListner;
    }

    public OnSelectedListner getOnSelectedListner() {
        return onSelectedListner;
    }

    /**
     * 是否在编辑状态
     */
    private boolean isEdit=false;
    /**
     * Read on each child tap, so a change applies from the next tap without rebinding any row.
     */
    public void setEdit (boolean isEdit){
        this.isEdit=isEdit;
    }

    public GoodCartAdapter(int layoutResId, @Nullable List<GoodCartBean.GoodCart> data) {
        super(layoutResId, data);
    }

    /**
     * A new child adapter is built on every bind, but it wraps the same item.data list, so the
     * product beans changed below are the ones the nested list draws. The seller checkbox only
     * shows item.check here; its tap goes to the outer adapter's own child click listener.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final GoodCartBean.GoodCart item) {

        helper.setText(R.id.name_good_cart,item.seller_name);
        helper.addOnClickListener(R.id.name_good_cart);
        final GoodCartChildAdapter adapter=new GoodCartChildAdapter(R.layout.item_good_cart_child,item.data);
        RecyclerView recyclerView=helper.getView(R.id.recyclerview_good_cart);
        CheckBox checkBox=helper.getView(R.id.checkbox_cart_parent);
        checkBox.setChecked(item.check);
        recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
        recyclerView.setAdapter(adapter);
        helper.addOnClickListener(R.id.checkbox_cart_parent);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter ad, View view, int pos) {
                // Outside edit mode a product with is_show "0" stops here for every view, so no
                // case below runs for it; in edit mode it goes on like any other product.
                if (!isEdit&&"0".equals(item.data.get(pos).is_show)){
                    //该产品已下架
                    Toast.makeText(helper.itemView.getContext(), "不能操作失效产品！", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (view.getId()) {
                    case R.id.checkbox_cart_child:
                        //状态更替
                        item.data.get(pos).check=!item.data.get(pos).check;
                        //判断是否全选以决定checkbox图片
                        boolean allChecked=true;
                        // The seller checkbox is checked only when every child is checked. With an
                        // empty data list, allChecked stays true and it shows as checked.
                        for (GoodBean bean:item.data){
                            if (!bean.check){
                                allChecked=false;
                                break;
                            }
                        }
                        item.check=allChecked;
                        // Rebinds every seller row and so rebuilds each nested list, which redraws
                        // both the product checkbox and the seller checkbox.
                        notifyDataSetChanged();
                        onSelectedListner.onSelectd();
                        break;
                    case R.id.add_cart_child:
                        item.data.get(pos).count+=1;
                        // Only this product row is redrawn, since counts do not affect the seller
                        // checkbox. A count of 3 becomes 4, and "4" is sent with the entry id.
                        ad.notifyItemChanged(pos);
                        onSelectedListner.onSelectd();
                        upDateCount(item.data.get(pos).count+"",item.data.get(pos).id);
                        break;
                    case R.id.cut_cart_child:
                        // The count never drops below 0: at 0 a tap changes nothing and sends no
                        // request.
                        if (item.data.get(pos).count>0){
                            item.data.get(pos).count-=1;
                            ad.notifyItemChanged(pos);
                            onSelectedListner.onSelectd();
                            upDateCount(item.data.get(pos).count+"",item.data.get(pos).id);
                        }
                        break;
                    case R.id.iv_good_cart_child:
                        //产品详情
                        Intent intent=new Intent(view.getContext(), GoodsDetialActivity.class);
                        // The detail page gets the product's p_id, not the cart entry id used for
                        // count updates.
                        intent.putExtra("id",item.data.get(pos).p_id);
                        view.getContext().startActivity(intent);
                        break;
                    case R.id.ll_size_cart:
                        ColorSizeInCartDialog dialog=new ColorSizeInCartDialog(view.getContext(),R.style.DialogThemeSizeColor);
                        dialog.setData(item.data.get(pos));
                        dialog.setOnSureListener(new OnSureListener() {
                            @Override
                            public void onSure() {
                                // Rebinds the whole cart so any change to the product bean made
                                // through the dialog is redrawn.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onSure(String item) {

                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });

    }

    /**
     * Sends one entry's new count as the string values count and id, passing the adapter itself as
     * RequestCenter's first argument. The local count was changed before this call, so the screen
     * already shows the new value whatever the reply.
     */
    public void upDateCount(String count,String id) {
        Map<String, String> map = new HashMap<>();
        map.put("count",count);
        map.put("id",id);
        RequestCenter.updateCount(GoodCartAdapter.this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                int status = response.body().status;
            }
        });
    }
}
