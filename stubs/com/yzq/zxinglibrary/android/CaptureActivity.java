// Stand-in for the zxing scanner library's capture screen: a small replacement written from the app's callers.
// There is no camera scanning here, so it finishes at once with RESULT_CANCELED.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
