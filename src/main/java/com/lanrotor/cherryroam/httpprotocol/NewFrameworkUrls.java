package com.lanrotor.cherryroam.httpprotocol;

import com.lanrotor.cherryroam.http.RequestHelper;

/**
 * Base addresses of the payment services and the enterprise (partner) code; SplashPage can set
 * them from its launch extras.
 */
public class NewFrameworkUrls {
    /**
     * Not final, so SplashPage can replace these; anything read before that gets the main server
     * address.
     */
    public static String PAYPAL_MAIN_URL = RequestHelper.MAIN_SERVER_IP;
    public static String UKELINK_PAYPAL_URL = RequestHelper.MAIN_SERVER_IP;
    public static String UKELINK_APIPAY_URL = RequestHelper.MAIN_SERVER_IP;
    public static String UKELINK_WEIXIN_URL = RequestHelper.MAIN_SERVER_IP;
    public static String UKELINK_UNION_URL = RequestHelper.MAIN_SERVER_IP;
    public static String ENTER_PRISE_CODE = "CHERRY";
    /**
     * Final and built once when the class loads, so it does not follow later changes to the fields
     * above.
     */
    public static final String URL_AGREEMENT = RequestHelper.MAIN_SERVER_IP + "/useragreement.html";
}
