package com.lanrotor.cherryroam.util;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits (the password hash sent to the server).
 */
public class MD5Util {

    public static String GetMD5Code(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // toHex gives upper case, so this lowers it again. The result is always 32 characters
            // because the digest is 16 bytes.
            return EncryptionUtil3.toHex(digest).toLowerCase();
        } catch (Exception e) {
            // A null str also ends here, as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
