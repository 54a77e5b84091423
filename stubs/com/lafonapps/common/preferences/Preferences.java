// Stand-in for the common library's Preferences: typed values kept in an Android SharedPreferences file.
package com.lafonapps.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static final String NAME = "common_preferences";
    private static final Preferences INSTANCE = new Preferences();
    private static volatile Context context;

    private Preferences() {
    }

    /**
     * Called from BaseActivity.onCreate. Each call replaces the context, so a new application
     * (a restart) is always the one written to.
     */
    public static void init(Context context) {
        Preferences.context = context.getApplicationContext();
    }

    public static Preferences getSharedPreference() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context c = context;
        if (c == null) {
            throw new IllegalStateException("Preferences used before BaseActivity.onCreate");
        }
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value with the type of defaultValue, or defaultValue itself when nothing
     * (or a value of another type) is stored under key.
     */
    public Object getValue(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof String) {
                return sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            }
        } catch (ClassCastException e) {
            return defaultValue;
        }
        return defaultValue;
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
