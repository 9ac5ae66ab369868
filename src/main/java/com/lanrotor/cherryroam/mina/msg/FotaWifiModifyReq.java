/*
 * Builds the Wi-Fi change request: the shared FotaReq header, then the SSID and password as
 * NUL-terminated key=value text.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaWifiModifyReq extends FotaReq{
	private String SSID;
	private String PWD;
	public FotaWifiModifyReq(String ssid,String pwd){
		super();
		setCmd(FotaMsg.CMD_REQ_WIFI_MODIFY);
		SSID = ssid;
		PWD = pwd;
	}
	@Override
	public void write(IoBuffer buffer) {
		// Each part is written only when it is non-null, so a null leaves it out; for example
		// ("home", null) appends "SSID=home\0".
		super.write(buffer);
		StringBuilder builder = new StringBuilder();
		if(SSID!=null){
			builder.append("SSID=");
			builder.append(SSID);
			builder.append('\0');
		}
		if(PWD!=null){
			builder.append("PWD=");
			builder.append(PWD);
			builder.append('\0');
		}
		buffer.put(builder.toString().getBytes());
	}
}
