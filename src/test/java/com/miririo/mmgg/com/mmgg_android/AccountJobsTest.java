/*
 * Drives the account screens end to end: reaching LoginActivity from the main screen's 我的 tab, the
 * login, register and reset-password forms with their validation messages, the agreement pages,
 * and logging out from both settings screens. The helpers chain together: loginScreen opens the
 * form, submit ticks the privacy box and fills it, and captcha waits for the image and reads the
 * matching code from server. logout checks both the locally stored user and the server's answer
 * through needsUser. The validation tests fill fields one at a time, so each toast shows which
 * check fires next.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lzy.okgo.model.Response;
import com.miririo.mmgg.com.mmgg_android.avtivity.ForgetPassActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.LoginActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainSellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.RegisterActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerSettingActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SettingActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;
import com.miririo.mmgg.com.mmgg_android.bean.AddressList;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.custom.CountDownButton;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02–J06: log in, agreement pages, register, reset password, log out. */
public class AccountJobsTest extends ShopTestBase {

    /** Main › 我的 without a login opens LoginActivity. */
    static LoginActivity loginScreen() {
        // A fresh MainActivity has no stored user, so tapping 我的 starts LoginActivity; next
        // returns that started screen.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_my_main);
        return next(main, LoginActivity.class);
    }

    /**
     * Ticks the privacy box before filling the fields, because the box is checked first; a test
     * that needs the unticked case types and clicks without this helper.
     */
    static void submit(LoginActivity login, String phone, String password) {
        ((CheckBox) login.findViewById(R.id.check_view)).setChecked(true);
        type(login, R.id.et_phone_login, phone);
        type(login, R.id.et_password_login, password);
        click(login, R.id.btn_login);
    }

    /**
     * Reads a private String field by reflection. getDeclaredField looks only at the object's own
     * class, so a field declared in a superclass throws NoSuchFieldException, and a value that is
     * not a String fails the cast.
     */
    static String field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(o);
    }

    /** Waits until the captcha image from the stand-in is on screen and returns the code it was drawn with. */
    String captcha(Activity screen, int image) throws Exception {
        final ImageView view = screen.findViewById(image);
        // The captcha loads asynchronously, so its code is looked up only once the image is
        // showing.
        waitFor("the captcha image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
        // The screen keeps the token its captcha was issued under in string_token; server maps
        // that token back to the code it drew.
        return server.lastCaptcha(field(screen, "string_token"));
    }

    /** The header of 我的 (a RecyclerView header, laid out here so its views exist). */
    static View head(Activity main) {
        RecyclerView rv = main.findViewById(R.id.recyclerview_me);
        // An unattached RecyclerView creates no item views until it is measured and laid out; an
        // exact 1080×1920 gives it room to bind the header. Returning the RecyclerView lets
        // callers search inside it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void loginSendsSellerToSellerMainAndBuyerToMain() {
        LoginActivity login = loginScreen();
        submit(login, SELLER, PASSWORD);
        // A seller login finishes the login screen and starts MainSellerActivity with exactly
        // FLAG_ACTIVITY_CLEAR_TOP; the equality check fails if any other flag is set.
        assertTrue(login.isFinishing());
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainSellerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertEquals("seller", SharedPreferencesUtil.getData("user", UserBean.class).type);

        // Logging the buyer in afterwards replaces the stored user, which is checked by its tel.
        login(BUYER);
        assertEquals(BUYER, SharedPreferencesUtil.getData("user", UserBean.class).tel);
    }

    @Test
    public void loginChecksBoxFieldsAndPassword() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone_login, BUYER);
        type(login, R.id.et_password_login, PASSWORD);
        // Both fields are filled but the box is unticked, so this first toast shows the privacy
        // check runs before the field check.
        click(login, R.id.btn_login);
        assertEquals("请勾选隐私协议", toast());
        submit(login, BUYER, "");
        assertEquals("请填写手机号或密码！", toast());
        // A wrong password reaches the server; the rejection starts nothing and stores no user.
        submit(login, BUYER, "654321");
        assertEquals("账号或密码错误", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SharedPreferencesUtil.getData("user", UserBean.class));
    }

    @Test
    public void loginWithTheServerDownClosesTheLoadingDialogAndStays() {
        LoginActivity login = loginScreen();
        // With the server stopped the request fails, and the loading dialog must still be
        // dismissed.
        server.stop();
        submit(login, BUYER, PASSWORD);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SharedPreferencesUtil.getData("user", UserBean.class));
    }

    @Test
    public void agreementAndPrivacyOpenInWebActivity() {
        LoginActivity login = loginScreen();
        // pages and ids are parallel arrays: index 0 is the user agreement link and index 1 the
        // privacy link, each checked against its own URL.
        String[] pages = {"agreement", "treaty"};
        int[] ids = {R.id.tv_user_rule, R.id.tv_ys_rule};
        for (int i = 0; i < ids.length; i++) {
            click(login, ids[i]);
            WebActivity web = next(login, WebActivity.class);
            String url = "https://app.shop.example/daifa/WebApi/" + pages[i];
            assertEquals(url, web.getIntent().getStringExtra("url"));
            assertEquals("", web.getIntent().getStringExtra("title"));
            // The WebView is reached as the first child of ll_parent rather than by an id.
            WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.ll_parent)).getChildAt(0);
            assertEquals(url, shadowOf(view).getLastLoadedUrl());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        }
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.register_login);
        RegisterActivity reg = next(login, RegisterActivity.class);
        String phone = "13700000001";
        type(reg, R.id.et_phone_register, phone);
        type(reg, R.id.et_code_register, captcha(reg, R.id.iv_code_register));
        // The SMS code is requested only after the captcha is typed; a started countdown is
        // neither finished nor enabled, so it can't be tapped again while it runs.
        click(reg, R.id.countdownbutton_register);
        CountDownButton countdown = reg.findViewById(R.id.countdownbutton_register);
        assertFalse(countdown.isFinish());
        assertFalse(countdown.isEnabled());
        // The SMS code is read from server for this phone number.
        type(reg, R.id.et_msg_register, server.lastSmsCode(phone));
        type(reg, R.id.et_password_register, "abc123");
        ((CheckBox) reg.findViewById(R.id.check_view)).setChecked(true);
        click(reg, R.id.btn_register);
        assertEquals("注册成功！", toast());
        assertTrue(reg.isFinishing());

        // The login screen stays open under the register screen, so the new account is tried on it
        // directly.
        submit(login, phone, "abc123");
        next(login, MainActivity.class);
        assertEquals(phone, SharedPreferencesUtil.getData("user", UserBean.class).tel);
    }

    @Test
    public void registerChecksCodesAndFields() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.register_login);
        RegisterActivity reg = next(login, RegisterActivity.class);
        click(reg, R.id.countdownbutton_register);
        assertEquals("请输入手机号！", toast());
        type(reg, R.id.et_phone_register, "13700000001");
        click(reg, R.id.countdownbutton_register);
        assertEquals("请输入图形验证码！", toast());
        type(reg, R.id.et_code_register, "wrong");
        click(reg, R.id.countdownbutton_register);
        assertEquals("图形验证码错误", toast());
        // A wrong image code never starts the countdown, so it still reports finished.
        assertTrue(((CountDownButton) reg.findViewById(R.id.countdownbutton_register)).isFinish());

        // The register button checks in this order: privacy box, SMS code, password, and only then
        // the server's verdict on the code.
        click(reg, R.id.btn_register);
        assertEquals("请勾选隐私协议", toast());
        ((CheckBox) reg.findViewById(R.id.check_view)).setChecked(true);
        click(reg, R.id.btn_register);
        assertEquals("请输入短信验证码！", toast());
        type(reg, R.id.et_msg_register, "0000");
        click(reg, R.id.btn_register);
        assertEquals("请输入密码！", toast());
        type(reg, R.id.et_password_register, "abc123");
        click(reg, R.id.btn_register);
        // 0000 passes the local checks but is refused by the server, and the form stays open.
        assertEquals("短信验证码错误", toast());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void resetPasswordBySmsThenLogIn() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.forget_login);
        ForgetPassActivity forget = next(login, ForgetPassActivity.class);
        type(forget, R.id.et_phone_forget, BUYER);
        type(forget, R.id.et_img_forget, captcha(forget, R.id.iv_code_forget));
        click(forget, R.id.count_down_forget);
        assertEquals("验证码发送成功！", toast());
        type(forget, R.id.et_msg_forget, server.lastSmsCode(BUYER));
        type(forget, R.id.et_password_forget, "654321");
        click(forget, R.id.btn_sure_forget);
        assertEquals("修改成功！", toast());
        assertTrue(forget.isFinishing());

        // After the reset the old PASSWORD is refused and only 654321 logs in.
        submit(login, BUYER, PASSWORD);
        assertEquals("账号或密码错误", toast());
        submit(login, BUYER, "654321");
        next(login, MainActivity.class);
    }

    @Test
    public void resetPasswordChecksFields() {
        LoginActivity login = loginScreen();
        click(login, R.id.forget_login);
        ForgetPassActivity forget = next(login, ForgetPassActivity.class);
        click(forget, R.id.count_down_forget);
        assertEquals("请输入手机号！", toast());
        type(forget, R.id.et_phone_forget, BUYER);
        click(forget, R.id.count_down_forget);
        assertEquals("请输入图形验证码！", toast());
        // With only the phone typed, submitting shows the SMS-code message first, then the
        // new-password one.
        click(forget, R.id.btn_sure_forget);
        assertEquals("请输入短信验证码！", toast());
        type(forget, R.id.et_msg_forget, "0000");
        click(forget, R.id.btn_sure_forget);
        assertEquals("请输入新密码！", toast());
        type(forget, R.id.et_password_forget, "654321");
        click(forget, R.id.btn_sure_forget);
        assertEquals("短信验证码错误", toast());
        assertFalse(forget.isFinishing());
    }

    /** What the server answers a request that needs a user. */
    static int needsUser() {
        // Starts at -1, so a callback that never fires can be told apart from a real status; it is
        // read after settle has let the reply arrive.
        final int[] reply = {-1};
        // The address list needs a logged-in user: its status is 1 while the buyer is logged in
        // and 0 after logout, as logOutFromBuyerAndSellerSettings checks.
        RequestCenter.getAddressList(new Object(), null, new JsonCallback<AddressList>(AddressList.class) {
            @Override
            public void onSuccess(Response<AddressList> response) {
                reply[0] = response.body().status;
            }
        });
        settle();
        return reply[0];
    }

    static void logout(Activity setting) {
        click(setting, R.id.btn_logout);
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Logout clears the task stack, with NEW_TASK plus CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertNull(SharedPreferencesUtil.getData("user", UserBean.class));
        // Besides clearing the local record, the server must now answer 0, so it no longer treats
        // the requests as coming from that user.
        assertEquals(0, needsUser());
    }

    @Test
    public void logOutFromBuyerAndSellerSettings() {
        MainActivity main = login(BUYER);
        // Status 1 before logout is what gives the later 0 its meaning.
        assertEquals(1, needsUser());
        click(main, R.id.tv_my_main);
        // The setting icon sits in the list header, so head lays the list out before the click.
        head(main).findViewById(R.id.iv_setting).performClick();
        logout(next(main, SettingActivity.class));

        main = login(SELLER);
        click(main, R.id.tv_my_main);
        head(main).findViewById(R.id.iv_setting).performClick();
        // The seller reaches settings from the same 我的 header, but it opens SellerSettingActivity.
        logout(next(main, SellerSettingActivity.class));
    }
}
