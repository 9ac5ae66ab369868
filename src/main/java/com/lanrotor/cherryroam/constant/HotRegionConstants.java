/*
 * Lists the region remark strings that tag offers; only the global entry takes its value from
 * Constants.
 */
package com.lanrotor.cherryroam.constant;

public class HotRegionConstants {
    /**
     * Constants.GLOBAL_COUNTRIES is a compile-time constant, so this field equals "GLOBAL" and
     * changes whenever that constant changes.
     */
    public static final String OFFER_REMARK_GLOBAL = Constants.GLOBAL_COUNTRIES;
    public static final String OFFER_REMARK_ASIA = "ASIA";
    public static final String OFFER_REMARK_EUROPE = "EUROPE";
    public static final String OFFER_REMARK_USACANADA = "USACANADA";
    public static final String OFFER_REMARK_AUSTRALIA = "AUSTRALIA";
    public static final String OFFER_REMARK_JAPAN = "JAPAN";
    public static final String OFFER_REMARK_KOREA = "KOREA";
    public static final String OFFER_REMARK_MIDDLEEAST = "MIDDLEEAST";
    public static final String OFFER_REMARK_HONGKONG = "HONGKONG";
    public static final String OFFER_REMARK_MAINLANDCHINA = "MAINLANDCHINA";
    public static final String OFFER_REMARK_SOUTHAMERICA = "SOUTHAMERICA";
    /**
     * The stored value is "AFRICA", and that value is what any comparison sees.
     */
    public static final String OFFER_REMARK_AFRICAL = "AFRICA";
}
