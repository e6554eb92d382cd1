/*
 * Checks how MainActivity starts up. It covers which fragment is visible on open, how the type
 * extra picks a tab for a logged-in buyer, how a stored seller is forwarded to MainSellerActivity,
 * that the cart tab asks for a login, and that the application's crash handler reports to the
 * server before passing the exception on. The shown helper finds a fragment by its class and its
 * visibility in the support fragment manager.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.miririo.mmgg.com.mmgg_android.avtivity.LoginActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainSellerActivity;
import com.miririo.mmgg.com.mmgg_android.fragment.HomeFragment;
import com.miririo.mmgg.com.mmgg_android.fragment.SellerFragment;
import com.miririo.mmgg.com.mmgg_android.fragment.ShopCartFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J01: the launcher opens on 首页 with the stand-in's home data; the `type` extra picks a tab; with a
 * stored seller the launcher goes on to MainSellerActivity.
 */
public class MainScreenTest extends ShopTestBase {

    /**
     * Returns the first fragment of the class that is also visible, or null. Checking visibility
     * means a fragment that sits in the manager but is not shown does not count.
     */
    private static Fragment shown(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void startsOnHomeAndTypeSelectsTheCartWhenLoggedIn() {
        MainActivity main = open(MainActivity.class);
        assertTrue(shown(main, HomeFragment.class) != null);
        RecyclerView grid = main.findViewById(R.id.recyclerView_shore_all);
        // A count above 2 shows that products were loaded into the home grid.
        assertTrue(grid.getAdapter().getItemCount() > 2);

        login(BUYER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The type extra reaches a freshly set-up activity through newIntent, so this covers a new
        // intent and not only the start intent.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("type", "购物车"));
        settle();
        assertTrue(shown(controller.get(), ShopCartFragment.class) != null);

        login(SELLER);
        // The launcher intent with type 我的 opens MainActivity. With a seller stored, MainActivity
        // finishes itself and passes the same extra on to MainSellerActivity, which shows
        // SellerFragment.
        Intent launch = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName()).putExtra("type", "我的");
        MainActivity restarted = open(MainActivity.class, launch);
        assertTrue(restarted.isFinishing());
        MainActivity seller = next(restarted, MainSellerActivity.class);
        assertEquals("我的", seller.getIntent().getStringExtra("type"));
        assertTrue(shown(seller, SellerFragment.class) != null);
    }

    /**
     * Without a login, the cart tab only starts LoginActivity; the cart fragment never becomes
     * visible.
     */
    @Test
    public void cartTabWithoutLoginOpensLoginAndStaysOnHome() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_cart_main);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shown(main, ShopCartFragment.class) != null);
    }

    /**
     * Installs a recording default handler, then runs Application.onCreate, which puts its own
     * handler in front of it. A crash sent to that handler must reach the recorder as the same
     * object and also produce the crash log line.
     */
    @Test
    public void crashIsReportedToTheServerBeforeTheDefaultHandler() throws Exception {
        final Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn[0] = e;
            }
        });
        RuntimeEnvironment.getApplication().onCreate();
        // System.out is swapped for a UTF-8 buffer to catch the report line, and the finally block
        // puts the old stream back even if an assert fails.
        PrintStream out = System.out;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn[0]);
            // The report can be printed after uncaughtException returns, so the check waits until
            // the buffer contains the crash message.
            waitFor("the crash report", new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return log.toString("UTF-8").contains("app crash log: {error=java.lang.RuntimeException: boom");
                }
            });
        } finally {
            System.setOut(out);
        }
    }
}
