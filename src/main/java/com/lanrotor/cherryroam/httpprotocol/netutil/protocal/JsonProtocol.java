/*
 * Posts its parameter map as a JSON object body with the application/json media type.
 */
package com.lanrotor.cherryroam.httpprotocol.netutil.protocal;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public abstract class JsonProtocol extends PostStringProtocol {
    public JsonProtocol() {
        setMediaType("application/json");
    }
    @Override
   public String setBodyContent() {
        Map<String, String> parameters = getProtocolParameters();

        // Each map entry becomes a string-valued key, so {phone=123} becomes {"phone":"123"},
        // which is logged and returned as the body.
        JSONObject jsonObject = new JSONObject(parameters);
        Log.d("jsonObject.toString()",jsonObject.toString());
        return jsonObject.toString();
    }
}
