package com.lanrotor.cherryroam.mina.msg;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Envelope of code, version 1, token and index 0, with the data object nested as a JSON string,
 * not an object.
 */
public class G2Req implements ProtocolPackReq {
	private static final String TAG ="G2Req";
	private JSONObject obj = new JSONObject();
	private JSONObject data = new JSONObject(); 
	public G2Req(int code,String token) {
		obj.put("code", code);
		obj.put("version", 1);
		obj.put("token", token);
		obj.put("index", 0);
	}

	public void putDataField(String name, Object value) {
		data.put(name, value);
	}
	
	@Override
	public void write(IoBuffer buffer) {
		// Re-serialized on every write, so fields added after one write show up in the next.
		obj.put("data", data.toJSONString());
		String json = obj.toJSONString();
		Log.d(TAG, "code:"+obj.get("code"));
		byte[] buf = null;
		try {
			// If encoding fails nothing is written and no error reaches the caller.
			if(json!=null)  buf = json.getBytes("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (buf != null) {
			buffer.put(buf);
		}
	}

}
