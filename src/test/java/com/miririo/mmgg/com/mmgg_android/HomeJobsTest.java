/*
 * Drives the home screen of MainActivity through the list helpers of JobsBBase. It covers the
 * all-goods grid with its banner, marquee and featured sellers, the category tabs of the pager,
 * the price and area filter popups, a shop's sort radios, and the scan button. Each test opens
 * MainActivity or logs into it, taps views, lets queued work run with settle, and then checks
 * either the adapter data or the intent the tap started. started reads the next started activity
 * from Robolectric's queue and so consumes it, which means the asserts must follow the order of
 * the taps. Server replies are shaped per test with answer, hold and seed before the action that
 * fetches them.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.LoginActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.yanzhenjie.permission.PermissionActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J07–J10: the home page, its category tabs, its filters and the scan button. */
public class HomeJobsTest extends JobsBBase {

    /**
     * Walks the all-goods tab from top to bottom. The first page holds 20 products. The first
     * banner page and the first marquee item open WebActivity, and the big head and row 1 of the
     * seller strip open SellerActivity for sellers 7 and 8. Paging then grows the grid to 26 rows,
     * and a pull-to-refresh brings it back to one page.
     */
    @Test
    public void allTabShowsBannerMarqueeSellersAndPagedProducts() throws Exception {
        MainActivity main = open(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recyclerView_shore_all);
        assertEquals(20, rows(grid).size());
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_shore)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(started(main, WebActivity.class).getStringExtra("url").endsWith("/daifa/WebApi/helper"));
        ((ViewGroup) main.findViewById(R.id.marquee_head)).getChildAt(0).performClick();
        assertTrue(started(main, WebActivity.class).getStringExtra("url").startsWith("http"));
        click(main, R.id.ll_big_head);
        assertEquals("7", started(main, SellerActivity.class).getStringExtra("id"));
        tapRow((RecyclerView) main.findViewById(R.id.recyclerview_head_seller), 1);
        assertEquals("8", started(main, SellerActivity.class).getStringExtra("id"));
        // Page 2 is refused twice and retried from the footer each time, then appends the rest: 20
        // + 6 = 26 rows.
        pageTwoFailsThenLoads(grid, 26);
        // With every page loaded, the last adapter position is the footer row, which now shows the
        // end-of-data text instead of a retry.
        assertEquals("没有更多数据", ((TextView) holder(grid, grid.getAdapter().getItemCount() - 1)).getText().toString());
        // Row 21 lies on page 2, so this checks that appended rows open the goods detail with
        // their own product id.
        tapRow(grid, 21);
        assertEquals(((Product) row(grid, 21)).id, started(main, GoodsDetialActivity.class).getStringExtra("id"));

        click(main, R.id.iv_top);
        // Tapping iv_top scrolls the grid back up, and the scroll can finish after the click
        // returns, so waitFor keeps checking until position 0 is the first visible item.
        waitFor("top", () -> ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() == 0);

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout_allShores);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test fire a refresh without a swipe gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Changing the first seeded product's price before the refresh shows that the grid reloads
        // from the server rather than keeping its old rows.
        seed("products").get(0).getAsJsonObject().addProperty("price", "39");
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        settle();
        // The refresh replaces the 26 rows with a fresh first page of 20.
        assertEquals(20, rows(grid).size());
        View first = item(grid, 0);
        // A whole price of 39 fills the big price view and leaves the small price view empty.
        assertEquals("39", ((TextView) first.findViewById(R.id.tv_price_big)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.tv_price_small)).getText().toString());
    }

    /**
     * When the sellers request fails, the featured-seller block has no seller to open, so a tap on
     * it starts no activity at all.
     */
    @Test
    public void featuredSellerWaitsForTheSellersToLoad() {
        answer("get_home_seller", "{\"status\":0,\"error\":\"忙\"}");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.ll_big_head);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Taps the indicator entry whose text is title, lets the pager settle, and returns the view of
     * the fragment the adapter gives for the current page. The assert fails the test if no view
     * under the indicator shows that title.
     */
    private static View categoryTab(MainActivity main, String title) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertTrue(tapText(main.findViewById(R.id.magic_indicator), title));
        settle();
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return tab.getView();
    }

    @Test
    public void categoryTabListsItsGoods() {
        MainActivity main = open(MainActivity.class);
        RecyclerView grid = categoryTab(main, "男鞋").findViewById(R.id.recyclerView_shore);
        assertEquals(13, rows(grid).size());
        assertEquals("男士休闲皮鞋", ((Product) row(grid, 0)).title);
        tapRow(grid, 2);
        assertEquals("116", started(main, GoodsDetialActivity.class).getStringExtra("id"));
    }

    /**
     * Each filter popup reloads the tab's grid with the chosen parameter. Rows are picked by
     * position, so row 1 of the sort list is the high-to-low order and row 1 of the area list is
     * 杭州.
     */
    @Test
    public void filtersReloadTheListWithTheChosenParams() {
        MainActivity main = open(MainActivity.class);
        View tab = categoryTab(main, "女鞋");
        RecyclerView grid = tab.findViewById(R.id.recyclerView_shore);
        choose(tab.findViewById(R.id.tv_price), R.id.recyclerView_sort_zonghe, 1, 0);
        assertEquals("价格从高到低", ((TextView) tab.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("113", ((Product) row(grid, 0)).id);
        // In the area popup the click has to land on the row's title view, so its id is passed to
        // choose as childId.
        choose(tab.findViewById(R.id.tv_area), R.id.recyclerview_address_dialog, 1, R.id.tv_title_addressDialog);
        assertEquals("杭州", ((TextView) tab.findViewById(R.id.tv_area)).getText().toString());
        assertEquals(Arrays.asList("111", "108", "105", "102"), ids(grid));

        // Replies to requests containing price=asc are held until release runs. The list shown
        // after both resets is recorded, and once the held reply finally arrives the grid must be
        // unchanged, so a late reply must not overwrite newer results.
        Runnable release = hold("price=asc");
        choose(tab.findViewById(R.id.tv_price), R.id.recyclerView_sort_zonghe, 0, 0);
        choose(tab.findViewById(R.id.tv_area), R.id.recyclerview_address_dialog, 0, R.id.tv_title_addressDialog);
        List<String> fresh = ids(grid);
        release.run();
        settle();
        assertEquals(fresh, ids(grid));
    }

    /**
     * In a shop, the price radio flips the order on each tap: first id 101, then 125. The all
     * radio puts 101 first again.
     */
    @Test
    public void shopSortRadiosFlipThePriceOrder() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.ll_big_head);
        SellerActivity shop = next(main, SellerActivity.class);
        RecyclerView grid = shop.findViewById(R.id.recyclerview_seller);
        click(shop, R.id.radioButton_price);
        assertEquals("101", ids(grid).get(0));
        click(shop, R.id.radioButton_price);
        assertEquals("125", ids(grid).get(0));
        click(shop, R.id.radioButton_all);
        assertEquals("101", ids(grid).get(0));
    }

    /**
     * Collects the product ids of a list's adapter data in order, so whole lists can be compared.
     */
    private static List<String> ids(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        for (Object p : rows(grid)) ids.add(((Product) p).id);
        return ids;
    }

    /**
     * Without a stored user, the scan button shows the login toast and opens LoginActivity;
     * started fails the test if any other activity was started.
     */
    @Test
    public void scanNeedsALogin() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_saoyisao);
        assertEquals("请先登录", toast());
        started(main, LoginActivity.class);
    }

    /**
     * With all three permissions granted, scanning starts CaptureActivity, which ends with
     * RESULT_CANCELED when it is opened without a scan. A result under the shop's https domain
     * gets &token= plus the stored token appended, while the http link from another host is opened
     * unchanged.
     */
    @Test
    public void scannedLinkOpensTheWebPageWithTheTokenOnlyForTheShopsServer() {
        MainActivity main = login(BUYER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.tv_saoyisao);
        Intent scan = started(main, CaptureActivity.class);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(open(CaptureActivity.class, scan)).getResultCode());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "https://app.shop.example/p?id=5"));
        // The expected token is read back from the UserBean stored under the key user, so the test
        // does not hard-code it.
        String token = ((UserBean) SharedPreferencesUtil.getData("user", UserBean.class)).token;
        assertEquals("https://app.shop.example/p?id=5&token=" + token, started(main, WebActivity.class).getStringExtra("url"));
        click(main, R.id.tv_saoyisao);
        scan = started(main, CaptureActivity.class);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://qr.test/p?id=5"));
        assertEquals("http://qr.test/p?id=5", started(main, WebActivity.class).getStringExtra("url"));
    }

    /**
     * With the three permissions denied, the scan button starts the permission library's
     * PermissionActivity. Feeding it -1 (PackageManager.PERMISSION_DENIED) for each permission
     * ends in a toast and an intent for the app's details settings page.
     */
    @Test
    public void refusedCameraPermissionOpensTheAppSettings() {
        MainActivity main = login(BUYER);
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        click(main, R.id.tv_saoyisao);
        Activity ask = open(PermissionActivity.class, started(main, PermissionActivity.class));
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, perms, new int[]{-1, -1, -1});
        // Advancing the main looper by two seconds lets delayed work run before the toast and the
        // settings intent are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("没有权限无法扫描呦", toast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
