package com.miririo.mmgg.com.mmgg_android;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyOrderActivity;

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

    static MyOrderActivity orders(MainActivity main, int entry) {
        click(main, entry);
        return next(main, MyOrderActivity.class);
    }

    /** The list of the tab whose order_type is `type`. */
    static RecyclerView tab(MyOrderActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.equals(f.getArguments().getString("type"))) return f.getView().findViewById(R.id.recyclerview_my_order);
        throw new AssertionError(type);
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

    /** Pauses the other resumed screens, as a device does below the top one (layers open on the resumed one). */
    static <T extends Activity> T onTop(T top) {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (a != top) InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        return top;
    }

    static void tap(RecyclerView list, int row, int id) {
        at(list, row, id).performClick();
        settle();
    }
}
