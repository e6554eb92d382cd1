/*
 * Covers the buyer's address book reached from the 我的 tab: editing a row's name and region,
 * deleting by long press and from the editor, and filling the new-address form from pasted text.
 * addresses reopens AddressActivity from the same main screen each time, so every list check sees
 * what the server holds after a save or delete. The region is chosen in AddressDialog, which
 * pickRegion drives by list position.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miririo.mmgg.com.mmgg_android.avtivity.AddressActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.EditAddressActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.NewAddressActivity;
import com.miririo.mmgg.com.mmgg_android.dialog.AddressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.miririo.mmgg.com.mmgg_android.MineJobsTest.list;
import static com.miririo.mmgg.com.mmgg_android.MineJobsTest.mine;
import static com.miririo.mmgg.com.mmgg_android.MineJobsTest.row;
import static com.miririo.mmgg.com.mmgg_android.MineJobsTest.rowText;
import static com.miririo.mmgg.com.mmgg_android.MineJobsTest.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J65–J66: the address list, its editor and the new-address form. */
public class AddressJobsTest extends ShopTestBase {

    /**
     * Created on first use by addresses and reused for the rest of the test, so later trips to the
     * list start from the same screen.
     */
    private MainActivity main;

    private AddressActivity addresses() {
        if (main == null) main = mine();
        click(main, R.id.tv_my_address);
        return next(main, AddressActivity.class);
    }

    private static RecyclerView rows(AddressActivity a) {
        // The list is looked up through the window's decor view.
        return list(a.getWindow().getDecorView(), R.id.recyclerview_address);
    }

    /** Picks province, city and district by list position in the region dialog and confirms. */
    static void pickRegion(int... at) {
        ViewGroup picker = ((AddressDialog) ShadowDialog.getLatestDialog()).getAddressPickerView();
        // Each click on the picker's list (child 1) moves on to the next level, so the positions
        // are taken as province, city and district, in that order.
        for (int i : at) ((ListView) picker.getChildAt(1)).performItemClick(null, i, i);
        ViewGroup bar = (ViewGroup) picker.getChildAt(0);
        // The last view in the picker's top bar (child 0) confirms the choice.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    @Test
    public void editAnAddressAndItsRegionThenDeleteOne() {
        AddressActivity list = addresses();
        RecyclerView rv = rows(list);
        assertEquals("王小红", rowText(rv, 1, R.id.tv_name_address));
        row(rv, 1).findViewById(R.id.tv_address_edit).performClick();
        EditAddressActivity edit = next(list, EditAddressActivity.class);
        assertEquals("广东省广州市白云区", text(edit, R.id.tv_address));
        type(edit, R.id.et_name_address, "王小芳");
        click(edit, R.id.tv_address);
        // Positions 3, 0 and 1 pick 浙江省, 杭州市 and 西湖区, as the next assertion shows.
        pickRegion(3, 0, 1);
        assertEquals("浙江省杭州市西湖区", text(edit, R.id.tv_address));
        click(edit, R.id.btn_save_address);
        assertEquals("保存成功", toast());
        assertTrue(edit.isFinishing());

        list = addresses();
        rv = rows(list);
        assertEquals("王小芳", rowText(rv, 1, R.id.tv_name_address));
        // Only the region changed: the old street detail 白云大道8号 now follows the new region.
        assertEquals("浙江省杭州市西湖区白云大道8号", rowText(rv, 1, R.id.tv_detail_address));
        row(rv, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, size(rv));

        row(rows(list), 0).findViewById(R.id.tv_address_edit).performClick();
        edit = next(list, EditAddressActivity.class);
        // Deleting from the editor closes it, and the reopened list is empty.
        click(edit, R.id.tv_delete_edit);
        assertTrue(edit.isFinishing());
        assertEquals(0, size(rows(addresses())));
    }

    @Test
    public void addAnAddressRecognisedFromText() {
        AddressActivity list = addresses();
        click(list, R.id.tv_new_address);
        NewAddressActivity add = next(list, NewAddressActivity.class);
        type(add, R.id.et_auto_address, "张三 13812345678 广东省广州市白云区机场路5号");
        // Recognition splits the pasted line into name, phone, region and street.
        click(add, R.id.tv_auto_address);
        assertEquals("张三", text(add, R.id.et_name_address));
        assertEquals("13812345678", text(add, R.id.et_phone_address));
        assertEquals("广东省广州市白云区", text(add, R.id.tv_address));
        assertEquals("机场路5号", text(add, R.id.et_detail_address));
        // rb_moren marks the new address as default; the new third row shows the default tag and
        // the first row does not.
        click(add, R.id.rb_moren);
        click(add, R.id.btn_save_address);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());

        RecyclerView rv = rows(addresses());
        assertEquals(3, size(rv));
        assertEquals("广东省广州市白云区机场路5号", rowText(rv, 2, R.id.tv_detail_address));
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.tv_pretermit_address).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_pretermit_address).getVisibility());
    }

    @Test
    public void recogniseWithoutTextOnlyWarns() {
        AddressActivity list = addresses();
        click(list, R.id.tv_new_address);
        NewAddressActivity add = next(list, NewAddressActivity.class);
        // With the paste box empty, only a toast appears.
        click(add, R.id.tv_auto_address);
        assertEquals("请粘贴地址信息！", toast());
    }
}
