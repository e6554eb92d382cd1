/*
 * Exercises the buyer's cart tab against the seeded cart: grouping by seller, the checked-items
 * total, changing counts and colour or size, and deleting. The rows are nested lists, with a
 * seller group in recyclerview_cart holding its goods in recyclerview_good_cart, so item lays a
 * list out before taking the holder at a position. Each change goes to the server, and reopen
 * builds a fresh main screen on the cart tab to show the change was saved and not only drawn.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** J39–J42: the cart. Seed cart: 广州A鞋业 {101 ×2 at 39, 110 delisted at 84}, 杭州B鞋业 {102 ×1 at 44}. */
public class CartJobsTest extends ShopTestBase {
    private MainActivity main;

    private void openCart() {
        // Each test logs the buyer in and opens the cart tab; reopen later replaces main.
        main = login(BUYER);
        click(main, R.id.tv_cart_main);
    }

    /** A new main screen on the cart tab, loading the cart from the server again. */
    private void reopen() {
        // The type extra 购物车 opens MainActivity straight on the cart tab.
        main = open(MainActivity.class, new Intent(main, MainActivity.class).putExtra("type", "购物车"));
    }

    static View item(RecyclerView list, int pos) {
        // An exact 4000×4000 layout gives the list room to bind the rows used here; a position
        // with no holder would make the next line fail with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private View group(int g) {
        return item((RecyclerView) main.findViewById(R.id.recyclerview_cart), g);
    }

    private View good(int g, int i) {
        return item((RecyclerView) group(g).findViewById(R.id.recyclerview_good_cart), i);
    }

    private void tap(View row, int id) {
        row.findViewById(id).performClick();
        // settle lets the server call from the click finish before anything is read.
        settle();
    }

    private String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int groups() {
        return ((RecyclerView) main.findViewById(R.id.recyclerview_cart)).getAdapter().getItemCount();
    }

    @Test
    public void j39_groupsBySellerAndTotalsCheckedItems() {
        openCart();
        assertEquals(2, groups());
        assertEquals("广州A鞋业", shown(group(0), R.id.name_good_cart));
        assertEquals(View.VISIBLE, good(0, 1).findViewById(R.id.tv_status).getVisibility());
        click(main, R.id.checkbox_cart);
        // Selecting all gives 101 at 2×39=78 plus 102 at 1×44=44, so 122; the delisted 110 at 84
        // is left out.
        assertEquals("￥122.00元", text(main, R.id.tv_count));
        tap(group(1), R.id.checkbox_cart_parent);
        // Unchecking 杭州B鞋业 drops 44 and leaves 78; unchecking 101 then leaves 0.
        assertEquals("￥78.00元", text(main, R.id.tv_count));
        tap(good(0, 0), R.id.checkbox_cart_child);
        assertEquals("￥0.00元", text(main, R.id.tv_count));
    }

    @Test
    public void j40_countChangesLocallyAndOnTheServer() {
        openCart();
        tap(good(0, 0), R.id.checkbox_cart_child);
        tap(good(0, 0), R.id.add_cart_child);
        assertEquals("3", shown(good(0, 0), R.id.mun_cart_child));
        // 101 is ticked and raised from 2 to 3, so the total is 3×39=117.
        assertEquals("￥117.00元", text(main, R.id.tv_count));
        tap(good(1, 0), R.id.cut_cart_child);
        tap(good(1, 0), R.id.cut_cart_child);
        // Cutting 102 twice from 1 leaves 0, not -1.
        assertEquals("0", shown(good(1, 0), R.id.mun_cart_child));
        reopen();
        assertEquals("3", shown(good(0, 0), R.id.mun_cart_child));
        assertEquals("0", shown(good(1, 0), R.id.mun_cart_child));
    }

    @Test
    public void j41_colourAndSizeChangeAfterBothArePicked() {
        openCart();
        tap(good(0, 0), R.id.ll_size_cart);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure_canhudialog).performClick();
        // Confirm checks the size first, then the colour; size position 2 and colour position 1
        // give 黑色:39.
        assertEquals("请选择尺码！", toast());
        RecyclerView sizes = dialog.findViewById(R.id.recyclerview_size_dialog);
        item(sizes, 2).findViewById(R.id.tv_item_color_size).performClick();
        dialog.findViewById(R.id.btn_sure_canhudialog).performClick();
        assertEquals("请选择颜色！", toast());
        RecyclerView colours = dialog.findViewById(R.id.recyclerview_color_dialog);
        item(colours, 1).findViewById(R.id.tv_item_color_size).performClick();
        dialog.findViewById(R.id.btn_sure_canhudialog).performClick();
        settle();
        assertEquals("黑色:39", shown(good(0, 0), R.id.size_cart_child));
        reopen();
        // The reopened cart shows the choice was saved on the server.
        assertEquals("黑色:39", shown(good(0, 0), R.id.size_cart_child));
    }

    @Test
    public void j42_deletesCheckedItemsThenClearsInvalidOnes() {
        openCart();
        click(main, R.id.edit_cart);
        // Edit mode turns the bottom button into 删除.
        assertEquals("删除", text(main, R.id.tv_complete));
        tap(group(1), R.id.checkbox_cart_parent);
        click(main, R.id.tv_complete);
        assertEquals("删除成功", toast());
        assertEquals(1, groups());
        // tv_clear removes the delisted 110, leaving only 女款小白鞋 in 广州A鞋业.
        click(main, R.id.tv_clear);
        assertEquals("删除成功", toast());
        assertEquals(1, ((RecyclerView) group(0).findViewById(R.id.recyclerview_good_cart)).getAdapter().getItemCount());
        assertEquals("女款小白鞋", shown(good(0, 0), R.id.title_cart_child));
    }

    @Test
    public void j42_deleteWithNothingChecked() {
        openCart();
        click(main, R.id.edit_cart);
        click(main, R.id.tv_complete);
        // Deleting with nothing checked only warns, and both groups stay.
        assertEquals("请选择要删除的栏目", toast());
        assertEquals(2, groups());
    }
}
