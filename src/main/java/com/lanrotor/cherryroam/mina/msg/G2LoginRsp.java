/*
 * Wraps a login response and exposes the status and error code from its parsed data object.
 */
package com.lanrotor.cherryroam.mina.msg;

import com.alibaba.fastjson.JSONObject;

public class G2LoginRsp extends G2Rsp {

	/**
	 * getErrorCode returns 0 when the field is missing, and 0 is not one of these codes.
	 */
	public static final int ERROR_CODE_USERNAME_ERR = 1;
	public static final int ERROR_CODE_PASSWD_ERR = 2;
	public static final int ERROR_CODE_ACCOUNT_OWE_FEE_ERR = 7;
	public static final int ERROR_CODE_UNKOWN_ERR = 13;
	
	public static final int STATUS_ACCEPTED = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAILURE = 3;
	
	public G2LoginRsp(JSONObject json) {
		super(json);
	}
	
	public int getStatus() {
		return getDataIntProperty("status");
	}
	
	public int getErrorCode() {
		return getDataIntProperty("errorCode");
	}

	/**
	 * Includes the whole raw JSON, so fields without getters still appear in the string.
	 */
	@Override
	public String toString() {
		return "G2LoginRsp [status=" + getStatus() + 
				", errorCode=" + getErrorCode() +
				", json="+json.toString()+"]";
	}
}
