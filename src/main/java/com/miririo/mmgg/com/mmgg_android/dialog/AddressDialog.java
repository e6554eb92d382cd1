/*
 * Shows a full-width dialog anchored to the bottom of the window that holds the address picker
 * from its layout. The picker view is exposed so callers can attach listeners to it once the
 * dialog is built.
 */
package com.miririo.mmgg.com.mmgg_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.miririo.mmgg.com.mmgg_android.R;
import com.ywp.addresspickerlib.AddressPickerView;

public class AddressDialog extends Dialog {

    public AddressPickerView getAddressPickerView() {
        return addressPickerView;
    }

    public void setAddressPickerView(AddressPickerView addressPickerView) {
        this.addressPickerView = addressPickerView;
    }

    /**
     * 省市区选择组件
     */
    private AddressPickerView addressPickerView;

    public AddressDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public AddressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Both constructors call this, so the content view and window layout are in place before any
     * caller can reach the picker. The window attributes are applied after setContentView, and the
     * picker reference comes from that inflated layout.
     */
    public void init() {
        setContentView(R.layout.pop_address_picker);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAddressPickerView(findViewById(R.id.apvAddress));
    }
}
