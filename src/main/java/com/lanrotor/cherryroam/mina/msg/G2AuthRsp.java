/*
 * Wraps an auth response and reads the status and token from its parsed data object.
 */
package com.lanrotor.cherryroam.mina.msg;

import com.alibaba.fastjson.JSONObject;

public class G2AuthRsp extends G2Rsp {

	/**
	 * These are the status codes getStatus can match. A missing status reads as 0, which is none
	 * of them.
	 */
	public static final int STATUS_REJECTED = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAILURE = 3;
	
	public G2AuthRsp(JSONObject json) {
		super(json);
	}
	
	public int getStatus() {
		return getDataIntProperty("status");
	}
	
	public String getToken() {
		return getDataStringProperty("token");
	}

	@Override
	public String toString() {
		return "G2AuthRsp [status=" + getStatus() + ", token=" + getToken() + "]";
	}
}
