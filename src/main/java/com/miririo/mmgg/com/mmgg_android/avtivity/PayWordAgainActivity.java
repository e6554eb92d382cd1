/*
 * Runs a two-step payment password change. The old password is typed into an EditText, and the
 * keyboard's Go action sends it to the server through check. A successful check swaps that layout
 * for a PayPsdInputView, where the new password is entered twice. inputFinished uses isFirst and
 * firstpass to match the two entries, and a match enables the complete button. Tapping that button
 * calls setPayword, which sends firstpass as the new password.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.custom.PayPsdInputView;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class PayWordAgainActivity extends BaseActivity {


    private EditText inputView_pay_first;
    private PayPsdInputView inputView_pay;
    private LinearLayout ll_payWord_first;
    private LinearLayout ll_payWord;
    private TextView tv_tip_pay;
    private Button btn_complete;
    /**
     * True while the view waits for the first entry of the new password. inputFinished flips it
     * after the first entry, and flips it back after a mismatch.
     */
    private boolean isFirst = true;
    /**
     * Holds the first entry, and setPayword sends this value. A matching second entry only enables
     * the button, so this is what gets saved.
     */
    private String firstpass = "";

    @Override
    public void initViews() {

        inputView_pay_first= findViewById(R.id.inputView_pay_first);
        inputView_pay= findViewById(R.id.inputView_pay);
        ll_payWord_first = findViewById(R.id.ll_payWord_first);
        ll_payWord = findViewById(R.id.ll_payWord);
        // Only the Go action checks the trimmed text and hides the keyboard. Other actions return
        // false, so the editor handles them as usual.
        inputView_pay_first.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    check(inputView_pay_first.getText().toString().trim());
                    hideSoftKeyBoard();
                    return true;
                }
                return false;
            }
        });
        tv_tip_pay = findViewById(R.id.tv_tip_pay);
        btn_complete = findViewById(R.id.btn_complete);

        findViewById(R.id.iv_back_password).setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        // onDifference and onEqual are left empty, because the comparison is done here in
        // inputFinished.
        inputView_pay.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String first, String oncePassword) {

            }

            @Override
            public void onEqual(String psd) {

            }

            @Override
            public void inputFinished(String inputPsd) {
                // Example: the first entry 123456 is stored, the view is cleared, the button is
                // shown and the prompt asks again. A second 123456 enables the button. A second
                // 654321 instead resets everything to the first-entry state, hides and disables
                // the button, and shows a toast.
                if (isFirst) {
                    firstpass = inputPsd;
                    btn_complete.setVisibility(View.VISIBLE);
                    inputView_pay.cleanPsd();
                    isFirst = !isFirst;
                    tv_tip_pay.setText("请再次输入新的支付密码");
                } else {
                    if (firstpass.equals(inputPsd)) {
                        btn_complete.setEnabled(true);
                    } else {
                        isFirst = !isFirst;
                        btn_complete.setEnabled(false);
                        btn_complete.setVisibility(View.GONE);
                        inputView_pay.cleanPsd();
                        firstpass = "";
                        tv_tip_pay.setText("请输入新的支付密码");
                        showToast("两次密码输入不同，请重新设置！");
                    }
                }
            }
        });
    }


    /**
     * Shows the loading dialog and posts firstpass under "erpassword". On a success status it
     * clears firstpass, closes the screen and shows comMessage.code. Otherwise it shows
     * comMessage.error and the screen stays open.
     */
    private void setPayword() {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("erpassword", firstpass);
        RequestCenter.setErPassword(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage comMessage = response.body();
                if (comMessage.status == RequestCenter.SUCCESS) {
                    firstpass = "";
                    finish();
                    showToast(comMessage.code);
                } else {
                    showToast(comMessage.error);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The confirmed entry is kept after an error, so 完成 sends it again.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_complete:
                setPayword();
                break;

            case R.id.iv_back_password:
                finish();
                break;

        }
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

    /**
     * Posts the old password as "old_password". On success it hides the old-password layout and
     * shows the new-password view. It then forces focus and the keyboard onto that view, so typing
     * can start at once.
     */
    public void check(String oldWord) {
        Map<String, String > map = new HashMap<>();
        map.put("old_password",oldWord);
        RequestCenter.checkErPassword(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                if(response.body().status == RequestCenter.SUCCESS){
                    //密码校验成功
                    ll_payWord_first.setVisibility(View.GONE);
                    ll_payWord.setVisibility(View.VISIBLE);
                    inputView_pay.setFocusable(true);//可编辑
                    inputView_pay.setFocusableInTouchMode(true);//设置触摸聚焦
                    inputView_pay.requestFocus();//请求焦点
                    // ALWAYS_VISIBLE keeps the soft keyboard up for the view that just requested
                    // focus.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }else {
                    // In the dialog, tv_dialog_yes closes this screen and opens PayWordActivity.
                    // fl_dialog_no only dismisses the dialog and leaves the old-password box for
                    // another try.
                    AnyLayer.dialog().contentView(R.layout.dialog_test_2).backgroundColorRes(R.color.dialog_bg)
                            .onClickToDismiss(new int[]{R.id.fl_dialog_no})
                            .onClick(new Layer.OnClickListener() {
                                @Override
                                public void onClick(Layer layer, View v) {
                                    if(v.getId()==R.id.tv_dialog_yes){
                                        layer.dismiss();
                                        finish();
                                        Intent intent = new Intent(PayWordAgainActivity.this, PayWordActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            },R.id.tv_dialog_yes)
                            .show();
                    // Clears the new-password view, so it starts empty if it is reached later.
                    inputView_pay.cleanPsd();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payword_again;
    }

    /**
     * Nothing is loaded on this screen's own start; requests begin only from user input.
     */
    @Override
    public void netWoke() {

    }


}
