package com.miririo.mmgg.com.mmgg_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects and lists kept as Gson JSON in one preferences file. The Application calls init first.
 */
public final class SharedPreferencesUtil {

    private static SharedPreferences sp;
    private static final Gson gson = new Gson();

    private SharedPreferencesUtil() {
    }

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("mmgg", Context.MODE_PRIVATE);
    }

    public static void putData(String key, Object value) {
        sp.edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * Null when the key is absent.
     */
    public static <T> T getData(String key, Class<T> cls) {
        String json = sp.getString(key, null);
        return json == null ? null : gson.fromJson(json, cls);
    }

    public static void putListData(String key, List<?> list) {
        sp.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * Never null; an absent key gives a new empty list the caller may change.
     */
    public static <T> List<T> getListData(String key, Class<T> cls) {
        String json = sp.getString(key, null);
        List<T> list = null;
        if (json != null) {
            list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        }
        return list == null ? new ArrayList<T>() : list;
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public static void clear() {
        sp.edit().clear().apply();
    }
}
