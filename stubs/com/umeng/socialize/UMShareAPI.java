// Stand-in for the Umeng share SDK's entry point: a small replacement written from the app's callers.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** No share service is bundled, so there are no pending share flows to finish. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
