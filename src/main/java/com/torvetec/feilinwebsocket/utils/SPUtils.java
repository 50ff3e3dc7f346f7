/*
 * Static wrapper over one SharedPreferences file: getInstance binds the shared sp field, and put,
 * get, remove and clear act on whichever file was bound last. Values are stored by their runtime
 * type, and reads pick the getter from the default value's type.
 */
package com.torvetec.feilinwebsocket.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the file named in getInstance ("share_data"), which MainApplication calls first.
 */
public class SPUtils {

    private static SPUtils instance;
    private static SharedPreferences sp;

    private SPUtils() {
    }

    public static SPUtils getInstance(Context context, String name) {
        // Each call rebinds the static sp, so a call with another name redirects every later
        // static call to that file.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        instance = new SPUtils();
        return instance;
    }

    /**
     * Stores the value by its type; null removes the key.
     */
    public static void putParam(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as Double, is stored as its toString text, so 1.5d reads back
            // only as the string "1.5".
            editor.putString(key, value.toString());
        }
        // apply() writes to disk in the background, while the in-memory value is visible at once.
        editor.apply();
    }

    /**
     * The stored value, of the default value's type; the default when the key is absent.
     */
    public static Object getParam(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or null default ends up here; a default of another type, such as Double, throws
        // ClassCastException at the cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public static void clear() {
        sp.edit().clear().apply();
    }
}
