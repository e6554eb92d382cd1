// Stand-in for the AnyLayer library's dialog layer: a small replacement written from the app's callers.
package per.goweii.anylayer;

import android.app.Activity;

public class DialogLayer extends Layer {
    DialogLayer(Activity activity) {
        super(activity);
    }

    public DialogLayer contentView(int layoutId) { mLayoutId = layoutId; return this; }

    public DialogLayer backgroundColorRes(int colorRes) { mBgColorRes = colorRes; return this; }

    public DialogLayer gravity(int gravity) { mGravity = gravity; return this; }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) { mOutside = cancelable; return this; }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) { mBack = cancelable; return this; }

    public DialogLayer contentAnimator(AnimatorCreator creator) { mAnimator = creator; return this; }
}
