/*
 * Decodes binary FOTA responses. getFactory wraps a body in an IoBuffer, picks a response class by
 * command code and lets that class's constructor read fields from the buffer, then frees the
 * buffer. The base class reads one leading status int, and the static helpers read length-prefixed
 * strings and plain ints for the subclasses.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaUpgradeRsp {
	private int STA;

	public int getSTA() {
		return STA;
	}

	public void setSTA(int sTA) {
		STA = sTA;
	}

	/**
	 * A null buffer leaves STA at 0, so isSuccess then returns false.
	 */
	public FotaUpgradeRsp(IoBuffer buffer){
		if(buffer!=null){
			setSTA(parseInt(buffer));
		}
	}
	public boolean isSuccess(){
		return (100==STA);
	}
	/**
	 * Reads a 4-byte length, then that many bytes. It returns null when fewer than 4 bytes remain,
	 * or when the length is negative or larger than what is left; in that case the length itself
	 * has already been consumed.
	 */
	public static String parseString(IoBuffer buffer){
        if(buffer!=null&&(buffer.remaining()>=4)){
        	int len = buffer.getInt();
        	if (len < 0 || len > buffer.remaining()) {
        		return null;
        	}
        	byte[] dst = new byte[len];
        	buffer.get(dst,0,len);
        	// Decodes with the platform default charset, and trim also strips any trailing NUL or
        	// other control characters.
        	return new String(dst).trim();
        }
        return null;
	}
	/**
	 * Gives 0 instead of throwing when fewer than 4 bytes remain, so a short body reads as status
	 * 0.
	 */
	public static int parseInt(IoBuffer buffer){
		int sta = 0;
		if(buffer!=null&&buffer.remaining()>=4){
			sta =  buffer.getInt();
		}
		return sta;
	}
	public static FotaUpgradeRsp getFactory(int cmd,byte[] body){
		FotaUpgradeRsp rsp = null;
		IoBuffer buffer = IoBuffer.wrap(body);
		switch (cmd) {
		case FotaMsg.CMD_RSP_GET_VERSION_INFO_FOTA:
		case FotaMsg.CMD_RSP_GET_VERSION_INFO_HUME:
			rsp = new FotaGetVersionRsp(buffer);
			break;
		case FotaMsg.CMD_RSP_PACK_UPLOAD_BEG:
			rsp = new FotaPackUploadBegRsp(buffer);
			break;
		case FotaMsg.CMD_RSP_PACK_UPLOAD_DAT:
			rsp = new FotaPackUploadDatRsp(buffer);
			break;
		case FotaMsg.CMD_RSP_PACK_UPLOAD_END:
			rsp = new FotaPackUploadEndRsp(buffer);	
			break;
		case FotaMsg.CMD_RSP_UPDATE_PROGRESS:
			rsp = new FotaUpdateProgressRsp(buffer);
			break;
		case FotaMsg.CMD_RSP_WIFI_MODIFY:
			rsp = new FotaWifiModifyRsp(buffer);
		    break;	
		case FotaMsg.CMD_RSP_HALT_DEVICE:
		    rsp = new FotaHaltDeviceRsp(buffer);
			break;
		case FotaMsg.CMD_RSP_GET_BATTERY:
			rsp = new FotaGetBatteryRsp(buffer);
		    break;
		case FotaMsg.CMD_RSP_CONNECTED_NUM:
			rsp = new FotaConnectedNumRsp(buffer);
			break;
		default:
			rsp = new FotaUpgradeRsp(buffer);
			break;
		}
		// The buffer is freed right after construction, so each response must copy out everything
		// it needs inside its constructor.
		buffer.free();
		return rsp;
	}
}
