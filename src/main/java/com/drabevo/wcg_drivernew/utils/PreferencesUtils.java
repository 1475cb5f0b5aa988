/*
 * Reads and writes strings in one private preferences file named by NAME; each write or removal is
 * committed at once and returns whether it was saved.
 */
package com.drabevo.wcg_drivernew.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences, such as the saved login under "login".
 */
public class PreferencesUtils {

    private static final String NAME = "wcg_driver";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isContains(Context context, String key) {
        return get(context).contains(key);
    }

    public static String getString(Context context, String key) {
        // Null when the key is missing.
        return get(context).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes before returning and reports success, so a caller can check the result
        // right away.
        return get(context).edit().putString(key, value).commit();
    }

    public static boolean remove(Context context, String key) {
        return get(context).edit().remove(key).commit();
    }
}
