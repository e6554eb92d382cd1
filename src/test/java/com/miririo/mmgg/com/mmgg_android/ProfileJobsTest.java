/*
 * Drives the profile side of the app: each test logs in a seed account through the shared base
 * helpers, opens the 我的 tab and then the settings screen, and walks one flow, such as editing
 * profile fields, changing the login password, setting or changing the pay password, or opening
 * the help pages. A screen started for a result is found through the request its caller queued,
 * and its result code and intent are handed back to the caller with receiveResult, which lets the
 * caller's result handling run. The setting field links payWord to
 * setThePayPasswordAfterTheSmsCode, which returns the pay screen's result to it. Each step is
 * checked through toasts, view texts, visibility and whether a screen is finishing.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miririo.mmgg.com.mmgg_android.avtivity.EditNameActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.EditNickNameActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.LoginActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.PassworldActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.PassworldSellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.PayWordActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.PayWordAgainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerSettingActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SettingActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import per.goweii.anylayer.AnyLayer;

import static com.miririo.mmgg.com.mmgg_android.AddressJobsTest.pickRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J67–J72: settings, profile, passwords and help pages. */
public class ProfileJobsTest extends ShopTestBase {

    /**
     * Logs in the given account and switches MainActivity to the 我的 tab; the same MainActivity is
     * returned so callers can click its settings, help and service entries.
     */
    private static MainActivity mine(String phone) {
        MainActivity main = login(phone);
        click(main, R.id.tv_my_main);
        return main;
    }

    /**
     * Opens the settings screen from the gear icon on the 我的 tab; for SELLER that icon leads to
     * SellerSettingActivity instead (see buyerAndSellerChangeTheLoginPassword), so this helper is
     * only used with accounts that reach SettingActivity.
     */
    private static SettingActivity settings(String phone) {
        MainActivity main = mine(phone);
        click(main, R.id.iv_setting);
        return next(main, SettingActivity.class);
    }

    /** Opens the screen `from` started for a result, runs `edit` on it and hands its result back. */
    private static void typeAndReturn(SettingActivity from, Class<? extends Activity> type, int field, String value) {
        // The pending request is only peeked, so it stays queued for the following next call; its
        // intent is kept so the result handed back at the end matches this request.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        Activity edit = next(from, type);
        type(edit, field, value);
        click(edit, R.id.sure_editName);
        // The edit screen shows 修改成功 when the save succeeds; checking it here stops the test
        // before a failed save could leave a stale field.
        assertEquals("修改成功", toast());
        // Feeds the edit screen's result code and intent back to SettingActivity, so its result
        // handling updates the row that editNicknameNameSexAndRegion reads next.
        shadowOf(from).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /**
     * Fills the old, new and repeated password fields and presses submit; the buyer and seller
     * password screens use the same ids. An empty string leaves a field blank, which
     * passwordChecksComeInOrder uses to reach each check in turn.
     */
    private static void password(Activity a, String old, String pw, String again) {
        type(a, R.id.et_password_old, old);
        type(a, R.id.et_password, pw);
        type(a, R.id.et_password_again, again);
        click(a, R.id.btn_password);
    }

    /**
     * Logs in through the login screen itself, with the agreement box ticked, and returns the next
     * started intent; the tests treat a non-null intent as a login that went through, so a changed
     * password can be proved to work.
     */
    private static Intent loginWith(String phone, String pw) {
        LoginActivity login = open(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.check_view)).setChecked(true);
        type(login, R.id.et_phone_login, phone);
        type(login, R.id.et_password_login, pw);
        click(login, R.id.btn_login);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void avatarPickedInTheSystemPickerIsUploaded() throws Exception {
        // The camera and storage permissions are granted up front, so tapping the avatar row goes
        // straight on to the system picker that the assertion below expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity s = settings(BUYER);
        click(s, R.id.ll_avatar);
        // The picker is started for a result; its request is kept so the reply below is matched to
        // it.
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Builds a real 40×40 PNG in memory and registers its bytes as the content of a media URI,
        // so the screen reads a decodable image when it opens the URI the picker returns.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(s.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Replies to the picker with RESULT_OK and the URI as its data, the shape in which a
        // GET_CONTENT picker returns a choice; settle then lets the upload request finish before
        // the toast is read.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        assertEquals("图片上传成功", toast());
    }

    @Test
    public void editNicknameNameSexAndRegion() {
        SettingActivity s = settings(BUYER);
        click(s, R.id.nickName_setting);
        typeAndReturn(s, EditNickNameActivity.class, R.id.et_editName, "明明");
        assertEquals("明明", text(s, R.id.nickName_setting));
        click(s, R.id.name_setting);
        typeAndReturn(s, EditNameActivity.class, R.id.et_editName, "王明");
        assertEquals("王明", text(s, R.id.name_setting));

        // The sex row opens a dialog; its tv_tel_dialog button is expected to choose 女 and save it
        // at once.
        click(s, R.id.sex_setting);
        click(s, R.id.tv_tel_dialog);
        assertEquals("女", text(s, R.id.sex_setting));
        assertEquals("修改成功", toast());
        click(s, R.id.area_setting);
        // pickRegion from AddressJobsTest picks province, city and district by position; positions
        // 3, 0, 1 must give the region asserted below.
        pickRegion(3, 0, 1);
        settle();
        assertEquals("浙江省杭州市西湖区", text(s, R.id.area_setting));
        assertEquals("修改成功", toast());

        // A fresh login and 我的 tab must show the new nickname, so the change has to outlive the
        // settings screen.
        assertEquals("明明", text(mine(BUYER), R.id.name_me));
    }

    @Test
    public void buyerAndSellerChangeTheLoginPassword() {
        SettingActivity s = settings(BUYER);
        click(s, R.id.ll_password);
        PassworldActivity buyer = next(s, PassworldActivity.class);
        password(buyer, PASSWORD, "654321", "654321");
        assertEquals("修改成功", toast());
        // The buyer password screen closes itself after a successful change, and the new password
        // must then be accepted at login.
        assertTrue(buyer.isFinishing());
        assertNotNull(loginWith(BUYER, "654321"));

        MainActivity main = mine(SELLER);
        click(main, R.id.iv_setting);
        SellerSettingActivity ss = next(main, SellerSettingActivity.class);
        click(ss, R.id.ll_password);
        PassworldSellerActivity seller = next(ss, PassworldSellerActivity.class);
        // A wrong old password is refused first, and the same seller screen accepts the corrected
        // attempt right after it.
        password(seller, "000000", "654321", "654321");
        assertEquals("原密码错误", toast());
        password(seller, PASSWORD, "654321", "654321");
        assertEquals("修改成功", toast());
        assertNotNull(loginWith(SELLER, "654321"));
    }

    @Test
    public void passwordChecksComeInOrder() {
        SettingActivity s = settings(BUYER);
        click(s, R.id.ll_password);
        PassworldActivity p = next(s, PassworldActivity.class);
        // Each call fills one more field than the last, so each toast shows the next check in
        // order: old password, new password, repeat, then the two new ones being equal.
        password(p, "", "", "");
        assertEquals("请输入原密码", toast());
        password(p, PASSWORD, "", "");
        assertEquals("请输入密码", toast());
        password(p, PASSWORD, "654321", "");
        assertEquals("请输入重复密码", toast());
        password(p, PASSWORD, "654321", "654320");
        assertEquals("请输入相同的新密码", toast());
    }

    /** A finger tap on the view: unlike performClick, it does nothing on a disabled view. */
    private static void tap(Activity activity, int id) {
        // Both events carry the same time and the local point (1,1), giving the view a full press
        // and release; settle then runs what the click posted.
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** 完成 shows after the first entry but is disabled until a matching second one: a tap sets nothing. */
    private static void completeRefusedBeforeSecondEntry(Activity p) {
        assertEquals(View.VISIBLE, p.findViewById(R.id.btn_complete).getVisibility());
        assertFalse(p.findViewById(R.id.btn_complete).isEnabled());
        tap(p, R.id.btn_complete);
        // The absence of the success toast and of finishing shows the tap was ignored.
        assertNotEquals("支付密码设置成功", toast());
        assertFalse(p.isFinishing());
    }

    /**
     * The settings screen opened by payWord, kept so a test can return PayWordActivity's result to
     * it.
     */
    private SettingActivity setting;

    /**
     * Opens the pay-password screen for a separate account; it first asks for an SMS code, showing
     * the masked number, and the pay-password pad (ll_payWord) only becomes visible once the right
     * code is entered.
     */
    private PayWordActivity payWord() {
        SettingActivity s = setting = settings("13800000002");
        click(s, R.id.ll_payword);
        PayWordActivity p = next(s, PayWordActivity.class);
        assertEquals("已向138****0002发送了验证码，收到后请输入", text(p, R.id.tv_number_apy));
        // The code is read back from the test server as the one it last issued to that number;
        // settle lets the screen check it before the pad's visibility is read.
        type(p, R.id.et_msg_register, server.lastSmsCode("13800000002"));
        settle();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_payWord).getVisibility());
        return p;
    }

    @Test
    public void setThePayPasswordAfterTheSmsCode() {
        PayWordActivity p = payWord();
        // The first six digits switch the tip to a request to enter them again, and
        // completeRefusedBeforeSecondEntry shows 完成 is still inert; the same six digits a second
        // time enable it.
        type(p, R.id.inputView_pay, "135790");
        assertEquals("请再次填写以确认", text(p, R.id.tv_tip_pay));
        completeRefusedBeforeSecondEntry(p);
        type(p, R.id.inputView_pay, "135790");
        tap(p, R.id.btn_complete);
        assertEquals("支付密码设置成功", toast());
        // Result code 1 is what the settings screen is given below; after that its pay-password
        // row opens PayWordAgainActivity, so the app now treats a pay password as set.
        assertEquals(1, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
        // A new intent naming the same screen is used here because PayWordActivity was reached
        // through next, not through a kept request.
        shadowOf(setting).receiveResult(new Intent(setting, PayWordActivity.class), 1, null);
        click(setting, R.id.ll_payword);
        next(setting, PayWordAgainActivity.class);
    }

    @Test
    public void differingPayPasswordsStartOver() {
        PayWordActivity p = payWord();
        // Two differing entries reset the pad to its first-entry tip and hide 完成 again.
        type(p, R.id.inputView_pay, "135790");
        type(p, R.id.inputView_pay, "135791");
        assertEquals("请设置支付密码，用于支付验证", text(p, R.id.tv_tip_pay));
        assertEquals(View.GONE, p.findViewById(R.id.btn_complete).getVisibility());
    }

    /**
     * Opens the change-pay-password screen for BUYER, types the current pay password into the
     * first pad and sends the IME go action to submit it; a right password reveals the next pad, a
     * wrong one opens a dialog.
     */
    private PayWordAgainActivity payWordAgain(String old) {
        SettingActivity s = settings(BUYER);
        click(s, R.id.ll_payword);
        PayWordAgainActivity p = next(s, PayWordAgainActivity.class);
        type(p, R.id.inputView_pay_first, old);
        ((TextView) p.findViewById(R.id.inputView_pay_first)).onEditorAction(EditorInfo.IME_ACTION_GO);
        settle();
        return p;
    }

    @Test
    public void changeThePayPassword() {
        PayWordAgainActivity p = payWordAgain("123456");
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_payWord).getVisibility());
        type(p, R.id.inputView_pay, "246810");
        completeRefusedBeforeSecondEntry(p);
        type(p, R.id.inputView_pay, "246810");
        // answer is given the erpassword_set request with null; with it in place the first 完成 tap
        // leaves the screen open, and the second tap succeeds.
        answer("erpassword_set", null);
        tap(p, R.id.btn_complete);
        assertFalse(p.isFinishing());
        tap(p, R.id.btn_complete);
        assertEquals("支付密码设置成功", toast());
        assertTrue(p.isFinishing());
        // Entering the new password as the old one now reaches the next pad, so the change took
        // effect.
        assertEquals(View.VISIBLE, payWordAgain("246810").findViewById(R.id.ll_payWord).getVisibility());
    }

    @Test
    public void wrongOldPayPasswordLeadsToSettingAndDifferingNewOnesWarn() {
        // With a wrong old password the screen offers a dialog on a layer rather than the next
        // pad.
        PayWordAgainActivity p = payWordAgain("000000");
        // Earlier screens stay resumed under Robolectric: ask the layer which one it was put on.
        Activity shownOn = ReflectionHelpers.callStaticMethod(AnyLayer.class, "resumedActivity");
        // Confirming the dialog closes this screen and starts PayWordActivity, the SMS-based way
        // to set a pay password.
        click(shownOn, R.id.tv_dialog_yes);
        assertTrue(p.isFinishing());
        assertEquals(PayWordActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        p = payWordAgain("123456");
        type(p, R.id.inputView_pay, "246810");
        // Unlike PayWordActivity, a mismatch here shows a toast and the tip asks for the new pay
        // password again.
        type(p, R.id.inputView_pay, "246811");
        assertEquals("两次密码输入不同，请重新设置！", toast());
        assertEquals("请输入新的支付密码", text(p, R.id.tv_tip_pay));
    }

    @Test
    public void helpCentreAndDropShipRules() {
        // Both 我的 entries open WebActivity with a url extra and a title; the test checks the
        // address and title each entry passes.
        MainActivity main = mine(BUYER);
        click(main, R.id.help_me);
        WebActivity help = next(main, WebActivity.class);
        assertEquals("https://app.shop.example/daifa/WebApi/helper", help.getIntent().getStringExtra("url"));
        assertEquals("帮助中心", text(help, R.id.title_web));
        click(main, R.id.tv_daifa);
        WebActivity rules = next(main, WebActivity.class);
        assertEquals("https://app.shop.example/daifa/WebApi/daifa", rules.getIntent().getStringExtra("url"));
        assertEquals("代发规则", text(rules, R.id.title_web));
    }
}
