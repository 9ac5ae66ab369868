package com.lanrotor.cherryroam.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * fastjson parsing that gives null, not an exception, for text that is not JSON of the asked kind.
 */
public class FastJsonHelper {

    public static JSONObject parseObject(String text) {
        Object o = parse(text);
        // A JSON array or a bare value also gives null.
        return o instanceof JSONObject ? (JSONObject) o : null;
    }

    public static Object parse(String text) {
        try {
            return JSON.parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
