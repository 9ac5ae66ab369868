/*
 * Reads SIM and network details from the system TelephonyManager and returns null when the service
 * lookup gives nothing. Each getter asks for the service twice, once for the null check and once
 * for the call.
 */
package com.lanrotor.cherryroam.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyManagerUtil {

	private static TelephonyManager getTelephonyManager(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager;
	}
	/**
	 * 获取SIM卡所在国家
	 * @param context
	 * @return
	 */
	public static String getSimCountryIso(Context context){
		String countryIso = null;
		countryIso = getTelephonyManager(context) == null ? null : getTelephonyManager(context).getSimCountryIso();
		return countryIso;
	}

	/**
	 * 获取本机电话号码
	 * @param context
	 * @return
	 */
	public static String getLine1Number(Context context){
		String number = null;
		number = getTelephonyManager(context) == null ? null : getTelephonyManager(context).getLine1Number();
		return number;
	}

	public static String getNetworkCountryIso(Context context) {
		String countryIso = null;
		// Country of the registered network, which can differ from the SIM's country while
		// roaming.
		countryIso = getTelephonyManager(context) == null ? null : getTelephonyManager(context).getNetworkCountryIso();
		return countryIso;
	}
}
