/*
 * Handles the app's locale. getUserLocale and setAppLanguageWithPrefs both use the fixed pair
 * en/US, and neither reads the keys that setUserLocale writes. setAppLanguageWithPrefs applies
 * that locale to the JVM default and to the application's resources.
 */
package com.lanrotor.cherryroam.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class Prefs {

    public static final String KEY_LOCALE_LANG = "key_locale_lang";
    public static final String KEY_LOCALE_COUNTRY = "key_locale_country";

    /**
     * Always returns en_US, whatever context is passed, and echoes the pair to standard output.
     */
    public static Locale getUserLocale(Context context) {
        String localeLang = "en";
        String localeCountry = "US";
        System.out.println(localeLang + "," + localeCountry);
        return new Locale(localeLang, localeCountry);
    }

    public static void setUserLocale(Context context, String lang, String country) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply commits asynchronously, so a read made straight afterwards may run before the
        // write is persisted.
        sharedPrefs.edit()
                .putString(KEY_LOCALE_LANG, lang)
                .putString(KEY_LOCALE_COUNTRY, country)
                .apply();
    }

    public static void setAppLanguageWithPrefs(Context appContext) {
        String localeLang = "en";
        String localeCountry = "US";
        System.out.println(localeLang + "," + localeCountry);
        //语言
        Locale locale  =  new Locale(localeLang, localeCountry);
        // The JVM default locale is set as well, so Locale.getDefault and locale-sensitive
        // formatting follow the same language as the resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        // The Configuration is new with only the locale set, and passing null display metrics
        // keeps the current metrics.
        appContext.getResources().updateConfiguration(config, null);
    }

}
