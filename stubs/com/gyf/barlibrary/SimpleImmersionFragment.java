// Stand-in for the ImmersionBar library's fragment base: a small replacement written from the app's callers.
package com.gyf.barlibrary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/** Calls initImmersionBar() once the activity exists, whenever the fragment is visible and enabled. */
public abstract class SimpleImmersionFragment extends Fragment implements SimpleImmersionOwner {
    private boolean mCreated;

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCreated = true;
        apply();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        apply();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        apply();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBarEnabled()) ImmersionBar.with(this).destroy();
    }

    private void apply() {
        if (mCreated && getActivity() != null && getUserVisibleHint() && !isHidden() && immersionBarEnabled())
            initImmersionBar();
    }
}
