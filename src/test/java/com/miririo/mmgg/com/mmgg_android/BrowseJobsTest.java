/*
 * Walks through the home screen's tools: a closed tool, the seller directory, suppliers' goods,
 * the drop-ship list with its search, and the photography tabs, item detail and studio page. Each
 * test opens a list through tool, reads the grid as product ids, changes the sort or search, and
 * checks the order and the intent that a tapped row or link starts. lateReplyChangesNothing holds
 * one sort reply back until a newer sort has shown, and checks that the late reply does not
 * overwrite the list.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.avtivity.DaifaSearchActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.FactoryGoodActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SelectActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerList1Activity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShootActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShootDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShootShopActivity;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.bean.SearchResultBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14–J20: the home tools (seller directory, suppliers' goods, drop-ship list and its search, photography). */
public class BrowseJobsTest extends JobsBBase {

    /** Opens the main screen and taps the home tool at the index. */
    private static MainActivity tool(int index) {
        MainActivity main = open(MainActivity.class);
        // index is a position in the home tool row; the tests use 0 for sellers, 1 for suppliers,
        // 2 for drop-ship, 3 for photography and 5 for a service that is not open.
        tapRow((RecyclerView) main.findViewById(R.id.recyclerView_head_home), index);
        return main;
    }

    private static List<String> ids(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        // Each row is cast to Product, so this only works on grids of products.
        for (Object p : rows(grid)) ids.add(((Product) p).id);
        return ids;
    }

    /** Picks price ascending, then sort 1 before that reply comes: the late reply changes nothing. */
    private static List<String> lateReplyChangesNothing(Activity list, RecyclerView grid) {
        // The reply to the price-ascending request is held back until release runs.
        Runnable release = hold("price=asc");
        choose(list.findViewById(R.id.tv_price), R.id.recyclerView_sort_zonghe, 0, 0);
        choose(list.findViewById(R.id.tv_sort), R.id.recyclerView_sort_zonghe, 1, 0);
        // Taken once the sort-1 reply is showing and before the held reply is let go.
        List<String> fresh = ids(grid);
        release.run();
        settle();
        // The held reply lands after the newer one and must leave the list unchanged.
        assertEquals(fresh, ids(grid));
        return fresh;
    }

    @Test
    public void closedToolOnlySaysSo() {
        MainActivity main = tool(5);
        assertEquals("该服务还未开启！", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sellerDirectoryListsAndSearchesOnEnter() {
        SellerList1Activity list = next(tool(0), SellerList1Activity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview_seller_list);
        assertEquals(3, rows(rows).size());
        EditText box = list.findViewById(R.id.tv_search_home);
        box.setText("杭州");
        // The search fires on an Enter key press; only 杭州 matches one of the three sellers.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(1, rows(rows).size());
        tapRow(rows, 0);
        // The row passes the seller id 8 to SellerActivity.
        assertEquals("8", started(list, SellerActivity.class).getStringExtra("id"));
    }

    @Test
    public void suppliersGoodsSortByPrice() {
        FactoryGoodActivity list = next(tool(1), FactoryGoodActivity.class);
        RecyclerView grid = list.findViewById(R.id.recyclerview_factory);
        assertEquals(Arrays.asList("104", "105", "116"), ids(grid));
        // Option 1 of the price sort turns the default order 104, 105, 116 into 116, 105, 104.
        choose(list.findViewById(R.id.tv_price), R.id.recyclerView_sort_zonghe, 1, 0);
        assertEquals(Arrays.asList("116", "105", "104"), ids(grid));
        tapRow(grid, 0);
        assertEquals("116", started(list, GoodsDetialActivity.class).getStringExtra("id"));
        lateReplyChangesNothing(list, grid);
    }

    @Test
    public void dropShipListAndItsSearch() throws Exception {
        SelectActivity list = next(tool(2), SelectActivity.class);
        RecyclerView grid = list.findViewById(R.id.recyclerview_seller_list);
        assertEquals(Arrays.asList("101", "102", "103", "115"), ids(grid));
        ViewGroup banner = list.getWindow().getDecorView().findViewById(R.id.banner_youxuan);
        // The banner's first child is its ViewPager, whose adapter holds 2 pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        choose(list.findViewById(R.id.tv_price), R.id.recyclerView_sort_zonghe, 1, 0);
        assertEquals("115", ids(grid).get(0));
        tapRow(grid, 1);
        assertEquals("103", started(list, GoodsDetialActivity.class).getStringExtra("id"));

        // Product 101's seeded price is set to "39" before the next load. In the reloaded rows 101
        // comes first, and its price splits into a big part "39" and an empty decimal part.
        seed("products").get(0).getAsJsonObject().addProperty("price", "39");
        List<String> fresh = lateReplyChangesNothing(list, grid);
        assertEquals("101", fresh.get(0));
        assertEquals("39", ((TextView) item(grid, 0).findViewById(R.id.tv_price_big)).getText().toString());
        assertEquals("", ((TextView) item(grid, 0).findViewById(R.id.tv_price_small)).getText().toString());
        click(list, R.id.tv_search_home);
        DaifaSearchActivity search = next(list, DaifaSearchActivity.class);
        RecyclerView found = search.findViewById(R.id.recyclerview_com);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("鞋");
        // The search runs from the keyboard's search action.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(4, rows(found).size());
        choose(search.findViewById(R.id.tv_price), R.id.recyclerView_sort_zonghe, 0, 0);
        // Sorting search results by ascending price puts 101, now at 39, first.
        assertEquals("101", ids(found).get(0));
        box.setText("靴子");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // With no match the adapter still reports one item while rows is empty, so that one item
        // is not a result row.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals(0, rows(found).size());
    }

    @Test
    public void photographyTabsOpenItemsAndStudios() {
        ShootActivity shoot = next(tool(3), ShootActivity.class);
        ViewPager pager = shoot.findViewById(R.id.view_pager_shoot);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        // Each tab is a fragment, and its view holds that tab's list.
        RecyclerView items = tabs.getItem(0).getView().findViewById(R.id.recyclerview_shoot);
        assertEquals(Arrays.asList("101", "103", "106", "109"), ids(items));
        tapRow(items, 2);
        assertEquals("106", started(shoot, ShootDetialActivity.class).getStringExtra("id"));
        // tapText finds the tab by its label and returns whether it tapped it.
        assertTrue(tapText(shoot.findViewById(R.id.magic_indicator_attention), "商家列表"));
        settle();
        RecyclerView studios = tabs.getItem(1).getView().findViewById(R.id.recyclerview_shoot);
        // Studio rows are SearchResultBean.SearchResult, not Product, so the row is cast directly
        // instead of going through ids.
        assertEquals("广州C制鞋", ((SearchResultBean.SearchResult) row(studios, 1)).seller_name);
        tapRow(studios, 1);
        assertEquals("9", started(shoot, ShootShopActivity.class).getStringExtra("id"));
    }

    @Test
    public void shootItemShowsDetailAndLinksToShopAndContacts() {
        ShootActivity shoot = next(tool(3), ShootActivity.class);
        tapRow((RecyclerView) shoot.findViewById(R.id.recyclerview_shoot), 0);
        ShootDetialActivity item = next(shoot, ShootDetialActivity.class);
        assertEquals("女款小白鞋", text(item, R.id.name_shop_detial));
        assertEquals("39.00", text(item, R.id.tv_price_good_detail));
        assertTrue(text(item, R.id.renqi_shoot_detial).startsWith("人气 "));
        click(item, R.id.ll_into_shop);
        assertEquals("7", started(item, ShootShopActivity.class).getStringExtra("id"));
        click(item, R.id.iv_avatar_detial);
        assertEquals("7", started(item, SellerActivity.class).getStringExtra("id"));
        click(item, R.id.ll_follow_shop);
        // The follow link opens a QQ chat URI with the seller's number and the service link a tel
        // URI; started gets null here and the intents are checked by their data.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", started(item, null).getDataString());
        click(item, R.id.tv_kefu_detial);
        assertEquals("tel:020-81110001", started(item, null).getDataString());
    }

    @Test
    public void studioPageShowsItsHeaderAndGoods() {
        ShootActivity shoot = next(tool(3), ShootActivity.class);
        ViewPager pager = shoot.findViewById(R.id.view_pager_shoot);
        tapRow((RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerview_shoot), 1);
        ShootShopActivity studio = next(shoot, ShootShopActivity.class);
        assertEquals("广州C制鞋", text(studio, R.id.tv_name_shop));
        RecyclerView grid = studio.findViewById(R.id.recyclerview_seller);
        // The studio grid lists its eight goods in this order, and tapping one opens the shoot
        // detail, not the goods detail.
        assertEquals(Arrays.asList("103", "106", "109", "112", "115", "118", "121", "124"), ids(grid));
        tapRow(grid, 1);
        assertEquals("106", started(studio, ShootDetialActivity.class).getStringExtra("id"));
        click(studio, R.id.contant_tel);
        assertEquals("tel:020-81110003", started(studio, null).getDataString());
        click(studio, R.id.contant_qq);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=67890", started(studio, null).getDataString());
    }
}
