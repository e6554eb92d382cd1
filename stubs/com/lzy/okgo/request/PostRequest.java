// Stand-in for OkGo 3.x PostRequest: a small replacement written from the app's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Sends a url-encoded form, or multipart/form-data when asked or when a File param is present. */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private boolean isMultipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        if (key != null && file != null) {
            params.put(key, file);
        }
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        boolean multipart = isMultipart;
        for (Object v : params.values()) {
            multipart |= v instanceof File;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() instanceof File) {
                    File f = (File) e.getValue();
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    b.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
                } else {
                    b.addFormDataPart(e.getKey(), (String) e.getValue());
                }
            }
            body = b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                b.add(e.getKey(), (String) e.getValue());
            }
            body = b.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
