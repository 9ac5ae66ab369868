/*
 * Builds language tags for the app. getLangType derives a tag from the user locale's country, and
 * getConfigLocalLang accepts only three supported tags and falls back to "en-US" for anything
 * else.
 */
package com.lanrotor.cherryroam.util;

import android.text.TextUtils;

import java.util.Locale;

public class LangTool {

    private static final String TAG = "LangTool";


    public static String getLangType() {
        // The locale saved for the user is used first, and the device default only when that is
        // null.
        Locale locale = Prefs.getUserLocale(ContextKeeper.getAppCtx());
        if(locale == null){
            locale = Locale.getDefault();
        }
        String languageStr = locale.getLanguage();
        MLog.d(TAG, "languageStr=" + languageStr);
        String country = locale.getCountry();
        MLog.d(TAG, "languageStr=" + languageStr + ",country=" + country);
        String lang = "en-US";
        // Only the country decides the tag, and the language code is just logged: "CN" gives
        // zh-CN, "TW" or "HK" give zh-TW, "AE" gives ar-AE, and anything else gives en-US.
        if("CN".equalsIgnoreCase(country)){
            lang = "zh-CN";
        }else if("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)){
            lang = "zh-TW";
        }else if("AE".equalsIgnoreCase(country)){
            lang = "ar-AE";
        }
        MLog.d(TAG, "languageStr=" +lang);
        return lang;
    }

    /**
     * @param configLang : zh-CN、zh-TW、en-US
     */
    public static String getConfigLocalLang(String configLang) {
        String localLang = "en-US";
        // A recognised tag is returned exactly as passed, so "zh-cn" comes back lower-case. An
        // empty or unknown value such as "fr-FR" becomes "en-US".
        if (TextUtils.isEmpty(configLang)
                || (!configLang.equalsIgnoreCase("zh-CN")
                && !configLang.equalsIgnoreCase("zh-TW")
                && !configLang.equalsIgnoreCase("en-US"))) {
            configLang = localLang;
        }
        return configLang;
    }

}
