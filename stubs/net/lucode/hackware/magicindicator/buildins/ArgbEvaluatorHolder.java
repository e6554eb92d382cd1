// Stand-in for the MagicIndicator library's colour helper: a small replacement written from the app's callers.
package net.lucode.hackware.magicindicator.buildins;

import android.support.v4.graphics.ColorUtils;

public final class ArgbEvaluatorHolder {
    private ArgbEvaluatorHolder() {
    }

    /** The colour a fraction of the way from startValue to endValue. */
    public static int eval(float fraction, int startValue, int endValue) {
        return ColorUtils.blendARGB(startValue, endValue, fraction);
    }
}
