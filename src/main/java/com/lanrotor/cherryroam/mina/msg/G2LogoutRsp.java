/*
 * Wraps a logout response and reads the status and error code from its parsed data object; each is
 * 0 when absent.
 */
package com.lanrotor.cherryroam.mina.msg;

import com.alibaba.fastjson.JSONObject;

public class G2LogoutRsp extends G2Rsp {

	public static final int STATUS_ACCEPTED = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAILURE = 3;
	
	public G2LogoutRsp(JSONObject json) {
		super(json);
	}
	
	public int getStatus() {
		return getDataIntProperty("status");
	}
	
	public int getErrorCode() {
		return getDataIntProperty("errorCode");
	}

	@Override
	public String toString() {
		return "G2LogoutRsp [status=" + getStatus() + 
				", errorCode=" + getErrorCode() + "]";
	}
}
