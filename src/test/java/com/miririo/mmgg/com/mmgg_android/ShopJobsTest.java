/*
 * Tests the shop pages reached from the home list. shop() opens a product's detail page by its
 * home row and enters that product's shop. ends() sums up a product grid as count, first id and
 * last id, and the tests compare these sums after sorting, category, search and follow actions.
 * Some tests first edit the server's seed data with seed() or grow(); the edit must come before
 * the activity opens, so that the app's first request reads the changed list. The paging tests
 * pass a grid to JobsBBase.pageTwoFailsThenLoads along with the total it should reach.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.ClassifyActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ClassifyShoreActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShopSearchActivity;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.fragment.DiscoverFragment;
import com.miririo.mmgg.com.mmgg_android.fragment.FollowNewFragment;

import org.junit.Test;

import java.util.List;

import static com.miririo.mmgg.com.mmgg_android.GoodsJobsTest.detail;
import static com.miririo.mmgg.com.mmgg_android.GoodsJobsTest.headText;
import static com.miririo.mmgg.com.mmgg_android.GoodsJobsTest.row;
import static com.miririo.mmgg.com.mmgg_android.GoodsJobsTest.tap;
import static com.miririo.mmgg.com.mmgg_android.GoodsJobsTest.tapHead;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30, J36–J38: shops. Home row 0 is product 101 of shop 7 (广州A鞋业); row 4 is 105 of shop 8, which the buyer follows. */
public class ShopJobsTest extends ShopTestBase {

    static SellerActivity shop(MainActivity main, int row) {
        // row is a position in the home list; per the class comment, row 0 leads to shop 7 and row
        // 4 to shop 8.
        GoodsDetialActivity d = detail(main, row);
        tapHead(d, R.id.ll_into_shop);
        return next(d, SellerActivity.class);
    }

    /** "first..last" product ids of a product grid. */
    static String ends(android.app.Activity a, int id) {
        List<Product> l = ((BaseQuickAdapter) ((RecyclerView) a.findViewById(id)).getAdapter()).getData();
        // For example, "9:101..125" means 9 products, the first with id 101 and the last with id
        // 125. An empty grid makes l.get(0) throw IndexOutOfBoundsException, so this helper works
        // only on non-empty grids.
        return l.size() + ":" + l.get(0).id + ".." + l.get(l.size() - 1).id;
    }

    @Test
    public void j30FollowAndUnfollowOnDetailShopAndFeed() {
        MainActivity main = login(BUYER);
        GoodsDetialActivity d = detail(main, 4);
        // The buyer already follows shop 8, so the detail page starts as followed, and the tap
        // that follows unfollows it.
        assertEquals("已关注", headText(d, R.id.tv_follow_pro));
        tapHead(d, R.id.ll_follow_shop);
        assertEquals("关注店铺", headText(d, R.id.tv_follow_pro));
        tapHead(d, R.id.ll_into_shop);
        SellerActivity s = next(d, SellerActivity.class);
        // After the unfollow on the detail page, the shop page opens with its follow button unset;
        // the click then follows the shop again.
        assertEquals("关注", text(s, R.id.tv_atten_seller));
        click(s, R.id.tv_atten_seller);
        assertEquals("已关注", text(s, R.id.tv_atten_seller));

        click(main, R.id.tv_discover_main);
        ((ViewPager) main.findViewById(R.id.view_pager_dis)).setCurrentItem(1);
        settle();
        Fragment feed = null;
        // FollowNewFragment is a child of DiscoverFragment, not a top-level fragment, hence the
        // nested search; if none is found, feed stays null and the next line throws
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DiscoverFragment) for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof FollowNewFragment) feed = c;
        // Row 3 of the feed holds a horizontal strip. Tapping its item 2 twice must first follow
        // and then unfollow, as the two toasts show.
        RecyclerView strip = row((RecyclerView) feed.getView().findViewById(R.id.recyclerView_list), 3).findViewById(R.id.recyclerview_favorite);
        tap(strip, 2);
        assertEquals("关注成功", toast());
        tap(strip, 2);
        assertEquals("已取消关注", toast());
    }

    @Test
    public void j36ShopPageSortsByPriceBothWaysAndByNew() throws Exception {
        // The price is changed in the seed before the shop opens, so product 101 shows 39; the
        // test expects a whole price to leave tv_price_small empty.
        seed("products").get(0).getAsJsonObject().addProperty("price", "39");
        SellerActivity s = shop(open(MainActivity.class), 0);
        assertEquals("广州A鞋业", text(s, R.id.tv_name_shop));
        assertEquals("广州白云区鞋城A区101", text(s, R.id.tv_address_shop));
        click(s, R.id.radioButton_price);
        // The first price click gives ascending order (101 first); a second click reverses it (125
        // first). radioButton_all restores 101..125, and radioButton_new puts 125 first.
        assertEquals("9:101..125", ends(s, R.id.recyclerview_seller));
        View first = JobsBBase.item((RecyclerView) s.findViewById(R.id.recyclerview_seller), 0);
        assertEquals("39", ((TextView) first.findViewById(R.id.tv_price_big)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.tv_price_small)).getText().toString());
        click(s, R.id.radioButton_price);
        assertEquals("9:125..101", ends(s, R.id.recyclerview_seller));
        click(s, R.id.radioButton_all);
        assertEquals("9:101..125", ends(s, R.id.recyclerview_seller));
        click(s, R.id.radioButton_new);
        assertEquals("9:125..101", ends(s, R.id.recyclerview_seller));
    }

    @Test
    public void j37ShopCategoryListsItsGoodsSorted() {
        SellerActivity s = shop(open(MainActivity.class), 0);
        click(s, R.id.pro_class);
        ClassifyActivity c = next(s, ClassifyActivity.class);
        tap((RecyclerView) c.findViewById(R.id.recyclerview_classify), 1);
        ClassifyShoreActivity cs = next(c, ClassifyShoreActivity.class);
        assertEquals("运动鞋", text(cs, R.id.title_classify_shore));
        click(cs, R.id.radioButton_price);
        // Category 1 holds 4 of the shop's products; sorted by price, they run from id 104 to id
        // 122.
        assertEquals("4:104..122", ends(cs, R.id.recyclerview_cs));
        click(c, R.id.all_classify);
        cs = next(c, ClassifyShoreActivity.class);
        assertEquals("全部产品", text(cs, R.id.title_classify_shore));
        // The adapter counts one more row than the shop's 9 products, so 1 is subtracted before
        // comparing.
        assertEquals(9, ((RecyclerView) cs.findViewById(R.id.recyclerview_cs)).getAdapter().getItemCount() - 1);
    }

    @Test
    public void j37AFailedPageOffersARetry() throws Exception {
        // Twenty copies of seed product 0 get ids "90000" to "900019"; with the shop's 9 products,
        // all-products should reach 29.
        grow("products", 0, 20, "id");
        SellerActivity s = shop(open(MainActivity.class), 0);
        click(s, R.id.pro_class);
        ClassifyActivity c = next(s, ClassifyActivity.class);
        click(c, R.id.all_classify);
        ClassifyShoreActivity cs = next(c, ClassifyShoreActivity.class);
        JobsBBase.pageTwoFailsThenLoads(cs.findViewById(R.id.recyclerview_cs), 29);
    }

    @Test
    public void j38AFailedPageOfResultsOffersARetry() throws Exception {
        // Twenty copies of seed product 9 are added; together with the 3 products matching the
        // search word in j38SearchWithinShop, the result should reach 23.
        grow("products", 9, 20, "id");
        SellerActivity s = shop(open(MainActivity.class), 0);
        click(s, R.id.search_seller);
        ShopSearchActivity q = next(s, ShopSearchActivity.class);
        search(q, "靴");
        JobsBBase.pageTwoFailsThenLoads(q.findViewById(R.id.recyclerview_com), 23);
    }

    @Test
    public void j38SearchWithinShop() {
        SellerActivity s = shop(open(MainActivity.class), 0);
        click(s, R.id.search_seller);
        ShopSearchActivity q = next(s, ShopSearchActivity.class);
        RecyclerView grid = q.findViewById(R.id.recyclerview_com);
        // The grid stays empty until a search is made.
        assertEquals(0, grid.getAdapter().getItemCount());
        search(q, "靴");
        assertEquals("3:110..122", ends(q, R.id.recyclerview_com));
        tap(grid, 1);
        // Position 1 of the 3 results (110, 113, 122) opens 113, so in this grid the positions
        // match the data indexes with no leading row.
        assertEquals("113", shadowOf(q).getNextStartedActivity().getStringExtra("id"));
    }
}
