/*
 * Builds a JSON request. An envelope holds the code, version 1, the token and index 0, and a
 * separate data object is serialized into a string under "data" when the request is written.
 */
package com.lanrotor.cherryroam.mina.msg;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import org.apache.mina.core.buffer.IoBuffer;

public class G2Req implements ProtocolPackReq {
	private static final String TAG ="G2Req";
	private JSONObject envelope = new JSONObject();
	private JSONObject data = new JSONObject(); 
	public G2Req(int code,String token) {
		envelope.put("code", code);
		envelope.put("version", 1);
		envelope.put("token", token);
		envelope.put("index", 0);
	}

	public void putDataField(String name, Object value) {
		data.put(name, value);
	}
	
	@Override
	public void write(IoBuffer buffer) {
		// Data is nested as a JSON string, not an object. It is refreshed on every write, so
		// fields added after an earlier write still go out.
		envelope.put("data", data.toJSONString());
		String json = envelope.toJSONString();
		Log.d(TAG, "code:"+envelope.get("code"));
		byte[] buf = null;
		try {
			if(json!=null)  buf = json.getBytes("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (buf != null) {
			// Writes raw UTF-8 bytes with no length prefix.
			buffer.put(buf);
		}
	}

}
