/*
 * Launches whichever activity the package manager reports as the package's launch target and
 * settles its first requests against the server that ShopTestBase starts. It prints the visible
 * texts and list row counts depth-first, then draws the decor view into target/start.png. The
 * Config qualifiers fix the screen at 360 by 640 dp at xhdpi, and native graphics mode gives the
 * drawing real pixels.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;

/**
 * The start command (README): launches the launcher activity that the manifest declares, against the
 * stand-in shop server, prints the texts and list rows that the first screen shows and saves
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen extends ShopTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launch);
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName() + " ==");
        print(root, "");
        // At xhdpi's scale of 2, the configured screen is 720 by 1280 pixels. A decor view with
        // zero width or height would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the result of mkdirs is ignored, so a
        // failure surfaces when the stream opens.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) {
            // A RecyclerView with no adapter would throw NullPointerException here.
            System.out.println(indent + "list: " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
            // indent is a local copy, so the extra indent applies only to this list's descendants;
            // its siblings keep the outer indent.
            indent += "  ";
        }
        // Empty texts are skipped; TextView subclasses such as Button print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
