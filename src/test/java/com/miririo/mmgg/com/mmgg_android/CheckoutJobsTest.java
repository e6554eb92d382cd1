/*
 * Drives the buyer's checkout under Robolectric: cart to gift picker, gift picker to order
 * confirmation, order to payment screen, and payment to the result page. The private helpers build
 * on each other in that order. checkout() feeds order(), which feeds submitted(), and
 * paidByWeChat() extends submitted(), so each test starts from the furthest screen it needs. Each
 * step clicks a view and then uses next(...) to take the activity that click started. Payment
 * replies are produced by opening the app's WXPayEntryActivity directly with an intent built from
 * a PayResp.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.avtivity.GiftActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyOrderActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.OrderActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.OrderPayActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.PayResultActivity;
import com.miririo.mmgg.com.mmgg_android.bean.GiftList;
import com.miririo.mmgg.com.mmgg_android.bean.OrderBean;
import com.miririo.mmgg.com.mmgg_android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static com.miririo.mmgg.com.mmgg_android.CartJobsTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43–J47: checkout of the seed cart (101 ×2 at 39, 102 ×1 at 44), gifts, order, payment, result. */
public class CheckoutJobsTest extends ShopTestBase {

    /**
     * Logs in as BUYER, opens the cart tab, ticks checkbox_cart and taps tv_complete. With the
     * seed cart this checks both goods and sends three pieces worth 2 × 39 + 44 = 122.00 to the
     * gift screen.
     */
    private GiftActivity checkout() {
        MainActivity main = login(BUYER);
        click(main, R.id.tv_cart_main);
        click(main, R.id.checkbox_cart);
        click(main, R.id.tv_complete);
        return next(main, GiftActivity.class);
    }

    /**
     * Clicks the view with the given id inside row pos, then settles so the click's screen updates
     * are applied before the caller asserts.
     */
    private static void tapRow(RecyclerView list, int pos, int id) {
        item(list, pos).findViewById(id).performClick();
        settle();
    }

    /** Checkout with two pairs of socks (2.00 each). */
    private OrderActivity order() {
        // Row 0 is the socks, so two taps on + give two pairs, 2 × 2.00 = 4.00 in gifts, before
        // the gift screen is confirmed.
        GiftActivity gift = checkout();
        tapRow(gift.findViewById(R.id.recyclerview_gift), 0, R.id.iv_add_gift);
        tapRow(gift.findViewById(R.id.recyclerview_gift), 0, R.id.iv_add_gift);
        click(gift, R.id.btn_gift);
        return next(gift, OrderActivity.class);
    }

    private OrderPayActivity submitted() {
        OrderActivity order = order();
        // Submitting the confirmed order opens the payment screen, which receives the new order id
        // in its intent under id.
        click(order, R.id.btn_submit_order);
        return next(order, OrderPayActivity.class);
    }

    private void pay(OrderPayActivity pay, int method) {
        // method is the id of a payment radio button and is chosen before btn_pay, because btn_pay
        // with nothing chosen only shows a toast (see j46_checksMethodAndPassword).
        pay.findViewById(method).performClick();
        click(pay, R.id.btn_pay);
    }

    /** What WeChat sends back to the app's WXPayEntryActivity after a payment. */
    private static void weChatReplies(int errCode) throws Exception {
        // The reply carries only errCode, and toBundle writes it into the bundle whose extras the
        // entry activity unpacks.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The value sent under _mmessage_checksum is computed from the same content, version and
        // package that are sent as extras, so those three values must stay in step.
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        open(WXPayEntryActivity.class, new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, pkg)));
    }

    private PayResultActivity paidByWeChat() throws Exception {
        OrderPayActivity pay = submitted();
        pay(pay, R.id.rb_wxpay);
        weChatReplies(PayResp.ErrCode.ERR_OK);
        // A successful reply must close the payment screen; only then is the result screen taken
        // as the next started activity.
        assertTrue(pay.isFinishing());
        return next(pay, PayResultActivity.class);
    }

    @Test
    public void j43_checkedItemsGoToGifts() {
        GiftActivity gift = checkout();
        // The gift screen receives the checked goods as a serialised OrderBean.Order under good:
        // two products, allCount 3 pieces and proPrice 122.00.
        OrderBean.Order good = (OrderBean.Order) gift.getIntent().getSerializableExtra("good");
        assertEquals(2, good.pro.size());
        assertEquals("3", good.allCount);
        assertEquals("122.00", good.proPrice);
    }

    @Test
    public void j43_nothingChecked() {
        MainActivity main = login(BUYER);
        click(main, R.id.tv_cart_main);
        // With nothing ticked, tapping tv_complete only shows the toast and stays on the cart.
        click(main, R.id.tv_complete);
        assertEquals("请勾选您要结算的商品！", toast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j44_chosenGiftsGoToTheOrder() {
        GiftActivity gift = checkout();
        RecyclerView list = gift.findViewById(R.id.recyclerview_gift);
        // Two gift rows are offered; row 0 is the socks at 2.00 each.
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, 0, R.id.iv_add_gift);
        tapRow(list, 0, R.id.iv_add_gift);
        // Row 1 goes up once and then down twice, ending with none chosen, so only row 0's two
        // socks are passed on.
        tapRow(list, 1, R.id.iv_add_gift);
        tapRow(list, 1, R.id.iv_subtract_gift);
        tapRow(list, 1, R.id.iv_subtract_gift);
        // The tip is compared with spaces removed, so only the count of 2 and the sum 2 × 2.00 =
        // 4.0 must match.
        assertTrue(text(gift, R.id.tv_tip_gift).replace(" ", "").contains("已选择2个小礼物，共￥4.0"));
        assertEquals("确定", text(gift, R.id.btn_gift));
        click(gift, R.id.btn_gift);
        // Confirming closes the gift screen and starts the order screen with the chosen gifts as a
        // serialised list under gifts.
        assertTrue(gift.isFinishing());
        Intent intent = shadowOf(gift).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        List<GiftList.Gift> gifts = (List<GiftList.Gift>) intent.getSerializableExtra("gifts");
        assertEquals(1, gifts.size());
        assertEquals("小袜子", gifts.get(0).name);
        assertEquals(2, gifts.get(0).count);
    }

    @Test
    public void j45_confirmWithCourierAndSubmit() {
        OrderActivity order = order();
        // The buyer's saved address is filled in when the screen opens.
        assertEquals("王小明", text(order, R.id.tv_name_order));
        assertTrue(text(order, R.id.tv_address_order).endsWith("天河路1号"));
        RecyclerView rows = order.findViewById(R.id.recyclerview_order);
        // The gift row comes last, at index 2, and counts the two pairs of socks.
        assertEquals(3, rows.getAdapter().getItemCount());
        View giftRow = item(rows, 2);
        assertEquals("小礼物", ((TextView) giftRow.findViewById(R.id.tv_seller_name_order)).getText().toString());
        assertEquals("共2件", ((TextView) giftRow.findViewById(R.id.tv_count_order)).getText().toString());
        // The default courier costs 8.00 and the total is 137.00. Choosing the courier at picker
        // entry 1 costs 5.00, so the total falls by 3 to 134.00.
        assertEquals("顺丰快递 8元", text(order, R.id.tv_kuaidi_order));
        assertEquals("￥137.00", text(order, R.id.tv_total_order));

        // The courier row opens an AlertDialog holding a NumberPicker. Setting value 1 and
        // pressing the positive button selects the second courier.
        click(order, R.id.ll_kuaidi_order);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("中通快递 5元", text(order, R.id.tv_kuaidi_order));
        assertEquals("￥5.00", text(order, R.id.tv_kuaidi_price_order));
        assertEquals("￥134.00", text(order, R.id.tv_total_order));

        // Submitting creates the order with an id beginning DF, and the payment screen splits
        // 134.00 into 134 and .00.
        click(order, R.id.btn_submit_order);
        OrderPayActivity pay = next(order, OrderPayActivity.class);
        assertTrue(pay.getIntent().getStringExtra("id").startsWith("DF"));
        assertEquals("134", text(pay, R.id.pay_money_total));
        assertEquals(".00", text(pay, R.id.pay_money_s_total));
    }

    @Test
    public void j45_noAddress() {
        // An account with no saved address buys home row 1 straight from the detail page. It picks
        // the first size and colour and confirms the gift screen without choosing any gifts.
        MainActivity main = login("13800000002");
        item((RecyclerView) main.findViewById(R.id.recyclerView_shore_all), 1).performClick();
        GoodsDetialActivity detail = next(main, GoodsDetialActivity.class);
        click(detail, R.id.tv_buy_detail);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(dialog.findViewById(R.id.recyclerview_size_dialog), 0, R.id.tv_item_color_size);
        tapRow(dialog.findViewById(R.id.recyclerview_color_dialog), 0, R.id.tv_item_color_size);
        dialog.findViewById(R.id.btn_sure_canhudialog).performClick();
        settle();
        GiftActivity gift = next(detail, GiftActivity.class);
        click(gift, R.id.btn_gift);
        OrderActivity order = next(gift, OrderActivity.class);
        // The order screen shows the no-address notice. Submitting is refused with a toast, and no
        // activity is started.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_no_address_order).getVisibility());
        click(order, R.id.btn_submit_order);
        assertEquals("请添加收货地址！", toast());
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void j46_balancePaysOnceThenSaysPaid() {
        OrderPayActivity pay = submitted();
        // Ticking the balance box opens a password dialog, and the correct password selects the
        // box. Because the seeded balance covers the whole total, the status says nothing more is
        // due.
        click(pay, R.id.check_view_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_password_dialog)).setText(PASSWORD);
        dialog.findViewById(R.id.btn_sure_dialog).performClick();
        settle();
        assertTrue(pay.findViewById(R.id.check_view_pay).isSelected());
        assertEquals("余额足够支付订单，无需再支付", text(pay, R.id.tv_status));
        // The first pay tap settles the order from the balance, and the second tap on the same
        // screen finds the order already paid.
        pay(pay, R.id.rb_alipay);
        assertEquals("余额支付成功！", toast());
        pay(pay, R.id.rb_alipay);
        assertEquals("该订单已支付！", toast());
    }

    @Test
    public void j46_balanceShortOfTheTotalLeavesTheRestToPay() {
        // 12 x 39 + 44 in goods, 13.00 service and 8.00 courier: 533.00 against a balance of 500.00.
        MainActivity main = login(BUYER);
        click(main, R.id.tv_cart_main);
        // Ten taps on + for the first goods of the first shop group raise 101 from 2 to 12 pieces,
        // so the goods come to 12 × 39 + 44 = 512.00.
        for (int i = 0; i < 10; i++) {
            View group = item((RecyclerView) main.findViewById(R.id.recyclerview_cart), 0);
            tapRow((RecyclerView) group.findViewById(R.id.recyclerview_good_cart), 0, R.id.add_cart_child);
        }
        click(main, R.id.checkbox_cart);
        click(main, R.id.tv_complete);
        GiftActivity gift = next(main, GiftActivity.class);
        click(gift, R.id.btn_gift);
        OrderActivity order = next(gift, OrderActivity.class);
        click(order, R.id.btn_submit_order);
        OrderPayActivity pay = next(order, OrderPayActivity.class);
        click(pay, R.id.check_view_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_password_dialog)).setText(PASSWORD);
        dialog.findViewById(R.id.btn_sure_dialog).performClick();
        settle();
        // The 500.00 balance falls short of 533.00, so a method must still be chosen and the
        // button asks for 533 − 500 = 33.0.
        assertEquals("请选择支付方式", text(pay, R.id.tv_status));
        assertEquals("还需支付￥33.0", text(pay, R.id.btn_pay));
    }

    @Test
    public void j46_checksMethodAndPassword() {
        OrderPayActivity pay = submitted();
        // With no method chosen, paying is refused.
        click(pay, R.id.btn_pay);
        assertEquals("请选择支付方式！", toast());
        click(pay, R.id.check_view_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty password is rejected at once, with no settle needed.
        dialog.findViewById(R.id.btn_sure_dialog).performClick();
        assertEquals("请输入支付密码！", toast());
        ((TextView) dialog.findViewById(R.id.et_password_dialog)).setText("000000");
        // A wrong password is rejected only after settle, and the balance box stays unselected.
        dialog.findViewById(R.id.btn_sure_dialog).performClick();
        settle();
        assertEquals("支付密码错误", toast());
        assertFalse(pay.findViewById(R.id.check_view_pay).isSelected());
    }

    /** Without the Alipay app the served SDK's payV2 answers 5000 under Robolectric. */
    @Test
    public void j46_alipayStandInAnswersUnpaid() throws Exception {
        OrderPayActivity pay = submitted();
        pay(pay, R.id.rb_alipay);
        // The answer arrives after the click, so the test waits for the failure toast. The first
        // log line under tag msp records resultStatus=5000, and the payment screen stays open.
        waitFor("alipay result", () -> "支付失败！".equals(toast()));
        assertTrue(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=5000"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void j46_weChatReplyOpensTheResult() throws Exception {
        OrderPayActivity pay = submitted();
        pay(pay, R.id.rb_wxpay);
        assertFalse(pay.isFinishing());
        // A cancelled reply shows the failure toast but leaves the payment screen open. A later
        // successful reply on the same screen still finishes it and starts the result screen with
        // the same order id.
        weChatReplies(PayResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败！", toast());
        assertFalse(pay.isFinishing());
        weChatReplies(PayResp.ErrCode.ERR_OK);
        assertTrue(pay.isFinishing());
        Intent intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pay.getIntent().getStringExtra("id"), intent.getStringExtra("id"));
    }

    @Test
    public void j47_resultShowsOrderAndLeadsOn() throws Exception {
        PayResultActivity result = paidByWeChat();
        RecyclerView list = result.findViewById(R.id.recyclerview_payresult);
        // Lays out the result list before any of its rows or values are read.
        item(list, 0);
        // The paid order is the 137.00 one built by order().
        assertEquals("￥137.00", text(result, R.id.tv_money_payorder));
        assertEquals("收货人：王小明", text(result, R.id.tv_name_payorder));
        assertTrue(text(result, R.id.tv_address_payorder).endsWith("天河路1号"));
        assertTrue(list.getAdapter().getItemCount() > 2);
        click(result, R.id.tv_gohome);
        // getNextStartedActivity removes the intent it returns, so the home intent is read before
        // the second click. The next call then sees only the order-list intent. Home is started
        // with FLAG_ACTIVITY_CLEAR_TOP.
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        click(result, R.id.tv_look_order);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
