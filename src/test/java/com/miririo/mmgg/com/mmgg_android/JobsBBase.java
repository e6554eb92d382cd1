package com.miririo.mmgg.com.mmgg_android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** List helpers for the browse, search and discover job tests. */
public abstract class JobsBBase extends ShopTestBase {

    static List<?> rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    static <T> T row(RecyclerView rv, int pos) {
        return (T) rows(rv).get(pos);
    }

    /** Scrolls the list to the adapter position and returns its row view. */
    static View holder(RecyclerView rv, int adapterPos) {
        rv.scrollToPosition(adapterPos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(adapterPos);
        assertNotNull("no row " + adapterPos, h);
        return h.itemView;
    }

    /** The laid-out view of data row pos (after any header) of a list. */
    static View item(RecyclerView rv, int pos) {
        return holder(rv, pos + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount());
    }

    /** Taps data row pos (after any header) of a list. */
    static void tapRow(RecyclerView rv, int pos) {
        holder(rv, pos + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount()).performClick();
        settle();
    }

    /** Taps the child view of data row pos. */
    static void tapChild(RecyclerView rv, int pos, int childId) {
        holder(rv, pos + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount()).findViewById(childId).performClick();
        settle();
    }

    /** Scrolls to the end of the list so that its load-more row asks for the next page. */
    static void loadMore(RecyclerView rv) {
        holder(rv, rv.getAdapter().getItemCount() - 1);
        settle();
    }

    /**
     * With 20 rows shown, page 2 fails (a status 0, then a network error) and the footer offers a
     * retry each time; the third try appends the rest.
     */
    static void pageTwoFailsThenLoads(RecyclerView list, int all) {
        assertEquals(20, rows(list).size());
        answer("p=2", "{\"status\":0,\"error\":\"忙\"}");
        answer("p=2", null);
        for (int i = 0; i < 2; i++) {
            loadMore(list);
            TextView footer = (TextView) holder(list, list.getAdapter().getItemCount() - 1);
            assertEquals("加载失败，请点我重试", footer.getText().toString());
            footer.performClick();
        }
        loadMore(list);
        assertEquals(all, rows(list).size());
    }

    /** The intent `from` started last, checked against the class (if not null). */
    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (type != null) assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the row (or the row's child view childId, if not 0) of the popup list that the view opened. */
    static void choose(View opener, int listId, int pos, int childId) {
        opener.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        RecyclerView rv = popup.getContentView().findViewById(listId);
        View row = holder(rv, pos);
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        settle();
    }

    /** Taps the first view under root that shows the text. */
    static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
