/*
 * Checks the discover tab's sub-tabs (new goods, followed shops, supply and notices) and the
 * notice list reached from the Mine tab. tab() switches to the discover tab, taps a sub-tab title
 * and returns that page's list. The tests read and tap that list through the JobsBBase row
 * helpers. The paging tests first call grow to add served rows, so a full first page of 20 is
 * followed by a second load.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.NoticeActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.bean.FollowNewBean;
import com.miririo.mmgg.com.mmgg_android.bean.GoodResourceBean;
import com.miririo.mmgg.com.mmgg_android.bean.NoticeBean;
import com.miririo.mmgg.com.mmgg_android.bean.Product;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J21–J24: the discover tabs and the notices. */
public class DiscoverJobsTest extends JobsBBase {

    /** Shows the discover tab, taps the sub-tab title and returns that tab's list. */
    private static RecyclerView tab(MainActivity main, String title) {
        // The title is matched by text inside the indicator, and the assert fails if no view under
        // the indicator shows it.
        click(main, R.id.tv_discover_main);
        assertTrue(tapText(main.findViewById(R.id.indicator_dis), title));
        settle();
        ViewPager pager = main.findViewById(R.id.view_pager_dis);
        // The pager adapter is asked for the fragment at the current page, and that fragment's
        // view must already exist for its list to be found.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.recyclerView_list);
    }

    @Test
    public void todaysNewGoods() {
        MainActivity main = open(MainActivity.class);
        RecyclerView grid = tab(main, "今日新款");
        // There are nine new goods, and tapping row 1 opens the detail with that row's product id.
        assertEquals(9, rows(grid).size());
        tapRow(grid, 1);
        assertEquals(((Product) row(grid, 1)).id, started(main, GoodsDetialActivity.class).getStringExtra("id"));
    }

    @Test
    public void followedShopsNewGoodsWithFavouriteAndFollow() {
        MainActivity main = login(BUYER);
        RecyclerView list = tab(main, "关注上新");
        // The followed-shops list holds 19 rows of mixed types. Row 3 has type 3 and contains a
        // nested list of shops to follow, and row 0 is goods 126 from shop 8.
        assertEquals(19, rows(list).size());
        assertEquals(3, ((FollowNewBean.FollowNew) row(list, 3)).getItemType());
        FollowNewBean.FollowNew first = row(list, 0);
        assertEquals("126", first.id);
        tapChild(list, 0, R.id.tv_collect_follow);
        assertEquals("收藏成功", toast());
        assertEquals("已收藏", ((TextView) holder(list, 0).findViewById(R.id.tv_collect_follow)).getText().toString());
        tapRow((RecyclerView) holder(list, 3).findViewById(R.id.recyclerview_favorite), 2);
        assertEquals("关注成功", toast());
        tapChild(list, 0, R.id.iv_avatar_follow);
        assertEquals("8", started(main, SellerActivity.class).getStringExtra("id"));
        tapRow(list, 0);
        assertEquals("126", started(main, GoodsDetialActivity.class).getStringExtra("id"));

        FollowNewBean.FollowNew second = row(list, 1);
        // The steps below change the bound beans in place and rebind. Here a null is_love is
        // treated as not yet collected, so collecting still ends at 已收藏.
        second.is_love = null;
        tapChild(list, 1, R.id.tv_collect_follow);
        assertEquals("已收藏", ((TextView) holder(list, 1).findViewById(R.id.tv_collect_follow)).getText().toString());
        // Keeping one picture hides the second image view, and a null picture list hides the first
        // one too.
        first.img = new ArrayList<>(Collections.singletonList(first.img.get(0)));
        assertEquals(View.GONE, rebind(list, 0).findViewById(R.id.roundiv_1).getVisibility());
        first.img = null;
        assertEquals(View.GONE, rebind(list, 0).findViewById(R.id.roundiv_0).getVisibility());
        // Every type-2 row is rebound with no pictures and must still show its title.
        for (int i = 0; i < rows(list).size(); i++) {
            if (((FollowNewBean.FollowNew) row(list, i)).getItemType() == 2) {
                ((FollowNewBean.FollowNew) row(list, i)).img = null;
                assertEquals("网红老爹鞋", ((TextView) rebind(list, i).findViewById(R.id.title_goood_follow)).getText().toString());
            }
        }
    }

    /** Binds row pos anew, as a recycled row is, and returns it. */
    private static View rebind(RecyclerView list, int pos) {
        // notifyItemChanged makes the adapter bind this row again, and holder then reads the row.
        list.getAdapter().notifyItemChanged(pos);
        return holder(list, pos);
    }

    @Test
    public void followedShopsTabWithoutLoginShowsTheServerMessage() {
        MainActivity main = open(MainActivity.class);
        RecyclerView list = tab(main, "关注上新");
        // Without a login the server's message is shown as a toast and the list stays empty.
        assertEquals("请先登录", toast());
        assertEquals(0, rows(list).size());
    }

    @Test
    public void supplyChangesPageByTwenty() throws Exception {
        // grow runs before the tab opens. The first page then holds 20 rows, and one loadMore
        // brings 2 more, for 22.
        grow("huo", 0, 20);
        RecyclerView list = tab(open(MainActivity.class), "货源信息");
        assertEquals(20, rows(list).size());
        assertEquals("下架", ((GoodResourceBean.GoodResource) row(list, 1)).title);
        loadMore(list);
        assertEquals(22, rows(list).size());
    }

    @Test
    public void noticesInDiscoverAndFromMine() throws Exception {
        // The notices page the same way, 20 rows and then 22.
        grow("notices", 0, 20, "id");
        MainActivity main = login(BUYER);
        RecyclerView list = tab(main, "通知");
        assertEquals("发货时效调整", ((NoticeBean.Notice) row(list, 1)).title);
        assertEquals(20, rows(list).size());
        loadMore(list);
        assertEquals(22, rows(list).size());
        click(main, R.id.tv_my_main);
        // Mine's notice icon opens NoticeActivity, which loads its own list with a different row 0
        // from discover's row 1.
        click(main, R.id.iv_notice);
        NoticeActivity notices = next(main, NoticeActivity.class);
        RecyclerView rows = notices.findViewById(R.id.recyclerView_list);
        assertEquals("系统维护通知", ((NoticeBean.Notice) row(rows, 0)).title);
    }
}
