/*
 * Covers buyer refunds from the 我的 tab: applying for a refund on an order's goods row, the checks
 * on that form, the refund list and its paging, refund detail with the return address, sending a
 * return tracking number, and the customer service entries. refundForm walks the order list to an
 * order detail and opens the refund form, keeping the detail screen and its for-result request in
 * fields so a test can return the form's result. Screens started for a result are opened from the
 * captured intent and answered with receiveResult. Order ids, amounts and counts asserted here are
 * those of the test server's data.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyOrderActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.OrderDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.TuiKuanDetailActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.TuikuanActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.TuikuanCommitActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.TuikuanIdActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J54–J58: apply for a refund, refund list and detail, return tracking number, customer service. */
public class RefundJobsTest extends OrderTestBase {

    /**
     * Set by refundForm: the order detail screen that started the refund form; it must finish once
     * the form's result comes back.
     */
    OrderDetialActivity detail;
    /**
     * The form's for-result request, needed to match the result handed back to detail.
     */
    ShadowActivity.IntentForResult form;

    /** 我的 › 待收货 › order 5006's detail › 申请退款 on its goods row. */
    TuikuanCommitActivity refundForm() {
        // Opens the 待收货 list (tab type shou), taps the detail button on its row 1, then the refund
        // button on goods row 1 of that order.
        MyOrderActivity a = orders(my(), R.id.ll_order_dsh);
        tap(tab(a, "shou"), 1, R.id.btn_detial_order);
        detail = next(a, OrderDetialActivity.class);
        tap((RecyclerView) detail.findViewById(R.id.recyclerview_good_order), 1, R.id.tv_tuikuan_order);
        form = shadowOf(detail).getNextStartedActivityForResult();
        // onTop pauses the screens opened earlier, so dialogs and layers of the form open on it
        // and not on a screen still resumed underneath.
        TuikuanCommitActivity c = onTop(open(TuikuanCommitActivity.class, form.intent));
        // The count line shows the form got a goods row of 2 pairs, the limit that the 3 entered
        // in j54TheFormChecksCountAmountNoteAndReason exceeds.
        assertEquals("共2双", text(c, R.id.tv_num_order));
        return c;
    }

    @Test
    public void j54ApplyForARefundClosesTheFormAndTheOrderDetail() {
        TuikuanCommitActivity c = refundForm();
        assertEquals("606", c.getIntent().getStringExtra("id"));
        assertEquals("5006", c.getIntent().getStringExtra("mid"));
        // Entering 1 of the 2 pairs makes the maximum refund ￥64.0; tv_all_commit then copies that
        // maximum into the amount field.
        type(c, R.id.et_count_tui, "1");
        settle();
        assertEquals("￥64.0", text(c, R.id.tv_money_tui));
        click(c, R.id.tv_all_commit);
        assertEquals("64.0", text(c, R.id.et_money_tui));
        click(c, R.id.tv_tuikuan_reason);
        // The reason picker is a plain AlertDialog; confirming it with the positive button is
        // expected to set 尺码不合适.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("尺码不合适", text(c, R.id.tv_tuikuan_reason));
        type(c, R.id.et_momo_tui, "偏小一码");
        click(c, R.id.btn_commit_tui);
        assertEquals("退款申请已提交", toast());
        assertTrue(c.isFinishing());
        // The form's result code goes back to the detail screen, which then finishes as well.
        shadowOf(detail).receiveResult(form.intent, shadowOf(c).getResultCode(), null);
        assertTrue(detail.isFinishing());
    }

    /**
     * Reads the over-limit dialog's message, dismisses it with its confirm view and advances the
     * main looper by one second, so delayed work from the dismissal runs before the caller checks
     * the cleared field.
     */
    static String dialogText(TuikuanCommitActivity c) {
        String s = text(c, R.id.tv_content_max);
        c.findViewById(R.id.tv_sure_max).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return s;
    }

    @Test
    public void j54TheFormChecksCountAmountNoteAndReason() {
        TuikuanCommitActivity c = refundForm();
        // Focusing the amount before a count is entered already asks for the count; submitting
        // then checks count, note, amount and reason in that order.
        c.findViewById(R.id.et_money_tui).requestFocus();
        assertEquals("请输入退款数量！", toast());
        click(c, R.id.btn_commit_tui);
        assertEquals("请选择退款数量！", toast());
        // 3 is more than the 2 pairs on the row, so the dialog appears and the count field is
        // emptied.
        type(c, R.id.et_count_tui, "3");
        assertEquals("退货双数大于最大退货双数，请修改", dialogText(c));
        assertEquals("", text(c, R.id.et_count_tui));
        type(c, R.id.et_count_tui, "1");
        settle();
        click(c, R.id.btn_commit_tui);
        assertEquals("请输入退款说明！", toast());
        type(c, R.id.et_momo_tui, "偏小一码");
        click(c, R.id.btn_commit_tui);
        assertEquals("请选择退款金额！", toast());
        // A lone dot is kept in the amount field rather than rejected.
        type(c, R.id.et_money_tui, ".");
        assertEquals(".", text(c, R.id.et_money_tui));
        // With one pair the limit is 64.0, so 70 is refused and the field cleared; 50 is then
        // accepted and only the reason is missing.
        type(c, R.id.et_money_tui, "70");
        assertEquals("退款金额大于最大退款金额，请修改", dialogText(c));
        assertEquals("", text(c, R.id.et_money_tui));
        type(c, R.id.et_money_tui, "50");
        click(c, R.id.btn_commit_tui);
        assertEquals("请选择退款原因！", toast());
    }

    /**
     * Opens the refund list from the 我的 tab.
     */
    static TuikuanActivity refunds(MainActivity main) {
        click(main, R.id.ll_tuikuan);
        return next(main, TuikuanActivity.class);
    }

    @Test
    public void j55RefundListShowsEachOrderWithRefundsAndOpensItsDetail() {
        TuikuanActivity t = refunds(my());
        RecyclerView list = t.findViewById(R.id.recyclerview_tuikuan);
        // Only the refund still in progress (row 1) shows btn_commit_order, and tapping it opens
        // the detail of order 5008.
        assertEquals("[DF202405010010, DF202405010008]", rows(list, R.id.tv_order_number).toString());
        assertEquals("[已退款, 退款中]", rows(list, R.id.tv_order_status).toString());
        assertEquals(View.GONE, at(list, 0, R.id.btn_commit_order).getVisibility());
        assertEquals(View.VISIBLE, at(list, 1, R.id.btn_commit_order).getVisibility());
        tap(list, 1, R.id.btn_commit_order);
        assertEquals("5008", next(t, TuiKuanDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void j55RefundListPagesByTwenty() throws Exception {
        // grow enlarges the server's orders and refunds data; with it the first page shows 20 rows
        // and loading more adds the last 2, so pages hold 20.
        grow("orders", 9, 20, "id", "order_id");
        grow("refunds", 0, 20, "id", "o_id");
        RecyclerView list = refunds(my()).findViewById(R.id.recyclerview_tuikuan);
        assertEquals(20, JobsBBase.rows(list).size());
        JobsBBase.loadMore(list);
        assertEquals(22, JobsBBase.rows(list).size());
    }

    /**
     * Opens the detail of refund list row `row` and lays out its goods list, so its rows have
     * views for at and tap.
     */
    static TuiKuanDetailActivity refundDetail(TuikuanActivity t, int row) {
        tap((RecyclerView) t.findViewById(R.id.recyclerview_tuikuan), row, R.id.btn_detial_order);
        TuiKuanDetailActivity d = next(t, TuiKuanDetailActivity.class);
        expand((RecyclerView) d.findViewById(R.id.recyclerview_tuikuan_detial));
        return d;
    }

    @Test
    public void j56RefundDetailShowsAmountStateAndReturnAddress() {
        TuikuanActivity t = refunds(my());
        TuiKuanDetailActivity d = refundDetail(t, 1);
        assertEquals("退款处理中", text(d, R.id.tv_tuikuan));
        // The amount is spread over two views, so their texts are joined before comparing.
        assertEquals("148.00", text(d, R.id.tv_total_money) + text(d, R.id.tv_total_s_money));
        assertEquals("DF202405010008", text(d, R.id.tv_order_id));
        String address = text(d, R.id.tv_address_tuikuan);
        assertTrue(address, address.startsWith("请寄回："));
        // The copy button must put exactly the shown address text on the clipboard.
        click(d, R.id.tv_copy_tuikuan);
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, cm.getPrimaryClip().getItemAt(0).getText().toString());

        d = refundDetail(t, 0);
        assertEquals("退款已完成", text(d, R.id.tv_tuikuan));
        assertEquals("262.00", text(d, R.id.tv_total_money) + text(d, R.id.tv_total_s_money));
        // A finished refund hides the return address block.
        assertEquals(View.GONE, d.findViewById(R.id.ll_address).getVisibility());
    }

    @Test
    public void j57ReturnTrackingNumberIsCheckedAndSubmitted() {
        MainActivity main = my();
        TuiKuanDetailActivity d = refundDetail(refunds(main), 1);
        RecyclerView goods = d.findViewById(R.id.recyclerview_tuikuan_detial);
        // The goods row's button starts TuikuanIdActivity for a result, carrying refund id 53.
        tap(goods, 0, R.id.btn_commit_order);
        ShadowActivity.IntentForResult started = shadowOf(d).getNextStartedActivityForResult();
        TuikuanIdActivity id = open(TuikuanIdActivity.class, started.intent);
        assertEquals("53", id.getIntent().getStringExtra("id"));
        // Submitting with no tracking number is refused with a toast before any request.
        click(id, R.id.btn_commit_tuiid);
        assertEquals("请输入快递单号", toast());
        type(id, R.id.et_code, "YT1234567890");
        click(id, R.id.btn_commit_tuiid);
        assertEquals("提交成功", toast());
        assertTrue(id.isFinishing());
        assertEquals(1, shadowOf(id).getResultCode());
        // After the result is handed back, a freshly opened refund list no longer offers the
        // button on row 1.
        shadowOf(d).receiveResult(started.intent, 1, shadowOf(id).getResultIntent());
        assertEquals(View.GONE, at(refunds(main).findViewById(R.id.recyclerview_tuikuan), 1, R.id.btn_commit_order).getVisibility());
    }

    @Test
    public void j58CustomerServiceOffersPhoneAndQq() {
        MainActivity main = my();
        click(main, R.id.tv_kefu_me);
        assertEquals("QQ:100000000", text(main, R.id.tv_qq_dialog));
        // The dial button starts ACTION_DIAL with the service number, which lets the user confirm
        // before calling.
        click(main, R.id.tv_tel_dialog);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:00000000000", dial.getAction() + " " + dial.getData());

        TuiKuanDetailActivity d = refundDetail(refunds(main), 1);
        // checkActivities(true) makes starting an activity that nothing can handle fail, as on a
        // device without the chat app, so the ll_qq row shows its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(d, R.id.ll_qq);
        assertEquals("请检查是否安装QQ", toast());
    }
}
