/*
 * Turns a decoded JSON response into a typed object. getFactory replaces the string under "data"
 * with its parsed form, looks up the class registered for the "code" field and builds it through
 * that class's JSONObject constructor. Subclasses then read fields through the getData helpers,
 * which expect that parsed object, while get, getInt and getString read top-level envelope fields.
 */
package com.lanrotor.cherryroam.mina.msg;

import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.util.FastJsonHelper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class G2Rsp {
	/**
	 * Maps response codes to classes; each listed class needs a constructor that takes a
	 * JSONObject.
	 */
	private static HashMap<Integer, Class<?>> mRspClassMap = new HashMap<Integer, Class<?>>();
	static {
		mRspClassMap.put(FotaMsg.G2_RSP_DEVICE_INFO, G2DeviceInfoRsp.class);
		mRspClassMap.put(FotaMsg.G2_RSP_AUTH, G2AuthRsp.class);
		mRspClassMap.put(FotaMsg.G2_RSP_LOGIN, G2LoginRsp.class);
		mRspClassMap.put(FotaMsg.G2_RSP_LOGOUT, G2LogoutRsp.class);
	}
	
	protected JSONObject json;
	
	public G2Rsp(JSONObject json) {
		this.json = json;
	}
	
	public Object get(String property) {
		if (json != null) {
			return json.get(property);
		}
		return null;
	}
	
	public int getInt(String property) {
		if (json != null) {
			return json.getIntValue(property);
		}
		return 0;
	}
	
	public String getString(String property) {
		if (json != null) {
			return json.getString(property);
		}
		return null;
	}
	
	protected String getDataStringProperty(String property) {
		// A null json or an absent data entry both lead to the default value.
		JSONObject data = json==null?null:json.getJSONObject("data");
		if (data != null) {
			return data.getString(property);
		}
		return null;
	}
	
	protected int getDataIntProperty(String property) {
		JSONObject data = json==null?null:json.getJSONObject("data");
		if (data != null) {
			return data.getIntValue(property);
		}
		return 0;
	}
	
	protected boolean getDataBooleanProperty(String property) {
		JSONObject data = json==null?null:json.getJSONObject("data");
		if (data != null) {
			return data.getBooleanValue(property);
		}
		return false;
	}
	
	public static G2Rsp getFactory(JSONObject json) {
		G2Rsp rsp = null;
		if (json != null) {
			json.getString("token");
			int code = json.getIntValue("code");
			String dataStr = json.getString("data");
			if (dataStr != null) {
				// Changes the caller's JSONObject in place, so the data helpers see a parsed value
				// instead of the raw string; a missing data entry is left untouched.
				json.put("data", FastJsonHelper.parse(dataStr));
			}
			
			for (Map.Entry<Integer, Class<?>> entry:mRspClassMap.entrySet()) {
				// The Integer key is unboxed for the comparison, so equal values match.
				if (entry.getKey() == code) {
					try {
						Class<?> clz = entry.getValue();
						Constructor<?> constructor = clz.getDeclaredConstructor(new Class[] {JSONObject.class});
						rsp = (G2Rsp) constructor.newInstance(new Object[] {json});
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			
			// An unregistered code, such as 99, also yields a plain G2Rsp; only a null json gives
			// null.
			if (rsp == null) {
				rsp = new G2Rsp(json);
			}
		}
		return rsp;
	}
}
