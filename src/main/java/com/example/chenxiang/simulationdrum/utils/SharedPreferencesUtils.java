/*
 * Stores and reads values in one private preferences file, choosing the typed SharedPreferences
 * call from the runtime type of the value or of the default.
 */
package com.example.chenxiang.simulationdrum.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的一个 SharedPreferences 文件；取值的类型跟默认值的类型一致。
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A value that is not a String, Integer, Boolean or Float is cast to Long, so a Double or a
     * null throws instead of being saved.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putLong(key, (Long) value);
        }
        // apply commits in memory at once, so get sees the value right away, while the write to
        // disk happens later.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A Long default ends up here; a null default throws when it is unboxed.
        return sp.getLong(key, (Long) defaultObject);
    }
}
