/*
 * Defines the device port and the numeric command codes for two request/response exchanges, each
 * exchange tagged by its own service ID string.
 */
package com.lanrotor.cherryroam.constant;

public class DeviceContants {

	public static final int PORT = 8001;


	/**
	 * The FOTA command codes below run from 10000 to 10009 in request/response pairs, and each
	 * response is one above its request; for example, the version query 10000 is answered by
	 * 10001.
	 */
	public static final String FOTA_SID = "U1PRO_TE_6290_FOTA";
	/** Fota 查询版本请求命令值 */
	public static final int GET_VERSION_INFO_REQ_FOTA = 10000;
	/** Fota 查询版本应答命令值 */
	public static final int GET_VERSION_INFO_RES_FOTA = 10001;
	/** Fota FTP信息请求命令值 */
	public static final int PACK_UPLOADBEG_REQ_FOTA = 10002;
	/** Fota FTP信息应答命令值 */
	public static final int PACK_UPLOADBEG_RES_FOTA = 10003;
	/** Fota 发送进度请求命令值 */
	public static final int PACK_UPLOAD_DAT_REQ_FOTA = 10004;
	/** Fota 发送进度应答命令值 */
	public static final int PACK_UPLOAD_DAT_RES_FOTA = 10005;
	/** Fota 上传实现命令值 */
	public static final int PACK_UPLOAD_END_REQ_FOTA = 10006;
	/** Fota 更新开始应答命令值 */
	public static final int PACK_UPLOAD_END_RES_FOTA = 10007;
	/** Fota 更新进度请求命令值 */
	public static final int UPDATE_PROGRESS_REQ_FOTA = 10008;
	/** Fota 更新进度应答命令值 */
	public static final int UPDATE_PROGRESS_RES_FOTA = 10009;

	public static final String EFC_FSID = "U1PRO_TE_6290_EFS";
	
	/**
	 * The patch version pair follows the same rule, with request 90000 answered by response 90001.
	 */
	public static final String HUME_SID = "G1_TE_HAME";
	/**补丁查询版本请求命令值**/
	public static final int GET_VERSION_INFO_REQ_HUME = 90000;
	/**补丁查询版本应答命令值**/
	public static final int GET_VERSION_INFO_RES_HUME = 90001;
}
