package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Base response holding a single 4-byte status word; subclasses read their extra fields after it.
 */
public class FotaUpgradeRsp {
	private int STA;

	public int getSTA() {
		return STA;
	}

	public void setSTA(int sTA) {
		STA = sTA;
	}

	public FotaUpgradeRsp(IoBuffer buffer){
		if(buffer!=null){
			setSTA(parseInt(buffer));
		}
	}
	public boolean isSuccess(){
		return (100==STA);
	}
	/**
	 * Reads a 4-byte length prefix then that many bytes; returns null on short buffer or a length
	 * outside 0..remaining.
	 */
	public static String parseString(IoBuffer buffer){
        if(buffer!=null&&(buffer.remaining()>=4)){
        	int len = buffer.getInt();
        	if (len < 0 || len > buffer.remaining()) {
        		return null;
        	}
        	byte[] dst = new byte[len];
        	buffer.get(dst,0,len);
        	return new String(dst).trim();
        }
        return null;
	}
	/**
	 * Returns 0 when fewer than 4 bytes remain, so a truncated body reads as a non-success status.
	 */
	public static int parseInt(IoBuffer buffer){
		int sta = 0;
		if(buffer!=null&&buffer.remaining()>=4){
			sta =  buffer.getInt();
		}
		return sta;
	}
	/**
	 * Picks the response type by command; unknown commands still yield a base response. The buffer
	 * is freed here, so constructors must copy what they need.
	 */
	public static FotaUpgradeRsp getFactory(int cmd,byte[] body){
		FotaUpgradeRsp rsp = null;
		IoBuffer buffer = IoBuffer.wrap(body);
		switch (cmd) {
		case 10001:
		case 90001:
			rsp = new FotaGetVersionRsp(buffer);
			break;
		case 10003:
			rsp = new FotaPackUploadBegRsp(buffer);
			break;
		case 10005:
			rsp = new FotaPackUploadDatRsp(buffer);
			break;
		case 10007:
			rsp = new FotaPackUploadEndRsp(buffer);	
			break;
		case 10009:
			rsp = new FotaUpdateProgressRsp(buffer);
			break;
		case 90003:
			rsp = new FotaWifiModifyRsp(buffer);
		    break;	
		case 90005:
		    rsp = new FotaHaltDeviceRsp(buffer);
			break;
		case 90007:
			rsp = new FotaGetBatteryRsp(buffer);
		    break;
		case 90009:
			rsp = new FotaConnectedNumRsp(buffer);
			break;
		default:
			rsp = new FotaUpgradeRsp(buffer);
			break;
		}
		buffer.free();
		return rsp;
	}
}
