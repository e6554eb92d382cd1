/*
 * Covers a buyer's orders from the 我的 tab. It checks which pager page each entry opens, the rows
 * of each status tab, search and paging with a retry footer, the detail screen's fees and state
 * buttons, cancelling, logistics, and paying a price difference by balance, Alipay or WeChat.
 * Order numbers share the prefix DF2024050100, and numbers strips that prefix so each list reads
 * as short suffixes.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.avtivity.DifferActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.DifferPayActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.LogisticsActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyOrderActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.OrderDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.OrderPayActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.OrderSearchActivity;
import com.miririo.mmgg.com.mmgg_android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48–J53: order lists, search, detail, cancel, logistics, price difference. */
public class OrderJobsTest extends OrderTestBase {

    /**
     * Reads each row's order number text and drops the shared prefix, so DF202405010007 appears as
     * 07 in the printed list.
     */
    static String numbers(RecyclerView list) {
        return rows(list, R.id.tv_order_number).toString().replace("DF2024050100", "");
    }

    @Test
    public void j48EntriesOfMyOpenTheirTabAndEachTabListsItsOrders() {
        MainActivity main = my();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_bcj_order).getVisibility());
        // Pairs each entry view with the pager index it must select; the loop keeps the last
        // activity opened for the tab checks that follow.
        int[][] entries = {{R.id.tv_all_order, 0}, {R.id.tv_bcj_order, 2}, {R.id.ll_order_dsh, 3}, {R.id.ll_order_dfh, 2}, {R.id.ll_order_dfk, 1}};
        MyOrderActivity a = null;
        for (int[] e : entries) {
            a = orders(main, e[0]);
            assertEquals(e[1], ((ViewPager) a.findViewById(R.id.view_pager_myOrder)).getCurrentItem());
        }
        assertEquals("[10, 09, 08, 07, 06, 05, 04, 03, 02, 01]", numbers(tab(a, "all")));
        assertEquals("[02, 01]", numbers(tab(a, "nopay")));
        assertEquals("[待付款, 待付款]", rows(tab(a, "nopay"), R.id.tv_order_status).toString());
        assertEquals("[05, 04, 03]", numbers(tab(a, "fa")));
        assertEquals("[审核中]", rows(tab(a, "fa"), R.id.tv_order_status).subList(2, 3).toString());
        assertEquals("[07, 06]", numbers(tab(a, "shou")));
        // Paying row 1 of the unpaid tab passes that order's full number, ending in 01, as the id
        // extra.
        tap(tab(a, "nopay"), 1, R.id.btn_pay_order);
        assertEquals("DF202405010001", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void j49SearchListsTheOrdersThatMatch() {
        MyOrderActivity a = orders(my(), R.id.tv_all_order);
        click(a, R.id.iv_search_attention);
        OrderSearchActivity s = next(a, OrderSearchActivity.class);
        TextView et = s.findViewById(R.id.et_search);
        // An empty search box only warns, with a toast.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字！", toast());
        search(s, "高跟鞋");
        assertEquals("[06]", numbers((RecyclerView) s.findViewById(R.id.recyclerview_com)));
    }

    @Test
    public void j48AFailedPageOffersARetry() throws Exception {
        // The seeded orders are enlarged so paging has a second page that can fail; 30 rows are
        // expected once it loads.
        grow("orders", 0, 20, "id", "order_id");
        JobsBBase.pageTwoFailsThenLoads(tab(orders(my(), R.id.tv_all_order), "all"), 30);
    }

    @Test
    public void j49AFailedPageOfResultsOffersARetry() throws Exception {
        // For the search, 21 orders match 小白鞋, which is one more than a page of 20, so only one
        // row arrives with page 2.
        grow("orders", 0, 20, "id", "order_id");
        MyOrderActivity a = orders(my(), R.id.tv_all_order);
        click(a, R.id.iv_search_attention);
        OrderSearchActivity s = next(a, OrderSearchActivity.class);
        search(s, "小白鞋");
        JobsBBase.pageTwoFailsThenLoads(s.findViewById(R.id.recyclerview_com), 21);
    }

    /**
     * Opens the detail for the given row of a tab and expands its goods list before returning the
     * screen.
     */
    static OrderDetialActivity detail(MyOrderActivity a, String type, int row) {
        tap(tab(a, type), row, R.id.btn_detial_order);
        OrderDetialActivity d = next(a, OrderDetialActivity.class);
        expand((RecyclerView) d.findViewById(R.id.recyclerview_good_order));
        return d;
    }

    /**
     * Returns a view's visibility constant. VISIBLE is 0 and GONE is 8, so a | b equals VISIBLE
     * only when both views are VISIBLE, and a & b equals GONE only when both are GONE.
     */
    static int shown(OrderDetialActivity d, int id) {
        return d.findViewById(id).getVisibility();
    }

    @Test
    public void j50DetailShowsStateFeesAndTheButtonsOfTheState() {
        MyOrderActivity a = orders(my(), R.id.ll_order_dfk);
        OrderDetialActivity d = detail(a, "nopay", 1);
        assertEquals("5001", d.getIntent().getStringExtra("id"));
        assertEquals("已下单", text(d, R.id.tv_status_baolan));
        // The total is split across two views, the whole part 47 and the decimals .00.
        assertEquals(Arrays.asList("￥5.00", "￥2.00", "￥1.00", "47", ".00", "DF202405010001"), Arrays.asList(text(d, R.id.tv_yunfei),
                text(d, R.id.tv_money_gift), text(d, R.id.tv_service_money), text(d, R.id.tv_total_money), text(d, R.id.tv_total_s_money), text(d, R.id.tv_order_id)));
        assertEquals(View.VISIBLE, shown(d, R.id.tv_pay) | shown(d, R.id.tv_cancel));
        assertEquals(View.GONE, shown(d, R.id.tv_look_wuliu) & shown(d, R.id.tv_buchajia));
        click(d, R.id.tv_pay);
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("DF202405010001", pay.getStringExtra("id"));

        // Row 1 of the shipped tab is in the 已发货 state, where the logistics and price-difference
        // buttons replace pay and cancel.
        d = detail(a, "shou", 1);
        assertEquals("已发货", text(d, R.id.tv_status_baolan));
        assertEquals(View.VISIBLE, shown(d, R.id.tv_look_wuliu) | shown(d, R.id.tv_buchajia));
        assertEquals(View.GONE, shown(d, R.id.tv_pay) & shown(d, R.id.tv_cancel));
    }

    @Test
    public void j51CancellingUnpaidOrdersRemovesThemAndRefreshesTheLists() {
        MyOrderActivity a = orders(my(), R.id.ll_order_dfk);
        // Cancelling from the list removes order 02. Cancelling 01 from its detail finishes the
        // detail, and after settle the lists are reloaded: the unpaid tab is empty and the all tab
        // keeps the other eight orders.
        tap(tab(a, "nopay"), 0, R.id.btn_cancel_order);
        assertEquals("订单已取消", toast());
        assertEquals("[01]", numbers(tab(a, "nopay")));
        OrderDetialActivity d = detail(a, "nopay", 0);
        click(d, R.id.tv_cancel);
        assertEquals("订单已取消", toast());
        assertTrue(d.isFinishing());
        settle();
        assertEquals("[]", numbers(tab(a, "nopay")));
        assertEquals("[10, 09, 08, 07, 06, 05, 04, 03]", numbers(tab(a, "all")));
    }

    @Test
    public void j52LogisticsShowTheTrackingNumberAndTimeline() {
        OrderDetialActivity d = detail(orders(my(), R.id.ll_order_dsh), "shou", 1);
        click(d, R.id.tv_look_wuliu);
        LogisticsActivity l = next(d, LogisticsActivity.class);
        assertEquals("5006", l.getIntent().getStringExtra("id"));
        assertEquals("SF1000000006", text(l, R.id.tv_bianhao));
        assertEquals("DF202405010006", text(l, R.id.tv_order_id));
        // The timeline of this order has 2 entries.
        assertEquals(2, ((RecyclerView) l.findViewById(R.id.recyclerview_logistics)).getAdapter().getItemCount());
    }

    /**
     * Goes from the third row of the fa tab to the difference list, where the first entry is
     * already paid and disabled, then opens the pay screen for the second entry, id 42, for 8.00.
     */
    static DifferPayActivity differPay(MyOrderActivity a) {
        tap(tab(a, "fa"), 2, R.id.btn_bcj_order);
        DifferActivity list = next(a, DifferActivity.class);
        RecyclerView r = list.findViewById(R.id.recyclerview_buchajia);
        assertEquals("[已付款, 确认付款]", rows(r, R.id.tv_pay_buchajia).toString());
        assertFalse(at(r, 0, R.id.tv_pay_buchajia).isEnabled());
        tap(r, 1, R.id.tv_pay_buchajia);
        DifferPayActivity p = next(list, DifferPayActivity.class);
        assertEquals("42", p.getIntent().getStringExtra("id"));
        assertEquals("8.00", text(p, R.id.pay_money_total));
        return p;
    }

    @Test
    public void j53PayADifferenceWithTheBalance() {
        MyOrderActivity a = orders(my(), R.id.ll_order_dfh);
        DifferPayActivity p = differPay(a);
        assertEquals("使用余额(可用￥500.0)", text(p, R.id.tv_user_money));
        // Ticking the balance box opens a password dialog. Confirming it empty only warns; with
        // the password, the balance covers the whole difference.
        click(p, R.id.check_view_pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_dialog).performClick();
        assertEquals("请输入支付密码！", toast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_password_dialog)).setText(PASSWORD);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_dialog).performClick();
        settle();
        assertEquals("余额足够支付订单，无需再支付", text(p, R.id.tv_status));
        // Even when the balance covers the difference, paying needs a method chosen; with Alipay
        // chosen, the payment is taken from the balance.
        click(p, R.id.btn_pay);
        assertEquals("请选择支付方式！", toast());
        click(p, R.id.rb_alipay);
        click(p, R.id.btn_pay);
        assertEquals("余额支付成功！", toast());
        // Reopening the difference list of order 5003 shows both entries paid.
        DifferActivity again = open(DifferActivity.class, new Intent(p, DifferActivity.class).putExtra("id", "5003"));
        assertEquals("[已付款, 已付款]", rows((RecyclerView) again.findViewById(R.id.recyclerview_buchajia), R.id.tv_pay_buchajia).toString());
    }

    @Test
    public void j53PayADifferenceThroughAlipayOrWeChat() throws Exception {
        MyOrderActivity a = orders(my(), R.id.ll_order_dfh);
        DifferPayActivity p = differPay(a);
        click(p, R.id.rb_alipay);
        click(p, R.id.btn_pay);
        // The Alipay call ends in failure here, so the test waits for its toast.
        waitFor("the Alipay result", () -> "支付失败！".equals(toast()));
        click(p, R.id.rb_wxpay);
        click(p, R.id.btn_pay);
        // A default PayResp is handed to WXPayEntryActivity. After it is handled, the pay screen
        // finishes and reopens MyOrderActivity with id 42.
        open(WXPayEntryActivity.class).onResp(new PayResp());
        settle();
        assertTrue(p.isFinishing());
        Intent orders = shadowOf(p).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("42", orders.getStringExtra("id"));
    }
}
