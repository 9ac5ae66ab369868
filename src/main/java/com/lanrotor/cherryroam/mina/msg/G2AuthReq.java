/*
 * Auth request that holds the device IMEI in its data and sends the class's simple name as the
 * token.
 */
package com.lanrotor.cherryroam.mina.msg;

public class G2AuthReq extends G2Req {

	public G2AuthReq(String imei) {
		super(FotaMsg.G2_REQ_AUTH, G2AuthReq.class.getSimpleName());
		putDataField("deviceImei", imei);
	}

}
