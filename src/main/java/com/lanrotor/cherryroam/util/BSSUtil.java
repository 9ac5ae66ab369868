/*
 * Builds identifiers and signatures for a service request. getStreamNo joins a UTC timestamp with
 * a random six-digit number. createSign takes a stream number, such as one from getStreamNo,
 * together with the fixed access channel, appends PRIVATE_KEY, and returns an uppercase MD5 of
 * that text.
 */
package com.lanrotor.cherryroam.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

public class BSSUtil {
	public static final String businessChannel = "APP_TELECOM";
	public static final String accessChannel = "APP_TELECOM";
	public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	public static String getStreamNo() {
		int min = 100000;
		// Math.random() lies in [0,1), so the value lies in 100000..999999 and always has six
		// digits; for example, 0.5 gives (4.5+1)*100000 = 550000.
		int number = (int) ((Math.random() * 9 + 1) * min);
		String date = getDate();
		String streamNo = date + "" + number;
		return streamNo;
	}

	private static String getDate() {
		// Fields are read in GMT, so the stamp is UTC rather than device time. Each part below is
		// zero-padded to two digits, giving a yyyyMMddHHmmss string of 14 characters for a
		// four-digit year.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based
		int month = c.get(Calendar.MONTH) + 1;
		String monthS = month < 10 ? "0" + month : month + "";
		int day = c.get(Calendar.DAY_OF_MONTH);
		String dayS = day < 10 ? "0" + day : day + "";
		int h_day = c.get(Calendar.HOUR_OF_DAY);
		String h_dayS = h_day < 10 ? "0" + h_day : h_day + "";
		int minute = c.get(Calendar.MINUTE);
		String minuteS = minute < 10 ? "0" + minute : minute + "";
		int second = c.get(Calendar.SECOND);
		String secondS = second < 10 ? "0" + second : second + "";
		String date = year + monthS + dayS + h_dayS + minuteS + secondS;
		return date;
	}

	public static String createSign(String streamNo) {
		// The TreeMap sorts its keys, so the text is always
		// "accessChannel=APP_TELECOM&streamNo=<no>&" followed by the key.
		SortedMap<String, Object> stream = new TreeMap<>();
		stream.put("streamNo", streamNo);
		stream.put("accessChannel", accessChannel);
		StringBuffer sign = new StringBuffer();
		Set<Map.Entry<String, Object>> set = stream.entrySet();
		for (Map.Entry<String, Object> e : set) {
			String key = e.getKey();
			String value = (String) e.getValue();
			sign.append(key + "=" + value + "&");
		}
		sign.append(PRIVATE_KEY);
		// Uppercasing makes the hex signature's case independent of what EncryptUtil returns.
		return EncryptUtil.getMD5(sign.toString()).toUpperCase();
	}

}
