/*
 * Parses strings into org.json objects or arrays without throwing. Each method returns null when
 * the input is null or when parsing fails, and prints the stack trace of the failure.
 */
package com.lanrotor.cherryroam.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OrgJson相关Helper
 */

public class OrgJsonHelper {

    /**
     * 將Str字串尝试转为JSONObject, 若失败,则回null
     * @param str JSONObject的字串
     * @return JSONObject or null
     */
    public static JSONObject toObject(String str) {
        JSONObject obj = null;
        if (null != str) {
            try {
                obj = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Works the same way as toObject, but for a JSON array string such as "[1,2]".
     */
    public static JSONArray toArray(String str) {
        JSONArray arr = null;
        if (null != str) {
            try {
                arr = new JSONArray(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arr;
    }
}
