/*
 * Exercises search from the home screen: a key typed in SearchActivity and sent with the IME
 * search action opens ProListActivity for products or SellerListActivity for shops, and each
 * result screen can search again in place from its own box. Keys are trimmed and saved in the
 * keyspro history list, which SearchActivity shows beside the hot words and clears after a confirm
 * dialog. Rows are read and tapped with the JobsBBase helpers.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ProListActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SearchActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerListActivity;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.bean.SearchResultBean;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11–J13: product and shop search, search history and hot words. */
public class SearchJobsTest extends JobsBBase {

    /**
     * Opens SearchActivity from the search box on MainActivity's home.
     */
    private static SearchActivity search() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_search_home);
        return next(main, SearchActivity.class);
    }

    /**
     * Sets the key and fires the IME search action the keyboard would send, then lets the
     * resulting requests finish.
     */
    private static void imeSearch(TextView box, String key) {
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void productSearchListsMatchesAndSearchesAgainInPlace() {
        SearchActivity search = search();
        // The key is padded with spaces; the results match and the history holds 小白鞋 without them,
        // so the key is trimmed first.
        imeSearch(search.findViewById(R.id.tv_search_home), " 小白鞋 ");
        ProListActivity list = next(search, ProListActivity.class);
        RecyclerView grid = list.findViewById(R.id.recyclerview_pro_list);
        assertEquals("女款小白鞋", ((Product) row(grid, 0)).title);
        assertEquals(Arrays.asList("小白鞋"), SharedPreferencesUtil.getListData("keyspro", String.class));
        imeSearch(list.findViewById(R.id.et_search_pro), "马丁");
        assertEquals(1, rows(grid).size());
        tapRow(grid, 0);
        assertEquals("110", started(list, GoodsDetialActivity.class).getStringExtra("id"));
        // With no matches rows counts nothing while the adapter still reports one item, which rows
        // leaves out.
        imeSearch(list.findViewById(R.id.et_search_pro), "不存在的鞋");
        assertEquals(0, rows(grid).size());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void blankKeywordIsRefused() {
        SearchActivity search = search();
        imeSearch(search.findViewById(R.id.tv_search_home), "  ");
        // A blank key only shows a toast; no screen is started.
        assertEquals("请输入关键字！", toast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void shopSearchListsShopsAndSearchesAgainOnEnter() {
        SearchActivity search = search();
        // Switching the indicator to the 店铺 tab makes the search open the shop list.
        assertTrue(tapText(search.findViewById(R.id.magic_indicator_search), "店铺"));
        imeSearch(search.findViewById(R.id.tv_search_home), "B鞋");
        SellerListActivity list = next(search, SellerListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview_seller_list);
        assertEquals("杭州B鞋业", ((SearchResultBean.SearchResult) row(rows, 0)).seller_name);
        EditText box = list.findViewById(R.id.tv_search_home);
        // On the shop list the IME search action alone leaves the old results in place; the Enter
        // key down and up below is what runs the new search.
        imeSearch(box, "C制");
        assertEquals("杭州B鞋业", ((SearchResultBean.SearchResult) row(rows, 0)).seller_name);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(1, rows(rows).size());
        assertEquals("广州C制鞋", ((SearchResultBean.SearchResult) row(rows, 0)).seller_name);
        tapRow(rows, 0);
        assertEquals("9", started(list, SellerActivity.class).getStringExtra("id"));
    }

    @Test
    public void hotWordSearchGoesIntoHistoryWhichCanBeCleared() {
        MainActivity main = open(MainActivity.class);
        // SearchActivity is built directly so the test holds its controller; pausing and resuming
        // it later makes the screen show the history saved by the hot-word search.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        settle();
        SearchActivity search = c.get();
        assertTrue(tapText(search.findViewById(R.id.flowlayout_hot), "老爹鞋"));
        next(search, ProListActivity.class);
        c.pause().resume();
        assertTrue(tapText(search.findViewById(R.id.flowlayout_history), "老爹鞋"));
        assertEquals("老爹鞋", started(search, ProListActivity.class).getStringExtra("key"));
        // The delete icon asks for confirmation in a support AlertDialog; its positive button
        // clears both the shown history and the stored keyspro list.
        click(search, R.id.iv_delete_history);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(tapText(search.findViewById(R.id.flowlayout_history), "老爹鞋"));
        assertTrue(SharedPreferencesUtil.getListData("keyspro", String.class).isEmpty());
    }
}
