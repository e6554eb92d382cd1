// Stand-in for the AnyLayer library: a small replacement written from the app's callers.
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Field;
import java.util.Map;

public final class AnyLayer {
    private AnyLayer() {
    }

    /** A dialog over the resumed activity. */
    public static DialogLayer dialog() {
        return new DialogLayer(resumedActivity());
    }

    public static DialogLayer dialog(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return new DialogLayer((Activity) context);
    }

    /** Finds the resumed activity among the framework's activity records (no Context is given). */
    private static Activity resumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field records = threadClass.getDeclaredField("mActivities");
            records.setAccessible(true);
            Field resumed = Activity.class.getDeclaredField("mResumed");
            resumed.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(thread)).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity != null && resumed.getBoolean(activity)) return activity;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no resumed activity");
    }
}
