/*
 * Every read and write goes through sp, which opens the private "cherryroam" file from the given
 * context or, for null, from the one stored by init. Writes use apply, so later reads see the new
 * value at once while the disk write runs in the background.
 */
package com.lanrotor.cherryroam.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app: the Context forms only reach the same file as the forms
 * that use the context kept by init.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "cherryroam";
    /**
     * Null until init runs; any form that passes no Context then throws NullPointerException
     * inside sp.
     */
    public static Context mContext;

    public static void init(Context context) {
        // Stores the application context, so the kept reference does not hold on to whichever
        // activity called init.
        mContext = context.getApplicationContext();
    }

    private static SharedPreferences sp(Context context) {
        return (context != null ? context : mContext).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return sp(null).contains(key);
    }

    public static String getString(String key) {
        // A missing key reads as "" here and as false in getBoolean.
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp(null).getString(key, def);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(String key, String value) {
        putString(null, key, value);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(null, key, false);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(null, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
