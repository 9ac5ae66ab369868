/*
 * Device-info request with an empty data object and the class's simple name as the token.
 */
package com.lanrotor.cherryroam.mina.msg;

public class G2DeviceInfoReq extends G2Req {

	public G2DeviceInfoReq() {
		super(FotaMsg.G2_REQ_DEVICE_INFO, G2DeviceInfoReq.class.getSimpleName());
	}

}
