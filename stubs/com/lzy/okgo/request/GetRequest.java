// Stand-in for OkGo 3.x GetRequest: a small replacement written from the app's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

/** Sends the String params as the query string. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof String) {
                b.addQueryParameter(e.getKey(), (String) e.getValue());
            }
        }
        return new okhttp3.Request.Builder().url(b.build()).get();
    }
}
