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
     * Returns the stored value with the type of defaultValue (Integer, Float or String), or
     * defaultValue itself when nothing is stored under key.
     */
    public Object getValue(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        if (!sp.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Stores an Integer, Float or String value.
     */
    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
