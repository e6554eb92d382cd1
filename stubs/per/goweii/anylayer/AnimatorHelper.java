// Stand-in for the AnyLayer library's animator helper: a small replacement written from the app's callers.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimatorHelper {
    private AnimatorHelper() {
    }

    /** Distance from the view's top to the bottom edge of its parent. */
    private static float toBottom(View target) {
        View parent = (View) target.getParent();
        return parent == null ? target.getHeight() : parent.getHeight() - target.getTop();
    }

    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, toBottom(target), 0);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getTranslationY(), toBottom(target));
    }
}
