/*
 * Collects a receiver's name, phone, region and street, then posts them to the server to add an
 * address. The region comes either from an AddressDialog picker or from the server's parse of
 * pasted text. Both paths leave names in tv_address and region codes in the three m-fields, which
 * saveAddress sends. Both server calls show the loading dialog and hide it in onFinish.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.AutoAddressBean;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.dialog.AddressDialog;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;
import com.ywp.addresspickerlib.AddressPickerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds an address. The form can be filled by hand or recognised by the server from pasted text.
 */
public class NewAddressActivity extends BaseActivity {
    private EditText et_name_address, et_phone_address, et_detail_address, et_auto_address;
    private TextView tv_address;
    /**
     * These hold region codes, not names. They stay null until the picker or recognition fills
     * them, and a later fill overwrites an earlier one.
     */
    private String mprovince, mcity, mdistrict;
    private CheckBox checkBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_address;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back_new_address).setOnClickListener(this);
        tv_address = findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        findViewById(R.id.btn_save_address).setOnClickListener(this);
        findViewById(R.id.tv_auto_address).setOnClickListener(this);
        et_name_address = findViewById(R.id.et_name_address);
        et_phone_address = findViewById(R.id.et_phone_address);
        et_detail_address = findViewById(R.id.et_detail_address);
        et_auto_address = findViewById(R.id.et_auto_address);
        checkBox = findViewById(R.id.rb_moren);
    }

    @Override
    public void netWoke() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_new_address:
                finish();
                break;
            case R.id.tv_address:
                // The keyboard is hidden first so it does not stay over the picker dialog.
                hideSoftKeyBoard();
                showAddressPickerPop();
                break;
            case R.id.tv_auto_address:
                autoAddress();
                break;
            case R.id.btn_save_address:
                saveAddress();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_gift)
                .keyboardEnable(true)
                .init();
    }

    private void showAddressPickerPop() {
        final AddressDialog dialog = new AddressDialog(this, R.style.DialogThemeSizeColor);
        // The listener is set on each new dialog, so every open writes back into this screen's
        // fields.
        dialog.getAddressPickerView().setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String provinceName, String cityName, String districtName, String provinceCode, String cityCode, String districtCode) {
                // Codes go to the request fields; the names only go to the visible label.
                mprovince = provinceCode;
                mcity = cityCode;
                mdistrict = districtCode;
                // Names are joined with no separator, province first.
                tv_address.setText(provinceName + cityName + districtName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the pasted text to the server and fills the form from its answer. The answer has region
     * names in province/city/area and codes in the *_id fields.
     */
    public void autoAddress() {
        String text = et_auto_address.getText().toString().trim();
        // Because of the trim, text of only spaces counts as empty and makes no request.
        if (text.equals("")) {
            showToast("请粘贴地址信息！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("address", text);
        // The dialog is dismissed in onFinish, which the callback runs after success or failure,
        // so it cannot stay up.
        loadingDialog.show();
        RequestCenter.autoAddress(this, map, new JsonCallback<AutoAddressBean>(AutoAddressBean.class) {
            @Override
            public void onSuccess(Response<AutoAddressBean> response) {
                AutoAddressBean bean = response.body();
                // A success status with no data counts as a failed recognition, and the form is
                // left unchanged.
                if (bean.status == RequestCenter.SUCCESS && bean.data != null) {
                    AutoAddressBean.AutoAddress a = bean.data;
                    et_name_address.setText(a.name);
                    et_phone_address.setText(a.tel);
                    et_detail_address.setText(a.address);
                    // Example: province "A", city "B" and area "C" show as "ABC", while the codes
                    // go to the m-fields, exactly as the picker would leave them.
                    tv_address.setText(a.province + a.city + a.area);
                    mprovince = a.province_id;
                    mcity = a.city_id;
                    mdistrict = a.area_id;
                } else {
                    showToast("地址识别失败！");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Same keys as EditAddressActivity.saveAddress without the id. Values are sent as typed; the
     * server's error is shown if it rejects them.
     */
    public void saveAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("name", et_name_address.getText().toString());
        map.put("tel", et_phone_address.getText().toString());
        map.put("province", mprovince);
        map.put("city", mcity);
        map.put("area", mdistrict);
        map.put("address", et_detail_address.getText().toString());
        // The checkbox becomes "1" or "0" under the key "defalut". OrderActivity reads the same
        // key and values to find the default address.
        map.put("defalut", checkBox.isChecked() ? "1" : "0");
        loadingDialog.show();
        RequestCenter.addAddress(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    // On success the server's code text is shown as the message.
                    showToast(bean.code);
                    // Closing returns to the caller. OrderActivity reloads its address list on
                    // resume, so a new default shows there.
                    finish();
                } else {
                    // On failure the form stays filled, so the user can correct it and save again.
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
}
