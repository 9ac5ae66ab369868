/*
 * Rewrites four region names into fuller display forms. There is one method each for simplified
 * Chinese, English and traditional Chinese names, and any name that is not matched comes back
 * unchanged.
 */
package com.lanrotor.cherryroam.util;

public class ChinaUtil {
    public static String updateChinaCN(String region_name) {
        // The match is exact and case-sensitive. A null argument throws NullPointerException,
        // because equals is called on it.
        if (region_name.equals("中国"))
            region_name = "中国内地";
        else if (region_name.equals("香港"))
            region_name = "中国香港";
        else if (region_name.equals("澳门"))
            region_name = "中国澳门";
        else if (region_name.equals("台湾"))
            region_name = "中国台湾";
        return region_name;
    }

    public static String updateChinaEN(String region_name) {
        // This variant ignores case, so "china" and "CHINA" both become "Mainland China". The
        // casing of the output differs per entry, for example "MACAO(CHINA)".
        if (region_name.equalsIgnoreCase("CHINA"))
            region_name = "Mainland China";
        else if (region_name.equalsIgnoreCase("Hong Kong"))
            region_name = "Hong Kong(China)";
        else if (region_name.equalsIgnoreCase("MACAO"))
            region_name = "MACAO(CHINA)";
        else if (region_name.equalsIgnoreCase("TAIWAN"))
            region_name = "TAIWAN(CHINA)";
        return region_name;
    }

    public static String updateChinaTW(String region_name) {
        // Only traditional spellings match here, so a simplified "台湾" passes through unchanged.
        if (region_name.equals("中國"))
            region_name = "中國内地";
        else if (region_name.equals("香港"))
            region_name = "中國香港";
        else if (region_name.equals("澳門"))
            region_name = "中國澳門";
        else if (region_name.equals("臺灣"))
            region_name = "中國臺灣";
        return region_name;
    }
}
