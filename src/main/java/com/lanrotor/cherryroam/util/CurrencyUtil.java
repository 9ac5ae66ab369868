/*
 * Maps currency codes to display symbols and to localized names from string resources. getSymbol
 * reads a static table of six codes and returns "" rather than null. getCurrencyText handles five
 * codes and returns null for anything else.
 */
package com.lanrotor.cherryroam.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanrotor.cherryroam.R;

import java.util.HashMap;
import java.util.Map;

public class CurrencyUtil {
    /**
     * Currency code to symbol mapping
     */
    private static Map<String, String> map = new HashMap<String, String>();

    static {
        map.put("EUR", "\u20ac"); // Euro
        map.put("GBP", "\uFFE1");// Pound sterling
        map.put("CNY", "\uFFE5");// Renminbi
        map.put("HKD", "HK$"); // Hong Kong dollar
        map.put("USD", "$"); // US dollar
        map.put("PHP", "\u20B1");// Philippine peso
    }

    public static String getSymbol(final String currency) {
        String sym = null;
        // This lookup is case-sensitive, so "usd" yields "" even though getCurrencyText accepts
        // it.
        if (!TextUtils.isEmpty(currency)) {
            sym = map.get(currency);
        }
        return (sym == null) ? "" : sym;
    }

    public static String getCurrencyText(Context context, final String currency) {
        String ret = null;
        // A null context or empty code returns null. PHP has a symbol but no branch below, so
        // getCurrencyText(context, "PHP") also returns null.
        if (context != null && !TextUtils.isEmpty(currency)) {
            if (currency.equalsIgnoreCase("EUR")) {
                ret = context.getString(R.string.currency_eur);
            } else if (currency.equalsIgnoreCase("GBP")) {
                ret = context.getString(R.string.currency_gbp);
            } else if (currency.equalsIgnoreCase("CNY")) {
                ret = context.getString(R.string.currency_cny);
            } else if (currency.equalsIgnoreCase("HKD")) {
                ret = context.getString(R.string.currency_hkd);
            } else if (currency.equalsIgnoreCase("USD")) {
                ret = context.getString(R.string.currency_usd);

            }
        }
        return ret;
    }
}
