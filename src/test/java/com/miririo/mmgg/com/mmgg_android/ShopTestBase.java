package com.miririo.mmgg.com.mmgg_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.miririo.mmgg.com.mmgg_android.avtivity.LoginActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainSellerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in shop server on 127.0.0.1 for each test.
 * The app reaches the server through the `shop.server` setting that its Application applies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    public static final String BUYER = "13800000001", SELLER = "13900000001", PASSWORD = "123456";
    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets requests answer and the main thread handle the replies, until nothing is left to run. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) return;
            }
            sleep();
        }
        fail("requests still running");
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts an activity with the intent and settles its first requests. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the activity that `from` started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Logs in through LoginActivity as the user with that phone and opens the main screen it starts. */
    public static MainActivity login(String phone) {
        LoginActivity login = open(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.check_view)).setChecked(true);
        type(login, R.id.et_phone_login, phone);
        type(login, R.id.et_password_login, PASSWORD);
        click(login, R.id.btn_login);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertNotNull("login failed: " + toast(), intent);
        Class<? extends MainActivity> main = SELLER.equals(phone) ? MainSellerActivity.class : MainActivity.class;
        return open(main, intent);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view", view);
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
