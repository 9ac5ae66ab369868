package com.lanrotor.cherryroam.mina.msg;

/**
 * Server <=> Client
 */
public class FotaMsg {

    /**
     * request get version information.
     */
    public static final int CMD_REQ_GET_VERSION_INFO_HUME = 0x15F90;

    /**
     * response get version information.
     */
    public static final int CMD_RSP_GET_VERSION_INFO_HUME = 0x15F91;

    /**
     * request wifi modify.
     */
    public static final int CMD_REQ_WIFI_MODIFY = 0x15F92;

    /**
     * response wifi modify.
     */
    public static final int CMD_RSP_WIFI_MODIFY = 0x15F93;

    /**
     * request halt device.
     */
    public static final int CMD_REQ_HALT_DEVICE = 0x15F94;

    /**
     * response halt device.
     */
    public static final int CMD_RSP_HALT_DEVICE = 0x15F95;

    /**
     * request get battery.
     */
    public static final int CMD_REQ_GET_BATTERY = 0x15F96;

    /**
     * response get battery.
     */
    public static final int CMD_RSP_GET_BATTERY = 0x15F97;

    /**
     * request connected number.
     */
    public static final int CMD_REQ_CONNECTED_NUM = 0x15F98;

    /**
     * response connected number.
     */
    public static final int CMD_RSP_CONNECTED_NUM = 0x15F99;

    /**
     * request get version information.
     */
    public static final int CMD_REQ_GET_VERSION_INFO_FOTA = 0x2710;

    /**
     * response get version information.
     */
    public static final int CMD_RSP_GET_VERSION_INFO_FOTA = 0x2711;

    /**
     * request upload device package begin.
     */
    public static final int CMD_REQ_PACK_UPLOAD_BEG = 0x2712;

    /**
     * response upload device package begin.
     */
    public static final int CMD_RSP_PACK_UPLOAD_BEG = 0x2713;

    /**
     * request upload device package data.
     */
    public static final int CMD_REQ_PACK_UPLOAD_DAT = 0x2714;

    /**
     * response upload device package data.
     */
    public static final int CMD_RSP_PACK_UPLOAD_DAT = 0x2715;

    /**
     * request upload device package end.
     */
    public static final int CMD_REQ_PACK_UPLOAD_END = 0x2716;

    /**
     * response upload device package end.
     */
    public static final int CMD_RSP_PACK_UPLOAD_END = 0x2717;

    /**
     * request update device progress.
     */
    public static final int CMD_REQ_UPDATE_PROGRESS = 0x2718;

    /**
     * response update device progress.
     */
    public static final int CMD_RSP_UPDATE_PROGRESS = 0x2719;

    /**
     * request device detail status.
     */
    public static final int CMD_REQ_DEVICE_STATUS = 0x520E;

    /**
     * request location info.
     */
    public static final int CMD_REQ_LOCATION_INFO = 0x520D;

    /**
     * request service status.
     */
    public static final int CMD_REQ_SERVICE_STATUS = 0x520F;

    /**
     * request network status.
     */
    public static final int CMD_REQ_NETWORK_STATUS = 0x5210;

    /**
     * request second imei.
     */
    public static final int CMD_REQ_SECOND_IMEI = 0x5400;

    /**
     * 是否诊断命令.
     */
    public static boolean isDiagnosis(int cmd) {
        // Diagnosis is recognised by a single code that is not among the request constants here.
        return 0x520C == cmd;
    }

    /**
     * 是否在线升级处理命令.
     */
    public static boolean isUpgrade(int cmd) {
        // Upgrade replies are the odd response codes of the upload, progress and both version
        // commands.
        return CMD_RSP_PACK_UPLOAD_BEG == cmd || CMD_RSP_PACK_UPLOAD_DAT == cmd || CMD_RSP_PACK_UPLOAD_END == cmd
                || CMD_RSP_UPDATE_PROGRESS == cmd || CMD_RSP_GET_VERSION_INFO_FOTA == cmd
                || CMD_RSP_GET_VERSION_INFO_HUME == cmd;
    }

    /**
     * 是否其他查询处理命令.
     */
    public static boolean isOtherQuery(int cmd) {
        // Halt, battery, connected count and wifi modify replies form the other query group; no
        // code belongs to two groups.
        return CMD_RSP_HALT_DEVICE == cmd || CMD_RSP_GET_BATTERY == cmd || CMD_RSP_CONNECTED_NUM == cmd
                || CMD_RSP_WIFI_MODIFY == cmd;
    }

    /**
     * Services Identifier (SID).
     */
    public static final String SID_HUME = "G1_TE_HAME";

    /**
     * Services Identifier (SID).
     */
    public static final String SID_FOTA = "U1PRO_TE_6290_FOTA";

    /**
     * File system identifier (FSID).
     */
    public static final String EFC_FSID = "U1PRO_TE_6290_EFS";

    /**
     * Default port.
     */
    public final static int PORT = 8001;
    /**
     * G2 port.
     */
    public final static int PORT_G2 = 8012;

    /**
     * G2 login.
     */
    public static final int G2_REQ_LOGIN = 0x05;

    /**
     * G2 login reply.
     */
    public static final int G2_RSP_LOGIN = 0x06;

    /**
     * G2 logout.
     */
    public static final int G2_REQ_LOGOUT = 0x07;

    /**
     * G2 logout reply.
     */
    public static final int G2_RSP_LOGOUT = 0x08;

    /**
     * G2 authorization.
     */
    public static final int G2_REQ_AUTH = 0x03;

    /**
     * G2 authorization reply.
     */
    public static final int G2_RSP_AUTH = 0x04;

    /**
     * Request and reply codes pair up, with the reply one above the request.
     */
    public static final int G2_REQ_DEVICE_INFO = 0x01;

    public static final int G2_RSP_DEVICE_INFO = 0x02;
}
