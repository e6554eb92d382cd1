package com.miririo.mmgg.com.mmgg_android.callBack;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Parses the reply body with Gson into the given class. Every request carries the stored user's
 * token, which is how the server knows the user.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        UserBean user = SharedPreferencesUtil.getData("user", UserBean.class);
        if (user != null) {
            request.params("token", user.token);
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        try {
            T t = new Gson().fromJson(body.charStream(), clazz);
            // An empty body parses to null; it is a failure like a parse error.
            if (t == null) {
                throw new IOException("empty body");
            }
            return t;
        } finally {
            body.close();
        }
    }
}
