/*
 * Converts strings to and from Base64 of their UTF-8 bytes using Android's DEFAULT flags. A null
 * input gives null, and any exception is printed and also gives null.
 */
package com.lanrotor.cherryroam.util;

import android.util.Base64;

public class Base64Util {

    public static String encode(String str){
        if(str==null){
            return null;
        }
        String str_64 = null;
        try {
            // DEFAULT flags insert line breaks and a trailing newline, so the encoded text is
            // multi-line.
            str_64 = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str_64;
    }

    public static String decode(String str_64){
        if(str_64 ==null){
            return null;
        }
        String str = null;
        try {
            byte[] bt = Base64.decode(str_64,Base64.DEFAULT);
            str = new String(bt, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
