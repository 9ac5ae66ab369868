/*
 * Reads device state from the data object of a device-info response: login status, account,
 * battery, version, signal, data state, country and IMEI.
 */
package com.lanrotor.cherryroam.mina.msg;

import com.alibaba.fastjson.JSONObject;

public class G2DeviceInfoRsp extends G2Rsp {

	/**
	 * getLoginStatus returns 0 when the field is absent, which equals LOGIN_STATUS_IDLE.
	 */
	public static final int LOGIN_STATUS_IDLE = 0;
	public static final int LOGIN_STATUS_LOGGING = 1;
	public static final int LOGIN_STATUS_LOGGED = 2;
	public static final int LOGIN_STATUS_UNLOGGING = 3;
	public static final int LOGIN_STATUS_LOCAL_SIM = 4;
	
	public G2DeviceInfoRsp(JSONObject json) {
		super(json);
	}
	
	/**
	 * An absent field reads as false.
	 */
	public boolean isDefaultAccount() {
		return getDataBooleanProperty("defaultAccount");
	}
	
	public int getLoginStatus() {
		return getDataIntProperty("loginStatus");
	}
	
	public String getAccountName() {
		return getDataStringProperty("accountName");
	}
	
	public int getBatteryLevel() {
		return getDataIntProperty("batteryLevel");
	}
	
	public String getSystemVersion() {
		return getDataStringProperty("systemVersion");
	}
	
	public int getSignalLevel() {
		return getDataIntProperty("signalLevel");
	}
	
	public int getDataState() {
		return getDataIntProperty("dataState");
	}
	
	public String getNetworkCountryIso() {
		return getDataStringProperty("networkCountryIso");
	}
	
	/**
	 * Reads the field named localImei, not the deviceImei name used in the auth request.
	 */
	public String getDeviceIMEI() {
		return getDataStringProperty("localImei");
	}

}
