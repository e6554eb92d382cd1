// Stand-in for OkGo 3.x Callback: a small replacement written from the app's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** onStart on the calling thread; convertResponse on the worker; then onSuccess or onError, then onFinish, on the main thread. */
public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
