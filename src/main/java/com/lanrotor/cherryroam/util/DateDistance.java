/*
 * Measures the absolute gap between two date strings. getDistance parses day-only dates into a
 * millisecond gap, and getDistanceDays turns that into days. getDistanceTimes and getDistanceTime
 * parse date-times and split the gap into days, hours, minutes and seconds. The order of the
 * arguments never matters, and parse failures are printed and yield zeros.
 */
package com.lanrotor.cherryroam.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDistance {

	// 默认两个日期是yyyy-MM-dd 格式的
	public static float getDistanceDays(String date1, String date2) throws Exception {
        // Gives fractional days. A whole-day gap comes out as an integer value, but across a
        // daylight-saving change in the default time zone a 23-hour gap gives about 0.958.
        return getDistance(date1, date2) / ((float) 24 * 60 * 60 * 1000);
    }

    /**
     * Returns the absolute gap in milliseconds, not days. Parse failure
     * returns 0, indistinguishable from equal dates.
     */
    public static long getDistance(String date1, String date2) {
    	// A new formatter is created on each call; it parses in the default time zone.
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	Date one;
        Date two;
        long distance = 0;
        try {
            one = df.parse(date1);
            two = df.parse(date2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff ;
            if(time1<time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            distance = diff;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distance;
    }
 
    public static long[] getDistanceTimes(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date one = null;
        Date two = null;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        try {
            one = df.parse(date1);
            two = df.parse(date2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff ;
            if(time1<time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            // Each unit subtracts the larger units already counted. For example, a diff of
            // 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff/1000-day*24*60*60-hour*60*60-min*60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new long[]{day,hour,min,sec};
    }
    
    public static String getDistanceTime(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date one = null;
        Date two = null;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        try {
            one = df.parse(date1);
            two = df.parse(date2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff ;
            if(time1<time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff/1000-day*24*60*60-hour*60*60-min*60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Uses the same breakdown as getDistanceTimes, joined with Chinese unit words, for example
        // "1天1小时1分1秒".
        return day+"天"+hour+"小时"+min+"分"+sec+"秒";
    }

}
