package com.miririo.mmgg.com.mmgg_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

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
    /** Requests that hold() keeps waiting; settle() doesn't wait for them. */
    private static final AtomicInteger held = new AtomicInteger();

    @Before
    public void startServer() {
        held.set(0);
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
            if (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == held.get()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == held.get()) return;
            }
            sleep();
        }
        fail("requests still running");
    }

    /**
     * Keeps the app's next request whose URL or form holds `match` from reaching the server, so
     * that a later request can overtake it. Running the returned release, once the held request
     * has been sent and settled, lets it go on.
     */
    public static Runnable hold(String match) {
        final CountDownLatch gate = new CountDownLatch(1);
        intercept(match, chain -> {
            held.incrementAndGet();
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        });
        return () -> {
            held.decrementAndGet();
            gate.countDown();
        };
    }

    /** Answers the app's next request whose URL or form holds `match` with the JSON reply, or with a network error if it is null. */
    public static void answer(String match, String reply) {
        intercept(match, chain -> {
            if (reply == null) throw new IOException("offline");
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), reply)).build();
        });
    }

    private static void intercept(String match, Interceptor once) {
        AtomicBoolean used = new AtomicBoolean();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain ->
                fields(chain.request()).contains(match) && used.compareAndSet(false, true)
                        ? once.intercept(chain) : chain.proceed(chain.request())).build());
    }

    private static String fields(Request request) {
        StringBuilder s = new StringBuilder(request.url().toString());
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) s.append('&').append(form.name(i)).append('=').append(form.value(i));
        }
        return s.toString();
    }

    /** The stand-in server's live seed list `key` (products, orders, refunds, notices, huo...), to change before the app reads it. */
    protected JsonArray seed(String key) throws Exception {
        Field st = ShopServer.class.getDeclaredField("st");
        st.setAccessible(true);
        Object state = st.get(server);
        Field seed = state.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        return ((JsonObject) seed.get(state)).getAsJsonArray(key);
    }

    /**
     * Adds `copies` copies of the seed entry key[index], setting each copy's fields `ids` to
     * "9000" + its number, so that copies made in two lists can refer to each other.
     */
    protected void grow(String key, int index, int copies, String... ids) throws Exception {
        JsonArray list = seed(key);
        for (int k = 0; k < copies; k++) {
            JsonObject copy = list.get(index).getAsJsonObject().deepCopy();
            for (String id : ids) copy.addProperty(id, "9000" + k);
            list.add(copy);
        }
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

    /** Types key into the screen's et_search box and presses the keyboard's search action. */
    public static void search(Activity a, String key) {
        type(a, R.id.et_search, key);
        ((TextView) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
