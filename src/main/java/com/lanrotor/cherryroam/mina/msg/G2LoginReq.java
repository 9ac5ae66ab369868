/*
 * Login request that carries account name, password and country code in its data, sent with the
 * given token.
 */
package com.lanrotor.cherryroam.mina.msg;

public class G2LoginReq extends G2Req {

	public G2LoginReq(String userName, String password, String cc, String token) {
		super(FotaMsg.G2_REQ_LOGIN, token);
		putDataField("accountName", userName);
		putDataField("password", password);
		putDataField("countryCode", cc);
	}
}
