package com.miririo.mmgg.com.mmgg_android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Order and refund helpers. */
public abstract class OrderTestBase extends ShopTestBase {

    /** Logs in the seed buyer and shows the 我的 tab. */
    static MainActivity my() {
        MainActivity main = login(BUYER);
        click(main, R.id.tv_my_main);
        return main;
    }

    /** Lays the list out on a tall area, so that every row has a view. */
    static RecyclerView expand(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /** The texts of the view `id` in each row of the list that has it. */
    static List<String> rows(RecyclerView list, int id) {
        expand(list);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    /** The view `id` in the row `row` of the list. */
    static View at(RecyclerView list, int row, int id) {
        return expand(list).getChildAt(row).findViewById(id);
    }

    static void tap(RecyclerView list, int row, int id) {
        at(list, row, id).performClick();
        settle();
    }
}
