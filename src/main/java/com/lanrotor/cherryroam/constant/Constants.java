/*
 * Holds app-wide string keys, paths, limits and a few mutable static settings, all read through
 * the class name. The storage paths are built once, when the class first loads: EXTERNAL_DIR comes
 * from Utils.getExternalStoragePath(), and IMAGES_DIR and FILES_DIR are built from it, giving
 * <storage>/<APP_NAME>/cache/images and <storage>/<APP_NAME>/cache/files.
 */
package com.lanrotor.cherryroam.constant;

import com.lanrotor.cherryroam.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Constants {

    public static final String APP_NAME = "GlocalMe";
    public static String EXTERNAL_DIR = Utils.getExternalStoragePath() + File.separator + APP_NAME;
    /**
     * CACHE is a compile-time constant, so it is inlined here even though it is declared further
     * down. Reassigning EXTERNAL_DIR later updates neither this field nor FILES_DIR.
     */
    public static String IMAGES_DIR = EXTERNAL_DIR + File.separator + Constants.CACHE + File.separator + "images";
    public static String FILES_DIR = EXTERNAL_DIR + File.separator + Constants.CACHE + File.separator + "files";

    /**数据库名称**/
    public static final String DB_NAME = "MMC";
    /**数据库路径**/
    public static final String DB_PATH = "/data/data/com.lanrotor.cherryroam/databases/";
    public static final String SMS_Reciver= "com.lanrotor.cherryroam.sms_reciver";
    public static final String MAIL_TYPE = "EMAIL";
    public static final String Phone_TYPE = "PHONE";
    public static final int MAX_USE_MONEY=10;

    /**
     * Like DB_PATH, this absolute path ends with a separator, so a file name can be appended
     * directly.
     */
    public final static String SYS_CACHE_PATH = "/data/data/com.lanrotor.cherryroam/caches/";

    public final static String CACHE = "cache";
    public static final String GLOBAL_COUNTRIES = "GLOBAL";
    public static final String MULTI_COUNTRIES = "MULTI_COUNTRIES";
    public static final String MULTI_COUNTRIES_SELECT = "MULTI_COUNTRIES_SELECT";
    public static final String APP_SID = "APP_FOR_CHERRY";
    public static final String WEIXIN_PAY_CHECK_PAY = "WEIXIN_PAY_CHECK_PAY";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WEB_FUCATION_FORGETPASSWORD = "forgetPassword";
    public static final String WEB_FUCATION_ACTIVITE = "activite";
    public static boolean IS_REGISTER_ONLY_ACTIVITE = false;
    public static String gateWay;

    //for the shop_country_list
    public static final String INTENT_EXTRA_SHOP_COUNTRY_NAME = "SHOP_COUNTRY_NAME";
    public static final String INTENT_EXTRA_SHOP_COUNTRY_NAMES = "SHOP_COUNTRY_NAMES";
    public static final String INTENT_EXTRA_SHOP_ISO2 = "SHOP_ISO2";
    public static final String INTENT_EXTRA_SHOP_ISO2S = "SHOP_ISO2S";
    public static final String INTENT_EXTRA_SHOP_REGIN_REMARK = "INTENT_EXTRA_SHOP_REGIN_REMARK";
    public static final String INTENT_EXTRA_SHOP_TYPE_REGION = "INTENT_EXTRA_SHOP_TYPE_REGION";
    public static final String INTENT_EXTRA_SHOP_TYPE = "INTENT_EXTRA_SHOP_TYPE";
    public static final String INTENT_EXTRA_SUB_TAB = "SUB_TAB";
    /**
     * This is the same number, 8001, as DeviceContants.PORT, but the two are separate constants,
     * so changing one leaves the other as it was.
     */
    public static final int DEVICE_PORT = 8001;
    /**
     * Both rates start at 0 and are not final, so they read 0 until something assigns them at run
     * time.
     */
    public static double RATE_CHINA = 0;
    public static double RATE_NOT_CHINA = 0;
    public static Map<String, Double> rateTable = new HashMap<>();
}
