/*
 * Masks personal strings for display with '*'. Each method returns "" for null or empty input and
 * otherwise keeps the original length, differing only in which positions stay visible: the last
 * four for phones, the first and last for ids, none for names, and the first three of the local
 * part for emails.
 */
package com.lanrotor.cherryroam.util;

import android.text.TextUtils;

/**
 * 字符串隐私处理工具类
 */

public class PrivacyStringUtil {
    /**
     * 保留号码的后四位数，其余全部用“*”号显示
     *
     * @param str 手机号
     * @return 手机号处理后的字符串
     */
    public static String getPrivacyPhone(String str) {
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;
        }

        char[] chars = str.toCharArray();
        // Input shorter than four characters is fully masked. Otherwise only the last four stay
        // visible, so "13812345678" gives "*******5678" and "1234" stays "1234".
        if (chars.length < 4) {
            for (int i = 0; i < chars.length; i++) {
                chars[i] = '*';
            }
        } else {
            for (int i = 0; i < chars.length; i++) {
                if (i < chars.length - 4) {
                    chars[i] = '*';
                } else {
                    continue;
                }
            }
        }
        result = new String(chars);
        return result;
    }

    public static String getPrivacyEmail(String str){
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        // Without an "@", only the first and last characters are kept, so "abcde" gives "a***e".
        // Strings of one or two characters come back unchanged.
        if(!str.contains("@")){
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if(i > 0 && i < chars.length - 1){
                    chars[i] = '*';
                }else{
                    continue;
                }
            }
            result = new String(chars);
            return result;
        }
        // The limit -1 keeps trailing empty parts, so "user@" gives an empty domain; anything
        // after a second "@" is dropped.
        String[] emailGroup = str.split("@", -1);
        String userName = emailGroup[0];
        char[] chars = userName.toCharArray();
        if (chars.length < 4) {
            for (int i = 0; i < chars.length; i++) {
                chars[i] = '*';
            }
        } else {
            for (int i = 0; i < chars.length; i++) {
                if (i >= 3) {
                    chars[i] = '*';
                } else {
                    continue;
                }
            }
        }
        userName = new String(chars);
        result = userName + "@" + emailGroup[1];
        return result;
    }

    /**
     * Every character is replaced, so "Anna" gives "****". This has the same body as
     * getPrivacyLastName.
     */
    public static String getPrivacyFirstName(String str){
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = '*';
        }
        result = new String(chars);
        return result;
    }

    public static String getPrivacyLastName(String str){
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = '*';
        }
        result = new String(chars);
        return result;
    }

    public static String getPrivacyIdentification(String str){
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;
        }

        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The first and last characters stay visible, so "A1234567" gives "A******7". One- or
            // two-character values are not masked at all.
            if(i > 0 && i < chars.length - 1){
                chars[i] = '*';
            }
        }
        result = new String(chars);

        return result;
    }
}
