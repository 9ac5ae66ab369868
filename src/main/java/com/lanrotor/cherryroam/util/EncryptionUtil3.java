/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, under a key built from a
 * password; toHex and toByte turn the cipher bytes into hex text for storage and back. Both cipher
 * methods log any failure and return null instead of throwing.
 */
package com.lanrotor.cherryroam.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the saved login passwords; the cipher text is stored as hex.
 */
public class EncryptionUtil3 {
    private static final String CIPHER = "AES/ECB/PKCS5Padding";

    private static Cipher cipher(int mode, String password) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        // The key is the password's UTF-8 bytes cut or zero-padded to 16 bytes (AES-128), so
        // passwords that agree in their first 16 bytes give the same key; a fresh Cipher is made
        // per call, so no cipher state is shared.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(password.getBytes("UTF-8"), 16), "AES"));
        return cipher;
    }

    public static byte[] encrypt(String content, String password) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, password).doFinal(content.getBytes("UTF-8"));
        } catch (Exception e) {
            MLog.e("EncryptionUtil3", "encrypt: " + e);
            return null;
        }
    }

    /**
     * Returns null when the content was not encrypted with this password.
     */
    public static String decrypt(byte[] content, String password) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, password).doFinal(content), "UTF-8");
        } catch (Exception e) {
            MLog.e("EncryptionUtil3", "decrypt: " + e);
            return null;
        }
    }

    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // High nibble then low: e.g. byte -1 gives (b >> 4) & 0xf = 15 and b & 0xf = 15, so
            // "ff", upper-cased to "FF".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] toByte(String hex) {
        // Odd-length input drops its last character; a pair that is not hex throws
        // NumberFormatException, which is not caught here.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
