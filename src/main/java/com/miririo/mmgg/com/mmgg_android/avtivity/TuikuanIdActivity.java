/*
 * Collects the return shipment tracking number for a refund. The refund id and a list position
 * come from the launching intent. Submitting checks that the field is not empty, then posts
 * refund_id and exp_number. On success the screen returns result 1 with the same pos.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class TuikuanIdActivity extends BaseActivity {

    private EditText et_code;
    private String id;
    /**
     * List position from the caller, defaulting to 0 when absent; it is echoed back unchanged in
     * the result intent.
     */
    private int pos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tuikuan_id;
    }

    @Override
    public void initViews() {
        pos = getIntent().getIntExtra("pos", 0);
        id = getIntent().getStringExtra("id");
        findViewById(R.id.iv_back_tuiid).setOnClickListener(this);
        findViewById(R.id.btn_commit_tuiid).setOnClickListener(this);
        et_code = findViewById(R.id.et_code);
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_tuiid:
                finish();
                break;
            case R.id.btn_commit_tuiid:
                // Only an empty field is rejected before the request.
                if(et_code.getText().toString().isEmpty()){
                    showToast("请输入快递单号");
                }else {
                    commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog stays up until onFinish, which follows either outcome.
     */
    public  void commit(){
        Map<String,String> map=new HashMap<>();
        map.put("refund_id",id);
        map.put("exp_number",et_code.getText().toString());
        loadingDialog.show();
        RequestCenter.tuiexp(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean=response.body();
                if(bean.status==RequestCenter.SUCCESS){
                    showToast(bean.code);
                    Intent i=new Intent();
                    i.putExtra("pos",pos);
                    // Result 1 with pos lets the caller identify which refund entry was updated.
                    setResult(1,i);
                    finish();
                }else {
                    showToast(bean.error);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_white)
                .keyboardEnable(true)
                .init();
    }
}
