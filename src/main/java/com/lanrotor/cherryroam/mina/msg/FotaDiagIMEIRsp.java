/*
 * Second-IMEI reply whose getIMEI returns the base data field, which is set through setData.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaDiagIMEIRsp extends FotaDiagRsp {

	public FotaDiagIMEIRsp(String data) {
		super();
	}

	public String getIMEI() {
		return getData();
	}

}
