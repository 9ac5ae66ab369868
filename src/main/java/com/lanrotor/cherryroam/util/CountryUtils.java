/*
 * Loads country and continent data through MyDataBaseHelper, choosing the simplified Chinese,
 * traditional Chinese or English query from the user's saved locale. It also searches an already
 * loaded list for a code. Each database call creates a new helper.
 */
package com.lanrotor.cherryroam.util;

import android.content.Context;

import com.lanrotor.cherryroam.db.MyDataBaseHelper;
import com.lanrotor.cherryroam.model.ContinentItem;
import com.lanrotor.cherryroam.model.CountryRateItem;

import java.util.ArrayList;
import java.util.Locale;

public class CountryUtils {

	public static ArrayList<CountryRateItem> getCountryCodeList(Context context) {
		MyDataBaseHelper helper = new MyDataBaseHelper(context);
		Locale locale = Prefs.getUserLocale(context);
		// Without a saved locale, the device default decides. Only an exact Locale.CHINA (zh_CN)
		// or Locale.TAIWAN (zh_TW) gets a Chinese list, so zh_HK or plain zh falls through to
		// English.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		if (locale.equals(Locale.CHINA)) {
			return helper.getCountryList_zh_CN();
		} else if (locale.equals(Locale.TAIWAN)) {
			return helper.getCountryList_zh_TW();
		} else {
			return helper.getCountryList_en_US();
		}
	}

	public static ArrayList<ContinentItem> getContinentList(Context context) {
		MyDataBaseHelper helper = new MyDataBaseHelper(context);
		return helper.getContinentList();
	}

	/**
	 * Uses the same locale choice as getCountryCodeList, applied to a lookup by iso2 code.
	 */
	public static CountryRateItem getCountryByIso2(Context context, String iso2) {
		MyDataBaseHelper helper = new MyDataBaseHelper(context);
		CountryRateItem item;
		Locale locale = Prefs.getUserLocale(context);
		if (locale == null) {
			locale = Locale.getDefault();
		}
		if (locale.equals(Locale.CHINA)) {
			item = helper.getCountryByIso2_zh_CN(iso2);
		} else if (locale.equals(Locale.TAIWAN)) {
			item = helper.getCountryByIso2_zh_TW(iso2);
		} else {
			item = helper.getCountryByIso2_en_US(iso2);
		}
		return item;
	}

	/**
	 * A linear search on getCodeRates that returns the first match's getCountries value. It
	 * returns null for null arguments or when nothing matches.
	 */
	public static String getCountryName(ArrayList<CountryRateItem> countriesRate, String code) {
		if (countriesRate == null || code == null) {
			return null;
		}
		for (int i = 0; i < countriesRate.size(); i++) {
			if (code.equals(countriesRate.get(i).getCodeRates())) {
				return countriesRate.get(i).getCountries();
			}
		}

		return null;
	}
}
