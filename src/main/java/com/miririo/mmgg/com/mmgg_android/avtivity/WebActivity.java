/*
 * Shows either an HTML string from the content extra or a URL in a WebView that is built in code
 * and added to ll_parent. Page titles reported by the WebView replace the header text. File inputs
 * on the page store their callback in uploadMessage or uploadMessageAboveL and start an image
 * chooser. onActivityResult then delivers the chosen Uri or Uris and clears the field. Script on
 * the page can close this screen or open another WebActivity through the object named "android".
 * Back presses walk the page history before closing.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;

public class WebActivity extends BaseActivity {
    private WebView webView_web;
    private TextView title_web;
    private String url;
    private LinearLayout ll_parent;
    private String content;
    /**
     * Pending callback from the single-Uri openFileChooser variants; it is set to null once a
     * value has been delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser, which expects an array of Uris; it is set to null
     * once delivered.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that marks a result as coming from the image chooser.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private String title;


    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initViews() {
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        ll_parent = findViewById(R.id.ll_parent);
        findViewById(R.id.imageView_back).setOnClickListener(this);
        title_web = findViewById(R.id.title_web);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is created in code so onDestroy can detach and destroy it explicitly.
        webView_web = new WebView(getApplicationContext());
        webView_web.setLayoutParams(layoutParams);
        ll_parent.addView(webView_web);
        setWebView(webView_web);
        // The title extra is shown first; onReceivedTitle later replaces it with the page's own
        // title.
        if (title!=null) {
            title_web.setText(title);
        }
        // The content extra takes precedence over url, and its HTML is loaded with no base URL.
        if (content != null) {
            webView_web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            webView_web.loadUrl(url);
        }
        // Page script reaches the Js methods as window.android, for example android.mmggTapBack().
        webView_web.addJavascriptInterface(new Js(), "android");
    }

    @Override
    public void netWoke() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        webView_web.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView_web.onResume();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setWebView(WebView view) {
        WebSettings webSettings = view.getSettings();
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);//设置如果页面需要DOM storage的支持
        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);//设置应用缓存内容的最大尺寸
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);//插件不会自动加载
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // Pages are always fetched from the network instead of from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setNeedInitialFocus(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A secure page may not load plain-http content, which could carry script for the bridge.
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Setting a WebViewClient keeps link navigation inside this WebView; the overrides only
        // call into CutsomChromeClient, whose onPageFinished is empty.
        view.setWebViewClient(new CutsomChromeClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });
        view.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads carry no @Override; older WebView versions locate
            // them by signature.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String
                    capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // Returning true means the app owns the callback and must answer it once, which
            // onActivityResultAboveL does.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
                    filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                title_web.setText(title);
            }
        });
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever accept type the page requested.
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                if (webView_web.canGoBack()) {
                    webView_web.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView_web.canGoBack()) {
            webView_web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.color_white)
                .init();
    }

    /**
     * A WebViewClient whose onPageFinished does nothing.
     */
    class CutsomChromeClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }

    @Override
    protected void onDestroy() {
        if (webView_web != null) {
            // The page is blanked and the history cleared, and the view is removed from its parent
            // before destroy(), since a WebView should be detached before it is destroyed.
            webView_web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView_web.clearHistory();
            ((ViewGroup) webView_web.getParent()).removeView(webView_web);
            webView_web.destroy();
            webView_web = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A chooser result with no pending callback is ignored.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Null when the chooser was cancelled or returned no intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Gets its result from the clip data when several items were picked; a non-null data
        // string then replaces that array with a single Uri. A cancelled pick delivers null.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When both are present the data string wins; picking one image gives an array of
                // one Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    public class Js {
        @JavascriptInterface
        public void mmggTapBack() {
            finish();
        }

        @JavascriptInterface
        public void mmggTapOpen(String url) {
            // Opens the given URL in a new WebActivity with an empty title, which the page's title
            // fills once it loads.
            Intent intent = new Intent(WebActivity.this, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
            startActivity(intent);
        }
    }

}
