/*
 * Logout request that carries only the token and an empty data object.
 */
package com.lanrotor.cherryroam.mina.msg;

public class G2LogoutReq extends G2Req {

	public G2LogoutReq(String token) {
		super(FotaMsg.G2_REQ_LOGOUT, token);
	}
}
