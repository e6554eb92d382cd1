/*
 * Builds one OkHttp client whose interceptor can move requests for the app's base URL to another
 * base. The same client goes to both OkGo and Glide, so API calls and image loads share it. A
 * crash handler is placed in front of the one already installed. Preferences are initialised
 * before any of this runs.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sets up preferences, OkGo and Glide (which fetches through OkGo's client), and reports uncaught
 * crashes to the server. When the system property "shop.server" is set, requests to the app's
 * server go to that base instead.
 */
public class MyApplication extends Application {

    private static final String APP_URL = "https://app.shop.example/";

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The property is read on every request, so setting or clearing it takes effect
                // without rebuilding the client. Example: a request for APP_URL + "api/list?p=1"
                // goes to server + "api/list?p=1". The substring drops APP_URL's trailing slash,
                // so the property must end with its own.
                String server = System.getProperty("shop.server");
                String url = request.url().toString();
                if (server != null && !server.isEmpty() && url.startsWith(APP_URL)) {
                    // Same path and query, new base.
                    request = request.newBuilder().url(server + url.substring(APP_URL.length())).build();
                }
                return chain.proceed(request);
            }
        });
        OkHttpClient client = builder.build();
        OkGo.getInstance().init(this);
        // OkGo is initialised before its client is replaced, so requests made through OkGo use the
        // client with the interceptor.
        OkGo.getInstance().setOkHttpClient(client);
        // Glide's URL loads now also pass through the same interceptor.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));

        // The old handler is captured before it is replaced, so each crash can still be handed on
        // after it is reported.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Map<String, String> map = new HashMap<>();
                map.put("error", Log.getStackTraceString(e));
                map.put("device", Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
                // Nothing is done with the answer; the request only carries the stack trace and
                // device line.
                RequestCenter.appCrash(map, new JsonCallback<ComMessage>(ComMessage.class) {
                    @Override
                    public void onSuccess(Response<ComMessage> response) {
                    }
                });
                // Gives the report a moment to leave before the process ends.
                SystemClock.sleep(1000);
                // Without a previous handler, the method simply returns after the report.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
