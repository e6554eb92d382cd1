package com.miririo.mmgg.com.mmgg_android;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;
import com.miririo.mmgg.com.mmgg_android.bean.Product;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J07–J10: the home page, its category tabs, its filters and the scan button. */
public class HomeJobsTest extends JobsBBase {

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
        loadMore(grid);
        assertEquals(26, rows(grid).size());
        tapRow(grid, 21);
        assertEquals(((Product) row(grid, 21)).id, started(main, GoodsDetialActivity.class).getStringExtra("id"));

        click(main, R.id.iv_top);
        waitFor("top", () -> ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() == 0);

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout_allShores);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        settle();
        assertEquals(20, rows(grid).size());
    }
}
