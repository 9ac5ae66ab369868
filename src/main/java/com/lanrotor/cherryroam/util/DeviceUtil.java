/*
 * Classifies the Wi-Fi link and modem reports. MAC prefixes from WifiUtil.tryGetMAC decide whether
 * the access point belongs to the named device family, and a gateway check adds whether an address
 * was obtained. The remaining methods turn modem status codes into Chinese text or a signal level.
 */
package com.lanrotor.cherryroam.util;

import android.content.Context;

public class DeviceUtil {

	/**
	 * 是否GlocalMe的wifi
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGlocalMeWifi(Context context) {
		String content = WifiUtil.tryGetMAC(context);
		MLog.d("DeviceUtil", "" + content);
		// Returns true for the first prefix or for any prefix accepted by isG1POrG1S_Wifi, which
		// reads the MAC a second time. A null MAC gives false.
		if (content != null && (content.startsWith("9c:41:7c")
				|| isG1POrG1S_Wifi(context))) {
			return true;
		}
		return false;
	}

	/**
	 * 根据wifi MAC判断是否是g1
	 * @param context
	 * @return
	 */
	public static boolean isG1POrG1S_Wifi(Context context) {
		String mac = WifiUtil.tryGetMAC(context);
		return isG1POrG1S_Wifi(mac);
	}

	/**
	 * 根据MAC前缀判断是否是g1
	 * @param mac
	 * @return
	 */
	public static boolean isG1POrG1S_Wifi(String mac) {
		// The prefix match is case-sensitive, so an uppercase MAC such as "E8:39:35:..." does not
		// match.
		if (mac != null && (mac.startsWith("e8:39:35") || mac.startsWith("30:89:d3") || mac.startsWith("c0:5e:35"))) {
			return true;
		}
		return false;
	}

	/**
	 * 检测是否连接上Glocaleme设备，并拿到IP
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGlocalMeWifiAndGetIP(Context context) {
		if (context == null) {
			return false;
		}
		if (isGlocalMeWifi(context)) {
			String gateWay = WifiUtil.getGateWay2(context);
			if ("0.0.0.0".equals(gateWay)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static String getHumanInfoForCGREG(String msg) {
		if (msg != null) {
			String[] msgs;
			String cs, ps;
			String result = null;
			try {
				// Expects "cs,ps", for example "1,5" gives "cs:1=注册了本地网络,ps:5=注册了漫游网络". Unknown
				// codes print as "null". With fewer than two fields, the index exception is caught
				// and null is returned.
				msgs = msg.split(",");
				cs = msgs[0];
				ps = msgs[1];
				result = String.format("cs:%s=%s,ps:%s=%s", cs, findREGInfo(cs), ps, findREGInfo(ps));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		return null;
	}
	
	public static int getSignalLength(String signal)
	{
		// -1 means the text is not an integer. 0 and 99 give 2; other values up to 4, negatives
		// included, give 3; 5–9 give 4; 10–16 give 5; 17–23 give 6; above 23 gives 7. For example,
		// "12" gives 5. No integer reaches the final return.
		int signalLength = -1;
		int signalValue = 0;
		try
		{
			signalValue = Integer.valueOf(signal);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return signalLength;
		}
		
		if(signalValue == 0 || signalValue ==99)
		{
			signalLength = 2;
			return signalLength;
		}
		if(signalValue <= 4)
		{
			signalLength = 3;
			return signalLength;
		}
		if(signalValue <= 9 && signalValue >4)
		{
			signalLength = 4;
			return signalLength;
		}
		if(signalValue <= 16 && signalValue >9)
		{
			signalLength = 5;
			return signalLength;
		}
		if(signalValue <= 23 && signalValue >16)
		{
			signalLength = 6;
			return signalLength;
		}
		if(signalValue > 23)
		{
			signalLength = 7;
			return signalLength;
		}
		
		
		return signalLength;
	}

	public static String getHumanInfoForSYSMOD(String msg) {
		// Codes "0" to "8" map to mode names; any other value, including null, returns null.
		return "0".equals(msg) ? "没有可用网络" : "1".equals(msg) ? "AMPS模式" : "2".equals(msg) ? "CDMA模式"
				: "3".equals(msg) ? "GSM模式" : "4".equals(msg) ? "HDR模式" :

				"5".equals(msg) ? "WCDMA模式" : "6".equals(msg) ? "GPS模式" : "7".equals(msg) ? "GW模式（GSM+WCDMA）"

				: "8".equals(msg) ? "宽带模式" : null;
	}

	private static String findREGInfo(String msg) {
		// Codes "0" to "5" map to registration states; other values give null.
		return "0".equals(msg) ? "没注册，不搜索" : "1".equals(msg) ? "注册了本地网络" : "2".equals(msg) ? "没注册上网络，但正在搜索"
				: "3".equals(msg) ? "注册被拒绝" :

				"4".equals(msg) ? "未知状态" : "5".equals(msg) ? "注册了漫游网络" : null;
	}

}
