/*
 * Drives the seller's account tab in the app under Robolectric. Each test logs in through
 * ShopTestBase and opens the tab with mine(). It then taps header views and checks which activity
 * starts and with which extras, or that none starts. Every tap goes through settle(), so any
 * request a click sends is answered and handled before the started intent is read. Web links are
 * compared against the URL-encoded token of the user saved at login. settings() chains login, the
 * tab and the settings icon, so the settings tests begin on SellerSettingActivity.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.LoginActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainSellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerSettingActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J73–J84: the seller's 我的 tab, its shop and web tools, and the seller settings. */
public class SellerJobsTest extends ShopTestBase {

    /** SMain › 我的 as the seller with this phone; returns its laid-out header list. */
    static RecyclerView mine(MainActivity main) {
        click(main, R.id.tv_my_main);
        // The cast expects the view that AccountJobsTest.head returns to be a RecyclerView; any
        // other view type fails here with ClassCastException.
        return (RecyclerView) AccountJobsTest.head(main);
    }

    static void tap(View list, int id) {
        list.findViewById(id).performClick();
        // A click may start requests, so settle() loops until the OkGo dispatcher runs no more
        // calls than hold() is keeping, and the replies have been handled on the main looper.
        settle();
    }

    static String token() {
        // The token is percent-encoded with Uri.encode, so the expected URLs hold the encoded
        // query value.
        return Uri.encode(SharedPreferencesUtil.getData("user", UserBean.class).token);
    }

    static void assertWeb(Activity from, String url) {
        WebActivity web = next(from, WebActivity.class);
        assertEquals(url, web.getIntent().getStringExtra("url"));
        // The title extra must be exactly the empty string; an absent extra gives null and fails
        // this assertion.
        assertEquals("", web.getIntent().getStringExtra("title"));
    }

    @Test
    public void dashboardShowsCountsBigSellerButtonAndOwnProducts() {
        // login(SELLER) opens MainSellerActivity, because ShopTestBase.login picks that class for
        // the SELLER phone.
        MainActivity main = login(SELLER);
        RecyclerView list = mine(main);
        assertEquals("A鞋业", text(main, R.id.name_me));
        assertEquals("1", text(main, R.id.tv_fabuliang));
        assertEquals("1", text(main, R.id.tv_xiazailiang));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_tui).getVisibility());
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(9, data.size());
        // All 9 listed products carry s_id "7", the same id that homeButtonOpensMyOwnShop expects
        // for this seller's shop.
        for (Object p : data) assertEquals("7", ((Product) p).s_id);
        // Adapter position 1 is expected to open data item 0, so one row comes before the data, as
        // a BaseQuickAdapter header would.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(((Product) data.get(0)).id, intent.getStringExtra("id"));
    }

    @Test
    public void bigSellerButtonHiddenWhenNotAllowed() {
        LoginActivity login = open(LoginActivity.class);
        // Calls submit and next directly rather than login(), because login() chooses
        // MainSellerActivity only for the SELLER constant.
        AccountJobsTest.submit(login, "13900000002", PASSWORD);
        MainActivity main = next(login, MainSellerActivity.class);
        mine(main);
        assertEquals("B鞋业", text(main, R.id.name_me));
        // The test requires INVISIBLE and not GONE; a view removed with GONE would fail this
        // assertion.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_tui).getVisibility());
    }

    @Test
    public void homeButtonOpensMyOwnShop() {
        MainActivity main = login(SELLER);
        tap(mine(main), R.id.btn_home);
        SellerActivity shop = next(main, SellerActivity.class);
        assertEquals("7", shop.getIntent().getStringExtra("id"));
        assertEquals("广州A鞋业", text(shop, R.id.tv_name_shop));
    }

    @Test
    public void webToolsOpenTheirPagesWithTheToken() {
        MainActivity main = login(SELLER);
        RecyclerView list = mine(main);
        int[] ids = {R.id.tv_edit_persoon, R.id.btn_ad, R.id.btn_ad_m, R.id.btn_products, R.id.btn_intro, R.id.btn_op, R.id.btn_tui};
        String[] pages = {"seller_info", "adver_buy", "adver_list", "pro_list", "setting_content", "seller_log_list", "big_seller"};
        for (int i = 0; i < ids.length; i++) {
            // ids[i] and pages[i] are paired by index, so both arrays must keep the same length
            // and order; for example, i = 6 taps btn_tui and expects the big_seller page.
            tap(list, ids[i]);
            assertWeb(main, "https://app.shop.example/daifa/seller/" + pages[i] + "?token=" + token());
        }
    }

    @Test
    public void toolsWaitForTheProfile() {
        MainActivity main = login(SELLER);
        // The error reply is registered before mine(), so the tab's first request containing
        // sys/get_init gets it and no profile is loaded.
        answer("sys/get_init", "{\"status\":0,\"error\":\"忙\"}");
        RecyclerView list = mine(main);
        for (int id : new int[]{R.id.tv_edit_persoon, R.id.btn_home, R.id.btn_ad, R.id.btn_products, R.id.btn_tui}) {
            tap(list, id);
            // getNextStartedActivity also consumes the intent, so null here means this tap alone
            // started nothing.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    static SellerSettingActivity settings() {
        MainActivity main = login(SELLER);
        tap(mine(main), R.id.iv_setting);
        return next(main, SellerSettingActivity.class);
    }

    @Test
    public void versionCheckToastsOnlyForANewerVersion() {
        SellerSettingActivity setting = settings();
        click(setting, R.id.tv_version);
        assertEquals("APP版本有更新，请打到APP商城下载最新版!", toast());

        Application app = RuntimeEnvironment.getApplication();
        // A versionCode of 2 is the case where no newer version exists; ShadowToast.reset() clears
        // the earlier toast, so a null result proves that this click showed none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ShadowToast.reset();
        click(setting, R.id.tv_version);
        assertNull(toast());
    }

    @Test
    public void clearCacheToastsAndAboutOpensWithToken() {
        SellerSettingActivity setting = settings();
        click(setting, R.id.ll_clear);
        assertEquals("清理成功", toast());
        click(setting, R.id.ll_about);
        assertWeb(setting, "https://app.seller-shop.example/daifa/WebApi/about?token=" + token());
    }
}
