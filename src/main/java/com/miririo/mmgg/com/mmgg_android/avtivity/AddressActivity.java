/*
 * Shows the user's saved addresses and lets the user manage them. The list is fetched again on
 * every onResume, so changes made in the edit or new-address screens appear on return. A child
 * click opens EditAddressActivity for that row's id. A long press asks for confirmation and then
 * deletes the address on the server, and the row is removed only after a successful reply.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.AddressAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.AddressList;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class AddressActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AddressAdapter addressAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back_address).setOnClickListener(this);
        findViewById(R.id.tv_new_address).setOnClickListener(this);
        recyclerView=findViewById(R.id.recyclerview_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // BaseQuickAdapter treats null data as an empty list, so the screen starts empty until
        // onResume loads it.
        addressAdapter=new AddressAdapter(R.layout.item_address,null);
        recyclerView.setAdapter(addressAdapter);

        // position indexes getData(), so the id sent to the editor belongs to the row whose child
        // view was tapped.
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent=new Intent(AddressActivity.this,EditAddressActivity.class);
                intent.putExtra("id",addressAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
        // Returning true consumes the long press, so it is not also handled as a plain click.
        addressAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {


                // The final position captured here is used later by deleteAddress. The list can be
                // refreshed by onResume between the long press and the confirmation.
                new AlertDialog.Builder(AddressActivity.this).setTitle("确定删除该地址吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        deleteAddress(position);
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                    }
                }).show();


                return true;
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs in onResume rather than netWoke, so the list reloads each time the
        // screen becomes visible again, including on first start.
        RequestCenter.getAddressList(this, null, new JsonCallback<AddressList>(AddressList.class) {
            @Override
            public void onSuccess(Response<AddressList> response) {

                AddressList addresses=response.body();

                // Only a SUCCESS status replaces the rows. Any other reply keeps the current list
                // and shows no message.
                if (addresses.status==RequestCenter.SUCCESS){
                    addressAdapter.setNewData(addresses.data);
                }
            }
        });
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_back_address:
                finish();
                break;
            case R.id.tv_new_address:
                Intent intent = new Intent(this,NewAddressActivity.class);
                intent.putExtra("type","new");
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Runs after the base navigation-bar styling and adds several settings. The content fits
        // the system windows, the status bar gets the gift colour, and status-bar text is dark,
        // with 0.2 as the darkening where dark text isn't supported. The layout also adjusts for
        // the soft keyboard.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true,0.2f).statusBarColor(R.color.color_gift)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Shows the loading dialog and sends the row's id to the delete endpoint. On a SUCCESS reply
     * it removes the row at position; on any other reply it toasts the server's error.
     */
    public void deleteAddress(final int position){
        loadingDialog.show();
        Map<String,String> params=new HashMap<>();
        params.put("id",addressAdapter.getData().get(position).id);
        RequestCenter.deleteAddress(this, params, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage message=response.body();
                if (message.status==RequestCenter.SUCCESS){
                    // Removal uses the position captured at long-press time, so that index must
                    // still point at the same row when the reply arrives.
                    addressAdapter.remove(position);
                }else{
                    showToast(message.error);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the dialog never stays open
                // after a reply.
                loadingDialog.dismiss();
            }
        });
    }
}
