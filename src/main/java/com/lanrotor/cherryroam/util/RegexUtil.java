/*
 * Null-tolerant input checks: each returns false for null, and both patterns must match the whole
 * string, not just a part.
 */
package com.lanrotor.cherryroam.util;

import android.util.Patterns;

public class RegexUtil {

    public static boolean isEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    /**
     * 6 to 16 letters and digits (R.string.password_tip).
     */
    public static boolean isRegexPwd(String s) {
        return s != null && s.matches("[A-Za-z0-9]{6,16}");
    }
}
