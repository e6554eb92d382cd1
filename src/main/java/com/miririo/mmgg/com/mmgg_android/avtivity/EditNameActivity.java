/*
 * Edits a member's name and sends it to the server. initViews fills the field from the "name"
 * intent extra, and a TextWatcher enables the confirm button only while the text differs from that
 * starting value. Confirm calls setName, which posts the text through RequestCenter.setName. On a
 * success status the new text goes back to the caller with result code 1 and the screen closes;
 * otherwise the server's error is toasted.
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

public class EditNameActivity extends BaseActivity {
    private EditText editText;
    private TextView tv_sure;
    /**
     * Starting value from the intent; the watcher compares the field against it to decide whether
     * anything changed.
     */
    private String name;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(EditNameActivity.this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true,0.2f)
                .statusBarColor(R.color.color_777)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initViews() {
        name = getIntent().getStringExtra("name");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("修改会员姓名");
        findViewById(R.id.iv_back_editName).setOnClickListener(this);
        tv_sure = findViewById(R.id.sure_editName);
        tv_sure.setOnClickListener(this);
        findViewById(R.id.delete_editName).setOnClickListener(this);
        editText = findViewById(R.id.et_editName);
        // A missing extra becomes "", so the field starts empty and an empty field counts as
        // unchanged, which disables confirm.
        if (name == null){
            name = "";
        }
        // The text is set before the watcher is attached, so this initial value does not toggle
        // the confirm button.
        editText.setText(name);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, with a starting value "ab", typing "abc" enables confirm and
                // deleting back to "ab" disables it again.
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
                // Clearing fires the watcher like typing does, so confirm turns on whenever the
                // starting value was not empty.
                editText.setText("");
                break;
        }
    }

    public void setName(){
        Map<String, String> map = new HashMap<>();
        map.put("name", editText.getText().toString());
        loadingDialog.show();
        RequestCenter.setName(EditNameActivity.this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage comMessage = response.body();
                if (comMessage.status == RequestCenter.SUCCESS){
                    // The reply's code field is used as the success message text.
                    showToast(comMessage.code);
                    //  数据回传名字
                    Intent intent = new Intent();
                    intent.putExtra("name", editText.getText().toString());
                    // The caller reads the updated value from the "name" extra when the result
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
                // Runs after success or error, so the dialog shown before the request always
                // closes.
                loadingDialog.dismiss();
            }
        });
    }
}
