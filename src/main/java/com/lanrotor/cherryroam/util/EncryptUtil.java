package com.lanrotor.cherryroam.util;

/**
 * Same job as MD5Util; kept for BSSUtil.
 */
public class EncryptUtil {

    /**
     * Gives the same 32-digit lower-case hex as MD5Util.GetMD5Code.
     */
    public static String getMD5(String str) {
        return MD5Util.GetMD5Code(str);
    }
}
