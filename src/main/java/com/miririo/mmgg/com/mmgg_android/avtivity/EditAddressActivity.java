/*
 * Edits or deletes one saved address identified by the "id" extra. netWoke loads the address into
 * the form and keeps its region codes. The picker dialog replaces those codes and the displayed
 * region text. saveAddress posts every field with the id, and deleteAddress posts only the id;
 * both close the screen when the server reports success.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.Address;
import com.miririo.mmgg.com.mmgg_android.bean.AddressBean;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.dialog.AddressDialog;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;
import com.ywp.addresspickerlib.AddressPickerView;

import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity extends BaseActivity {
    private EditText et_name_address, et_phone_address, et_detail_address;
    private TextView tv_address;
    /**
     * mprovince, mcity and mdistrict hold region codes for the request, while tv_address shows
     * only the names; they are set by the loaded address or by the picker, whichever comes last.
     */
    private String mprovince, mcity, mdistrict, id;
    private CheckBox checkBox;
    private View ll_new_address;


    @Override
    public void initViews() {
        // The same id is used to load, save and delete the address.
        id = getIntent().getStringExtra("id");
        findViewById(R.id.iv_back_new_address).setOnClickListener(this);
        ll_new_address = findViewById(R.id.ll_new_address);
        tv_address = findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        findViewById(R.id.iv_address_loc).setOnClickListener(this);
        findViewById(R.id.btn_save_address).setOnClickListener(this);

        et_name_address = findViewById(R.id.et_name_address);
        et_phone_address = findViewById(R.id.et_phone_address);
        et_detail_address = findViewById(R.id.et_detail_address);
        checkBox = findViewById(R.id.rb_moren);
        findViewById(R.id.tv_delete_edit).setOnClickListener(this);

    }

    @Override
    public void netWoke() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestCenter.getAddress(this, map, new JsonCallback<AddressBean>(AddressBean.class) {
            @Override
            public void onSuccess(Response<AddressBean> response) {
                AddressBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    Address address = bean.data;
                    et_detail_address.setText(address.address);
                    et_name_address.setText(address.name);
                    et_phone_address.setText(address.tel);
                    // The visible text joins the three names without separators, matching what the
                    // picker sets.
                    tv_address.setText(address.province_name + address.city_name + address.area_name);
                    // The server flag is text: "1" ticks the box and any other value clears it;
                    // saveAddress writes it back the same way.
                    checkBox.setChecked(address.defalut.equals("1"));
                    // The codes come separately from the names; keeping them lets a save without a
                    // new pick send the loaded region unchanged.
                    mprovince = address.province;
                    mcity = address.city;
                    mdistrict = address.area;

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_new_address:
                finish();
                break;
            // Both the text and the location icon open the same picker.
            case R.id.tv_address:
            case R.id.iv_address_loc:
                showAddressPickerPop();
                break;
            case R.id.btn_save_address:
                saveAddress();
                break;
            case R.id.tv_delete_edit:
                deleteAddress();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_address;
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
        // A new dialog is created on each tap, so earlier selections in it are not kept.
        final AddressDialog dialog = new AddressDialog(this, R.style.DialogThemeSizeColor);
        dialog.getAddressPickerView().setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String provinceName, String cityName, String districtName, String provinceCode, String cityCode, String districtCode) {
                // Codes are kept for saving, and the names are only displayed.
                mprovince = provinceCode;
                mcity = cityCode;
                mdistrict = districtCode;
                tv_address.setText(provinceName + cityName + districtName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Nothing is checked locally; the typed text and the current codes are sent as they are, and
     * the server's reply decides the outcome.
     */
    public void saveAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("name", et_name_address.getText().toString());
        map.put("tel", et_phone_address.getText().toString());
        map.put("province", mprovince);
        map.put("city", mcity);
        map.put("area", mdistrict);
        map.put("address", et_detail_address.getText().toString());
        map.put("defalut", checkBox.isChecked() ? "1" : "0");
        map.put("id", id);
        loadingDialog.show();
        RequestCenter.editAddress(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    // On success the toast shows the server's code field, then the screen closes.
                    showToast(bean.code);
                    finish();
                } else {
                    showToast(bean.error);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error, so the loading dialog is always closed.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Deletes right away with no confirmation step and closes the screen on success.
     */
    public void deleteAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        loadingDialog.show();
        RequestCenter.deleteAddress(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    finish();
                } else {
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
