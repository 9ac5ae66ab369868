/*
 * Keeps the exchange rate as formatted text plus a currency type, notifying observers with
 * mark_newRate. A new rate notifies on every call, while a new currency notifies only when it
 * differs.
 */
package com.lanrotor.cherryroam.model;

import android.util.Log;

import java.util.Locale;

/**
 * 汇率
 */
public class RateData extends ObservableData {
	public static final String UNKNOWN_RATE = "--";//未知
	public static final Integer mark_newRate = 0;

	/**
	 * 当前 Iso2 对应的汇率
	 */
	public String currentIso2Rate = UNKNOWN_RATE;
	private String mCurrencyType = "unknow";
	
	private String TAG = getClass().getSimpleName();
	
	/**
	 * 设定汇率数据
	 */
	public void setCurrentIso2Rate(double rate) {
		// The rate arrives scaled by 100 and is divided back, so 1234 becomes "12.34"; %10.2f pads
		// to ten characters, which trim removes, and Locale.ENGLISH keeps a dot as the decimal
		// separator.
		currentIso2Rate = String.format(Locale.ENGLISH, "%10.2f", rate/(double) 100).trim();
		notifi(mark_newRate);
	}

	/**
	 * 获取汇率。
	 */
	public String getCurrentIso2Rate() {
		return currentIso2Rate;
	}

	public double getCurrentIso2RateNum() {
		String rateString = getCurrentIso2Rate();
		// The "--" placeholder and unparsable text both give NaN, which is detected with
		// Double.isNaN, since NaN == NaN is false.
		if(!rateString.equals(UNKNOWN_RATE)){
			try {
				return Double.parseDouble(rateString);
			} catch (Exception e) {
				Log.d(TAG, "getMoneyBalanceNum: ");
			}
		}
        return Double.NaN;
    }
	//    	币种
	public String getCurrencyType() {
		return mCurrencyType;
	}

	public void setCurrencyType(String currencyType) {
		// The comparison ignores case, so "usd" after "USD" changes neither the stored value nor
		// the observers.
		if(!mCurrencyType.equalsIgnoreCase(currencyType)){
			mCurrencyType = currencyType;
			notifi(mark_newRate);
		}
	}

	@Override
	public String toString() {
		return "RateData{currentIso2Rate='" + currentIso2Rate + '\'' + ", mCurrencyType='" + mCurrencyType + '}';
	}
}
