/*
 * Edits a member's nickname with the same screen and flow as the name editor. initViews fills the
 * field from the "nickName" extra, and a TextWatcher enables confirm only while the text differs
 * from that starting value. Confirm calls setName, which posts the text under the key "nickname"
 * through RequestCenter.setNickname. On a success status the text is returned as the "nickName"
 * extra with result code 1 and the screen closes; otherwise the server's error is toasted.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class EditNickNameActivity extends BaseActivity {
    private EditText editText;
    private TextView tv_sure;
    private String name;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(EditNickNameActivity.this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true,0.2f)
                .statusBarColor(R.color.color_777)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initViews() {
        // The intent key "nickName" differs in case from the request key "nickname" used in
        // setName, so each must be kept as written.
        name = getIntent().getStringExtra("nickName");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("修改会员昵称");
        findViewById(R.id.iv_back_editName).setOnClickListener(this);
        tv_sure = findViewById(R.id.sure_editName);
        tv_sure.setOnClickListener(this);
        findViewById(R.id.delete_editName).setOnClickListener(this);
        // Reuses the name editor's view ids because getLayoutId returns the same
        // activity_edit_name layout.
        editText = findViewById(R.id.et_editName);
        // A missing extra becomes "", so an empty field counts as unchanged and confirm stays
        // disabled.
        if (name == null){
            name = "";
        }
        // Set before the watcher is attached, so this initial text does not toggle the confirm
        // button.
        editText.setText(name);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals(name)){
                    tv_sure.setEnabled(false);
                }else {
                    tv_sure.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_editName:
                finish();
                break;
            case R.id.sure_editName:
                setName();
                break;
            case R.id.delete_editName:
                // Clearing fires the watcher, so confirm turns on whenever the starting nickname
                // was not empty.
                editText.setText("");
                break;
        }
    }

    public void setName(){
        Map<String, String> map = new HashMap<>();
        map.put("nickname", editText.getText().toString());
        loadingDialog.show();
        RequestCenter.setNickname(EditNickNameActivity.this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage comMessage = response.body();
                if (comMessage.status == RequestCenter.SUCCESS){
                    // The reply's code field is shown as the success message.
                    showToast(comMessage.code);
                    //  数据回传名字
                    Intent intent = new Intent();
                    intent.putExtra("nickName", editText.getText().toString());
                    // The caller reads the new nickname from the "nickName" extra when the result
                    // code is 1.
                    setResult(1, intent);
                    finish();
                }else {
                    showToast(comMessage.error);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whatever the outcome, closing the dialog opened before the request.
                loadingDialog.dismiss();
            }
        });
    }
}
