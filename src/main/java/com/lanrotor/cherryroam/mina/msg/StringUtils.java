/*
 * String helpers for two-decimal number formatting, trimming and comparison that tolerate null,
 * and parsing of key=value parameter lists.
 */
package com.lanrotor.cherryroam.mina.msg;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class StringUtils {
	private static DecimalFormat mNumFormat = new DecimalFormat("0.00");
	/**
	 * Always shows two decimals: 3.14159 gives "3.14" and 5 gives "5.00".
	 */
	public static String processAmountFormat(double value) {
		return mNumFormat.format(value);
	}
	
	/**
	 * "12.5" gives "12.50". Input that does not parse as a number, including null, is returned
	 * unchanged.
	 */
	public static String formatVolume(String volume) {
		try {
			double vol = Double.valueOf(volume);
			return processAmountFormat(vol);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return volume;
	}
	
	public static String trim(String str) {
		return str!=null?str.trim():str;
	}
	
	/**
	 * Treats null and the empty string as equal; otherwise the content must match.
	 */
	public static boolean isContextEq(CharSequence a, CharSequence b) {
		return (a==null&&b==null)
				||("".equals(a)&&b==null)
				||("".equals(b)&&a==null)
				||TextUtils.equals(a, b);
	}
	
	/**
	 * Parses "key=value" pairs separated by ';'.
	 */
	public static Map<String, String> parseParams(String params) {
		return parseParams(params, ";");
	}
	
	/**
	 * splitstr is a regular expression. Entries without exactly one '=' and a value are skipped,
	 * so "a=1;b;c=2=3;d=" gives {a=1}. A repeated key keeps its last value, and null input gives
	 * null.
	 */
	public static Map<String, String> parseParams(String params, String splitstr) {
		Map<String, String> result = null;
		if (params != null) {
			try {
				Map<String, String> parsed = new HashMap<String, String>();
				String[] strs = params.split(splitstr);
				for (String keyval:strs) {
					String[] kv = keyval.split("=");
					if (kv != null && kv.length == 2) {
						parsed.put(kv[0], kv[1]);
					}
				}
				result = parsed;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
