/*
 * Tests the 我的 tab of a logged-in buyer and the screens it opens: favourites, followed shops,
 * downloads and footprints. The list helper measures and lays out a RecyclerView so that row can
 * fetch view holders by adapter position, and size and rowText read the adapter data and row
 * texts. Several tests use hold to delay matching replies, then check that a late answer still
 * removes the right row or does not overwrite a newer search.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.DownSearchActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyAttentionActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyDownActivty;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyFootActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ProSearchActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J59–J64: the 我的 tab and the lists it opens. */
public class MineJobsTest extends ShopTestBase {

    /**
     * Logs in the buyer and switches to the 我的 tab, the starting state for most tests here.
     */
    static MainActivity mine() {
        MainActivity main = login(BUYER);
        click(main, R.id.tv_my_main);
        return main;
    }

    /**
     * Lays the list out at a fixed 1080 by 4000 size so that its rows get bound view holders. It
     * must be called again after the data changes, before rows are read.
     */
    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Reads the bound row at pos. Unless the list was laid out by list first,
     * findViewHolderForAdapterPosition returns null and this call throws.
     */
    static View row(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Counts the adapter's data items, leaving out any header or footer views.
     */
    static int size(RecyclerView rv) {
        return ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    static String rowText(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    /**
     * The four counters come from the user's data, and the two order badges are checked by reading
     * the private count field of their views by reflection.
     */
    @Test
    public void dashboardShowsCountsBadgesAndGuessYouLike() {
        MainActivity main = mine();
        assertEquals("小明", text(main, R.id.name_me));
        assertEquals("2", text(main, R.id.tv_collect_me));
        assertEquals("2", text(main, R.id.tv_love_me));
        assertEquals("6", text(main, R.id.tv_foot_me));
        assertEquals("3", text(main, R.id.tv_down_me));
        assertEquals(2, (int) ReflectionHelpers.getField(main.findViewById(R.id.tl_img_dfk), "count"));
        assertEquals(1, (int) ReflectionHelpers.getField(main.findViewById(R.id.tl_img_tuikuan), "count"));
        RecyclerView grid = list(main.getWindow().getDecorView(), R.id.recyclerview_me);
        assertEquals(4, size(grid));
        // Row 1 of the guess-you-like grid opens goods 101.
        row(grid, 1).performClick();
        assertEquals("101", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    /**
     * Opens MyAttentionActivity from 我的: tab 0 uses the products entry, and any other value uses
     * the shops entry.
     */
    static MyAttentionActivity attention(int tab) {
        MainActivity main = mine();
        click(main, tab == 0 ? R.id.ll_pro_me : R.id.ll_seller_me);
        return next(main, MyAttentionActivity.class);
    }

    @Test
    public void favouritesOpenLongPressDeleteAndEditDelete() throws Exception {
        // Product index 2 gets the whole price 49, so its big price shows 49 and the small price
        // stays empty.
        seed("products").get(2).getAsJsonObject().addProperty("price", "49");
        MyAttentionActivity a = attention(0);
        RecyclerView rv = list(a.getWindow().getDecorView(), R.id.recyclerview_seller);
        assertEquals("厚底松糕鞋", rowText(rv, 0, R.id.title_daifa_attention_pro));
        assertEquals("49", rowText(rv, 0, R.id.price_daifa_attention_pro));
        assertEquals("", rowText(rv, 0, R.id.price_small_daifa_attention_pro));
        assertEquals("推荐", rowText(rv, 1, R.id.news_daifa_attention_pro));
        row(rv, 0).performClick();
        assertEquals("103", next(a, GoodsDetialActivity.class).getIntent().getStringExtra("id"));

        // A long press asks for confirmation; the dialog's positive button deletes the row and
        // leaves 1 of the 2 favourites.
        row(rv, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(1, size(rv));

        click(a, R.id.tv_edit_attention);
        // Edit mode changes the rows, so the list is laid out again to bind row 0 with its check
        // button before it is ticked.
        list(a.getWindow().getDecorView(), R.id.recyclerview_seller);
        row(rv, 0).findViewById(R.id.radioButton_collect).performClick();
        click(a, R.id.btn_del_shop);
        assertEquals("删除成功", toast());
        assertEquals(0, size(rv));
    }

    @Test
    public void editDeleteWithNothingTickedOnlyWarns() {
        MainActivity main = mine();
        click(main, R.id.ll_pro_me);
        ActivityController<MyAttentionActivity> c = Robolectric.buildActivity(MyAttentionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        // After a recreation (a rotation) 编辑 reaches the fragment the pager shows.
        MyAttentionActivity a = c.recreate().get();
        settle();
        click(a, R.id.tv_edit_attention);
        assertEquals("完成", text(a, R.id.tv_edit_attention));
        click(a, R.id.btn_del_shop);
        assertEquals("请勾线要删除的选项！", toast());
    }

    /**
     * Followed shops sit on the pager's second page. Its fragment is found by the tag
     * FragmentPagerAdapter gives it, android:switcher: plus the pager id plus :1.
     */
    @Test
    public void followedShopsOpenAndUnfollow() {
        MyAttentionActivity a = attention(1);
        View shops = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_attention + ":1").getView();
        RecyclerView rv = list(shops, R.id.recyclerview_seller);
        assertEquals("杭州B鞋业", rowText(rv, 0, R.id.name_item_seller_search));
        row(rv, 0).performClick();
        assertEquals("8", next(a, SellerActivity.class).getIntent().getStringExtra("id"));
        // The second unfollow is answered after the first has removed its row.
        Runnable release = hold("s_id=7");
        // Row 0 is shop 8, whose reply comes at once, and row 1 is the held shop 7. After settle,
        // only shop 8 is gone and 广州A鞋业 has moved from row 1 to row 0, so the late reply must
        // still remove that shop.
        row(rv, 0).findViewById(R.id.btn_cancel_attention).performClick();
        row(rv, 1).findViewById(R.id.btn_cancel_attention).performClick();
        settle();
        // Lays the list out again to bind the shifted row before its text is read.
        list(shops, R.id.recyclerview_seller);
        assertEquals("广州A鞋业", rowText(rv, 0, R.id.name_item_seller_search));
        release.run();
        settle();
        assertEquals(0, size(rv));
    }

    @Test
    public void searchFavouritesThenFollowedShops() {
        MyAttentionActivity a = attention(0);
        click(a, R.id.iv_search_attention);
        ProSearchActivity pro = next(a, ProSearchActivity.class);
        // The reply to an earlier search, answered after this one, changes nothing.
        Runnable release = hold("search=");
        // The list must end with the single result of the later query, 松糕, whatever order the held
        // replies come back in.
        search(pro, "鞋");
        search(pro, "松糕");
        release.run();
        settle();
        RecyclerView rv = list(pro.getWindow().getDecorView(), R.id.recyclerview_com);
        assertEquals(1, size(rv));
        assertEquals("厚底松糕鞋", rowText(rv, 0, R.id.title_daifa_attention_pro));

        ((ViewPager) a.findViewById(R.id.view_pager_attention)).setCurrentItem(1);
        click(a, R.id.iv_search_attention);
        SellerSearchActivity shop = next(a, SellerSearchActivity.class);
        search(shop, "鞋业");
        rv = list(shop.getWindow().getDecorView(), R.id.recyclerview_com);
        assertEquals("杭州B鞋业", rowText(rv, 0, R.id.name_item_seller_search));
        // Repeats the held-unfollow case in the shop search results: one of the two rows stays
        // until shop 7's reply is released.
        release = hold("s_id=7");
        row(rv, 0).findViewById(R.id.btn_cancel_attention).performClick();
        row(rv, 1).findViewById(R.id.btn_cancel_attention).performClick();
        settle();
        assertEquals(1, size(rv));
        release.run();
        settle();
        assertEquals(0, size(rv));
    }

    /**
     * A download row can open its goods, and row 2 is an item that is off sale, so tapping it only
     * shows a toast. On the second pager page the search opens DownSearchActivity with type fabu.
     */
    @Test
    public void downloadsPublicationsAndTheirSearch() {
        MainActivity main = mine();
        click(main, R.id.ll_down_me);
        MyDownActivty down = next(main, MyDownActivty.class);
        RecyclerView rv = list(down.getWindow().getDecorView(), R.id.recyclerview_seller);
        assertEquals("法式尖头单鞋", rowText(rv, 0, R.id.title_down_item));
        row(rv, 0).performClick();
        assertEquals("102", next(down, GoodsDetialActivity.class).getIntent().getStringExtra("id"));
        assertEquals(3, size(rv));
        // Lays the list out again before tapping row 2, so that row has a bound holder.
        row(list(down.getWindow().getDecorView(), R.id.recyclerview_seller), 2).performClick();
        assertEquals("产品已下架", toast());
        assertNull(shadowOf(down).getNextStartedActivity());

        ((ViewPager) down.findViewById(R.id.view_pager_attention)).setCurrentItem(1);
        click(down, R.id.iv_search_attention);
        DownSearchActivity found = next(down, DownSearchActivity.class);
        assertEquals("fabu", found.getIntent().getStringExtra("type"));
        search(found, "松糕");
        rv = list(found.getWindow().getDecorView(), R.id.recyclerview_com);
        assertEquals(1, size(rv));
        assertEquals("厚底松糕鞋", rowText(rv, 0, R.id.title_down_item));
    }

    /**
     * Footprints are grouped by day: 9 data items, with day headers at 0, 3 and 6. The headers are
     * data items themselves, so each day holds a header and two products, and clearing leaves
     * none.
     */
    @Test
    public void footprintsByDayThenCleared() throws Exception {
        seed("products").get(0).getAsJsonObject().addProperty("price", "39");
        MainActivity main = mine();
        click(main, R.id.ll_foot_me);
        MyFootActivity foot = next(main, MyFootActivity.class);
        RecyclerView rv = list(foot.getWindow().getDecorView(), R.id.recyclerview_myFoot);
        assertEquals(9, size(rv));
        assertEquals("今天", rowText(rv, 0, R.id.title_foot_head));
        assertEquals("昨天", rowText(rv, 3, R.id.title_foot_head));
        assertEquals("更多", rowText(rv, 6, R.id.title_foot_head));
        assertEquals("39", rowText(rv, 1, R.id.tv_price_big));
        row(rv, 1).performClick();
        assertEquals("101", next(foot, GoodsDetialActivity.class).getIntent().getStringExtra("id"));

        click(foot, R.id.clear_myFoot);
        assertEquals("清除成功", toast());
        assertEquals(0, size(rv));
    }
}
