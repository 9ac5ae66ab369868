/*
 * Gathers the app's server calls into static methods that share two mutable base addresses:
 * DEFAULT_BASE_SERVER for account, package, top-up, address and shop calls, and DEFAULT_UPDATE_IP
 * for config, version and FOTA checks. Each request method joins a path onto a base when it is
 * called, fills a HashMap or RequestParams (usually adding the device locale), and hands it to
 * HttpClientUtil.get or post. It returns the loopj RequestHandle, and the reply arrives through
 * the caller's AsyncHttpResponseHandler. The payment helpers build and return URL strings instead
 * of sending anything. setBaseServerIP and setUpdateServerIP must run before the calls they should
 * redirect, because the address is read fresh on every call.
 */
package com.lanrotor.cherryroam.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lanrotor.cherryroam.model.InformationBean;
import com.lanrotor.cherryroam.util.BSSUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * desc:   网络请求的统一管理类
 */
public class RequestHelper {

    /**
     * Starting value of DEFAULT_BASE_SERVER. Being final, it keeps the original address after
     * setBaseServerIP changes the active base, so it can be used to switch back.
     */
    public static final String MAIN_SERVER_IP = "https://s.travelsim.example";//主服务器地址
    public static final String MAIN_UPDATE_IP = "https://app.upgradehub.example/upgrade";//升级服务器地址
    /**
     * Private, so setUpdateServerIP is its only writer outside this line. Read by getConfigUpdate,
     * checkVersion, getVersionDesc and getFotaCrc each time they build a URL.
     */
    private static String DEFAULT_UPDATE_IP = MAIN_UPDATE_IP;//默认升级服务器地址
    /**
     * Public and non-final, so other classes can read or assign it directly as well as through
     * setBaseServerIP. Every method that starts from DEFAULT_BASE_SERVER picks up the new value on
     * its next call.
     */
    public static String DEFAULT_BASE_SERVER = MAIN_SERVER_IP;//默认业务服务器地址

    /**
     * One static slot shared by all callers, so the most recent setContext call replaces any
     * earlier Context.
     */
    private static Context mContext;

    /**
     * Private and not reassigned anywhere in this class. The registersource and dealtype values
     * sent by login, register, getAllPackageList, sendActivationMail and forgetPassword, and
     * appended to the PayPal URLs, are therefore these initial values.
     */
    private static String REGISTE_RSOURCE = "";      // 注册来源
    private static String DEALTYPE = "";        // 交易类型

    public static void setContext(Context context) {
        RequestHelper.mContext = context;
    }

    public static void setUpdateServerIP(String url){
        // Takes effect only for later calls, because each method reads the field while it builds
        // its URL. Pass the address without a trailing slash, since each path joined onto it
        // already starts with '/'.
        DEFAULT_UPDATE_IP = url;
    }

    public static void setBaseServerIP(String url){
        // Same rule as the update setter: requests already built keep the old host, and the
        // address needs no trailing slash because every appended path begins with '/'.
        DEFAULT_BASE_SERVER = url;
    }

    //获取设备限制信息
    public static RequestHandle getDeviceLimited(String country, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Sent as POST although it only looks data up. Locale.toString gives forms such as "zh_CN"
        // for Simplified Chinese in China or "en_US" for US English.
        String url = DEFAULT_BASE_SERVER + "/m_account/getLimited";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        params.put("country", country);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //获取已购套餐
    public static RequestHandle getMyPackageList(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Only the locale is sent. The server must tell whose packages to return from something
        // other than these parameters.
        String url = DEFAULT_BASE_SERVER + "/m_account/getmypackage";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取已购电信套餐
    public static RequestHandle getTelecomMyPackageList(int status, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_pdtsale/getMySaleList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        // The int status is sent as text, e.g. 1 becomes "1". Every numeric parameter in this
        // class is stringified this way except total_fee in getWeiXinPayInfo.
        params.put("status", String.valueOf(status));
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }


    //获取电信套餐
    public static RequestHandle getTelecomPackageList(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Lists telecom sale products. Unlike getAllPackageList, it sends neither a country nor
        // the registersource and dealtype values.
        String url = DEFAULT_BASE_SERVER + "/m_pdtsale/getSaleList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取全部套餐
    public static RequestHandle getAllPackageList(String country, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_package/getallpackage";
        HashMap<String, Object> params = new HashMap<>();
        // The country argument goes under the key "iso2", the same key getInUsePackage and
        // getRateForLocation use.
        params.put("iso2", country);
        params.put("locale", Locale.getDefault().toString());
        params.put("registersource",REGISTE_RSOURCE);
        params.put("dealtype",DEALTYPE);
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //登录请求
    public static RequestHandle login(String code, String pwd, String registtype, String countryCode, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Login sends no locale, unlike register and forgetPassword, but it does carry
        // registersource and dealtype.
        String url = DEFAULT_BASE_SERVER + "/m_user/dologin";
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("registtype", registtype);
        params.put("countrycode", countryCode);
        params.put("registersource",REGISTE_RSOURCE);
        params.put("dealtype",DEALTYPE);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //退出登录
    public static RequestHandle logout(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Logout is a GET that carries only the locale.
        String url = DEFAULT_BASE_SERVER + "/m_user/dologout";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //注册
    public static RequestHandle register(String code, String pwd, String registtype, String smsverificationcode, String countryCode, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // The code, password and registtype keys match login, and smsverificationcode is the value
        // the user received after calling smsverificationcode with the same code.
        String url = DEFAULT_BASE_SERVER + "/m_user/doregister";
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("registtype", registtype);
        params.put("smsverificationcode", smsverificationcode);
        params.put("locale", Locale.getDefault().toString());
        params.put("countrycode", countryCode);
        params.put("registersource",REGISTE_RSOURCE);
        params.put("dealtype",DEALTYPE);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //更新个人信息
    public static RequestHandle updatePersionInfo(InformationBean informationBean, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_user/updatepersonaldetails";
        HashMap<String, Object> params = new HashMap<>();
        // A null bean is not rejected: the request still goes out with an empty map, so the server
        // receives no fields to update.
        if (informationBean != null) {
            // Bean getters map to server keys whose names differ: getPhone goes to "callPhone",
            // getPassport to "identification", getStreetAddress to "address" and getIso2 to
            // "homecountry".
            params.put("firstname", informationBean.getFirstName());
            params.put("lastname", informationBean.getLastName());
            params.put("callPhone", informationBean.getPhone());
            params.put("identification", informationBean.getPassport());
            params.put("address", informationBean.getStreetAddress());
            params.put("homecity", informationBean.getCity());
            params.put("zipcode", informationBean.getZipCode());
            params.put("province", informationBean.getProvince());
            params.put("homecountry", informationBean.getIso2());
            params.put("gender", informationBean.getGender());
            params.put("countryCode", informationBean.getCountryCode());
            params.put("email", informationBean.getEmail());
            params.put("registtype", informationBean.getRegisttype());
        }
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //更新密码
    public static RequestHandle updatePassword(String oldPwd, String newPwd, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_user/doupdatepassword";
        HashMap<String, Object> params = new HashMap<>();
        // The new password uses "pwd", the key login and register use for the password, while the
        // current one goes under "oldpwd".
        params.put("oldpwd", oldPwd);
        params.put("pwd", newPwd);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //重新发送邮件
    public static RequestHandle sendActivationMail(String code, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_user/sendactivationmail";
        HashMap<String, Object> params = new HashMap<>();
        // Resends the activation mail for the account identified by code, in the device locale,
        // with the registration source fields.
        params.put("code", code);
        params.put("locale", Locale.getDefault().toString());
        params.put("registersource",REGISTE_RSOURCE);
        params.put("dealtype",DEALTYPE);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //发送忘记密码邮件
    public static RequestHandle forgetPassword(final String email, String registtype, String countryCode, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_user/forgetpassword";
        HashMap<String, Object> params = new HashMap<>();
        // The email address is sent under the key "code", the same key login uses for the account
        // identifier.
        params.put("code", email);
        params.put("registtype", registtype);
        params.put("countrycode", countryCode);
        // The same locale string is sent twice, as "language" and as "locale".
        params.put("language", Locale.getDefault().toString());
        params.put("locale", Locale.getDefault().toString());
        params.put("registersource",REGISTE_RSOURCE);
        params.put("dealtype",DEALTYPE);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //获取我的账户信息
    public static RequestHandle getMyAccount(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_user/loaduseraccount";
        // An empty RequestParams is passed instead of a HashMap, so Java's overload resolution
        // picks the HttpClientUtil.get variant that takes RequestParams.
        RequestParams params = new RequestParams();
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取个人信息
    public static RequestHandle getPersionInfo(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_user/loadusermessage";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取有套餐的国家列表
    public static RequestHandle getCountryList(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Lists the countries that have packages, from the package module. getCoverCountryList
        // reads covered countries from the utils module instead.
        String url = DEFAULT_BASE_SERVER + "/m_package/findallcountrys";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取有覆盖的国家列表
    public static RequestHandle getCoverCountryList(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_utils/loadallcountries";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取国家当前套餐
    public static RequestHandle getInUsePackage(String country, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_account/getinusepackage";
        HashMap<String, Object> params = new HashMap<>();
        // Looks up the package in use for one country, keyed by its ISO code under "iso2".
        params.put("iso2", country);
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //根据iso2查询资费标准
    public static RequestHandle getRateForLocation(String iso2, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Rates are looked up by the caller's iso2 value, with the locale sent alongside.
        String url = DEFAULT_BASE_SERVER + "/m_rate/getrate";
        HashMap<String, Object> params = new HashMap<>();
        params.put("iso2", iso2);
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取充值列表
    public static RequestHandle getTopupCfgList(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_topup/gettopupcfg";
        // Empty RequestParams, like getMyAccount, so only the URL selects the data returned.
        RequestParams params = new RequestParams();
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取充值限制
    public static RequestHandle getTopupLimits(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_topup/gettopuplimits";
        RequestParams params = new RequestParams();
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取我的充值列表
    public static RequestHandle getMyTopupList(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_topup/getmytopup";
        RequestParams params = new RequestParams();
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取充值记录
    public static RequestHandle getAccountDetails(int page, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_topup/getaccountdetails";
        HashMap<String, Object> params = new HashMap<>();
        params.put("currpage", String.valueOf(page));
        // The page size is fixed at 20, so page 3 sends currpage "3" and rows "20".
        // getTrafficHistory sends no rows key at all.
        params.put("rows", String.valueOf(20));
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取流量详单
    public static RequestHandle getTrafficHistory(final String startDate, final String endDate, int page, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_account/getflowhistory";
        HashMap<String, Object> params = new HashMap<>();
        // The start and end dates are forwarded as the caller's strings without parsing, so their
        // format is whatever the caller produced. The call is a POST, unlike getAccountDetails.
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("currpage", String.valueOf(page));
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //充值请求
    public static RequestHandle topupWithCard(String cardNumber, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_topup/topupcard";
        HashMap<String, Object> params = new HashMap<>();
        // The voucher number is the only parameter. It travels by GET under the key
        // "vouchernumber".
        params.put("vouchernumber", cardNumber);
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //配置升级
    public static RequestHandle getConfigUpdate(String sid, String cfg, String did, String flg, String usr, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // The update server uses upper-case parameter keys. The same SID/DID/FLG/USR set appears
        // in checkVersion and getVersionDesc.
        String url = DEFAULT_UPDATE_IP + "/ConfigUpdate";
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", sid);
        params.put("CFG", cfg);
        params.put("DID", did);
        params.put("FLG", flg);
        params.put("USR", usr);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //app 升级
    public static RequestHandle checkVersion(String sid, String app_version, String app_id, String did, String did_type, String flg, String usr, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_UPDATE_IP + "/VersionCheck";
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", sid);
        params.put("VER", app_version);
        // The app_id argument is sent under "CFG" and did_type under "REG", so keys and parameter
        // names do not match one to one.
        params.put("CFG", app_id);
        params.put("DID", did);
        params.put("REG", did_type);
        params.put("FLG", flg);
        params.put("USR", usr);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //获取版本描述
    public static RequestHandle getVersionDesc(String sid, String version, String did, String did_type, String flg, String usr, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Like checkVersion but without CFG. The version to describe goes under "VER".
        String url = DEFAULT_UPDATE_IP + "/VersionDescribe";
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", sid);
        params.put("VER", version);
        params.put("DID", did);
        params.put("REG", did_type);
        params.put("FLG", flg);
        params.put("USR", usr);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //删除套餐
    public static RequestHandle cancelPackage(int packageAccoutId, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // The id becomes part of the path rather than a parameter, e.g. 42 gives
        // ".../m_account/cancelPackage/42". The RequestParams stays empty.
        String url = DEFAULT_BASE_SERVER + "/m_account/cancelPackage/" + packageAccoutId;
        RequestParams params = new RequestParams();
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //转移套餐
    public static RequestHandle trasferPackage(String userName, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_account/userpackagetransfer";
        HashMap<String, Object> params = new HashMap<>();
        // The user named here is sent as "username"; the server decides which package moves.
        params.put("username", userName);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //绑定设备
    public static RequestHandle bindTerminal(String imei, String pwd, int flag, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_account/bindTerminal";
        HashMap<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("password", pwd);
        params.put("flag", String.valueOf(flag));
        // flag is stringified from the int argument. "source" is always the fixed value "2",
        // whatever the caller passes.
        params.put("source", "2");
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //解绑设备
    public static RequestHandle unbindTerminal(int terminalId, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_account/removeterminal";
        HashMap<String, Object> params = new HashMap<>();
        // The terminal id is sent under the key "flag", the same key bindTerminal uses for its
        // flag argument.
        params.put("flag", String.valueOf(terminalId));
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //升级 Fota
    public static RequestHandle getFotaCrc(final String appId, String oldVersion, String newVersion, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // appId is sent as "SID", and the two versions as "VER1" (old) and "VER2" (new). The
        // request goes to the update server, not the business server.
        String url = DEFAULT_UPDATE_IP + "/GetFotaCrc";
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", appId);
        params.put("VER1", oldVersion);
        params.put("VER2", newVersion);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //预览订单
    public static RequestHandle getOrderInfo(String id, String type, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = "";
        // The equals checks are made on the literals, so a null type does not throw. Null or any
        // value other than "package" and "salesproduct" falls to the top-up endpoint.
        if ("package".equals(type)) {
            url = DEFAULT_BASE_SERVER + "/m_package/orderconfirm";
        } else if ("salesproduct".equals(type)) {
            url = DEFAULT_BASE_SERVER + "/m_pdtsale/orderconfirm";
        } else {
            url = DEFAULT_BASE_SERVER + "/m_topup/orderconfirm";
        }
        HashMap<String, Object> params = new HashMap<>();
        // Only sales products send the id under "productid". Packages and top-ups use "id". type
        // is sent unchanged in every case, even when null.
        if ("salesproduct".equals(type)) {
            params.put("productid", id);
        } else {
            params.put("id", id);
        }
        params.put("type", type);
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //查询绑定的设备信息
    public static RequestHandle getBindTerminalInfo(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_account/selectbind";
        // No parameters are sent; the bound-device lookup relies on the URL alone.
        RequestParams params = new RequestParams();
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //Paypal预付款
    public static String getPayUrlByPaypal(String type, String id, String invoice, String uuid, boolean isBalancePay) {
        // Returns a URL string rather than sending a request, and the values are appended without
        // URL encoding. Callers must pass ids and invoices that need no escaping.
        String goToUrl = "";
        if ("package".equals(type)) {
            // For example, type "package", id "7", invoice "A100" and isBalancePay true give
            // "…/package/gotoPayment?packageid=7&invoice=A100&item_name=PACKAGE&accountpayment=true&payMethod=Paypal",
            // followed by the registersource and dealtype pairs.
            goToUrl = DEFAULT_BASE_SERVER + "/package/gotoPayment?packageid=" + id + "&invoice=" + invoice + "&item_name=PACKAGE" + "&accountpayment=" + (isBalancePay ? "true" : "false") + "&payMethod=Paypal"+"&registersource="+REGISTE_RSOURCE+"&dealtype="+DEALTYPE;
        } else if ("salesproduct".equals(type)) {
            // Sales products use the m_pdtsale module with productid and a numeric payMethod code
            // instead of the word used by the other branches.
            goToUrl = DEFAULT_BASE_SERVER + "/m_pdtsale/gotoPayment?productid=" + id + "&invoice=" + invoice + "&item_name=PACKAGE" + "&accountpayment=" + (isBalancePay ? "true" : "false") + "&payMethod=1"+"&registersource="+REGISTE_RSOURCE+"&dealtype="+DEALTYPE;
        } else if ("product".equals(type)) {
            // Only the product branch appends the locale. It also carries no id, because the
            // invoice alone identifies the shop order.
            goToUrl = DEFAULT_BASE_SERVER + "/m_product/gotopayment?invoice=" + invoice + "&item_name=Product"
                    + "&accountpayment=" + (isBalancePay ? "true" : "false") + "&payMethod=Paypal&locale=" + Locale.getDefault().toString()+"&registersource="+REGISTE_RSOURCE+"&dealtype="+DEALTYPE;
        } else {
            // The fallback branch covers null and any unlisted type. It is the only one that uses
            // uuid, and it sends no accountpayment flag.
            goToUrl = DEFAULT_BASE_SERVER + "/recharge/gotoPayment?cfg_itemid=" + id + "&invoice=" + invoice + "&uuid=" + uuid + "&payMethod=Paypal"+"&registersource="+REGISTE_RSOURCE+"&dealtype="+DEALTYPE;
        }
        // The finished URL is written both to standard output and to logcat under the method's
        // name before it is returned.
        System.out.println("getPayUrlByPaypal()-url:" + goToUrl);
        Log.i("getPayUrlByPaypal()", goToUrl);
        return goToUrl;
    }

    //微信支付预下单
    public static RequestHandle getWeiXinPayInfo(String paymentUrl, String orderType, String body, String invoice, int totalfee, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // The host comes from the caller's paymentUrl, not from either base field, so the setters
        // do not redirect this call.
        String url = paymentUrl + "/weixin/unifiedOrder";
        // A single stream number is generated and used both as streamNo and as the input to
        // createSign. Generating it twice would pair the token with a number the server never
        // receives.
        String streamNo = BSSUtil.getStreamNo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("streamNo", streamNo);
        params.put("accessChannel", "APP_TELECOM");
        params.put("accessToken", BSSUtil.createSign(streamNo));
        params.put("businessChannel", "APP_TELECOM");
        params.put("body", body);
        params.put("out_trade_no", invoice);
        // total_fee is stored as a boxed Integer instead of a String, unlike every other number in
        // this class.
        params.put("total_fee", totalfee);
        // A non-null orderType is upper-cased, e.g. "package" becomes "PACKAGE". Null is stored as
        // null, because calling toUpperCase on it would throw a NullPointerException.
        if (orderType != null) {
            params.put("goodsType", orderType.toUpperCase());
        } else {
            params.put("goodsType", orderType);
        }
        params.put("spbill_create_ip", "0.0.0.0");
        // Uses the post overload with a leading boolean, unlike every other POST in this class.
        return HttpClientUtil.post(true, url, params, asyncHttpResponseHandler);
    }

    //支付宝支付，拼接支付地址，跳转到H5支付
    public static String getPayUrlByAlipay(String type, String id, String invoice, String uuid, String payAmount, boolean isBalancePay) {
        // Builds an H5 payment URL. The amount, invoice and id are appended raw, and the currency
        // is fixed at EUR in every branch that sends an amount.
        String goToUrl = "";
        if ("package".equals(type)) {
            // Unlike the PayPal URLs, the Alipay URLs carry no registersource or dealtype pairs.
            String subUrl = DEFAULT_BASE_SERVER + "/package/gotoPayment?payMethod=Alipay&item_name=PACKAGE" + "&accountpayment=" + (isBalancePay ? "true" : "false")
                    + "&amount=" + payAmount + "&currency_code=EUR&invoice=" + invoice + "&isMobile=true";
            String returnUrl = DEFAULT_BASE_SERVER + "/recharge/paymentsuccess?itemid=" + id;
            String notifyUrl = DEFAULT_BASE_SERVER + "/package/paymentnotify";
            try {
                // The return and notify URLs are encoded so that their own '?', '=' and '/'
                // characters do not split the outer query. For example,
                // "/recharge/paymentsuccess?itemid=5" becomes
                // "%2Frecharge%2Fpaymentsuccess%3Fitemid%3D5".
                returnUrl = URLEncoder.encode(returnUrl, "utf-8");
                notifyUrl = URLEncoder.encode(notifyUrl, "utf-8");
            } catch (Exception e) {
                // Every Java platform must support UTF-8, so this catch is not expected to run. If
                // it did, the unencoded URLs would be appended as they are.
                e.printStackTrace();
            }
            // The order matters: encoding must finish before the concatenation, otherwise raw
            // nested URLs would reach the payment page.
            goToUrl = subUrl + "&return=" + returnUrl + "&notify_url=" + notifyUrl;
        }
        else if ( "salesproduct".equals(type) ) {
            // Same structure as the package branch, but for the m_pdtsale module with a numeric
            // payMethod code. It shares the package notify path.
            String subUrl = DEFAULT_BASE_SERVER + "/m_pdtsale/gotoPayment?payMethod=20&item_name=PACKAGE" + "&accountpayment=" + (isBalancePay ? "true" : "false")
                    + "&amount=" + payAmount + "&currency_code=EUR&invoice=" + invoice + "&isMobile=true";
            String returnUrl = DEFAULT_BASE_SERVER + "/recharge/paymentsuccess?itemid=" + id;
            String notifyUrl = DEFAULT_BASE_SERVER + "/package/paymentnotify";
            try {
                returnUrl = URLEncoder.encode(returnUrl, "utf-8");
                notifyUrl = URLEncoder.encode(notifyUrl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            goToUrl = subUrl + "&return=" + returnUrl + "&notify_url=" + notifyUrl;
        } else if ("product".equals(type)) {
            // Shop products get no return or notify URL and no amount; the invoice and balance
            // flag identify the payment.
            goToUrl = DEFAULT_BASE_SERVER + "/m_product/gotopayment?invoice=" + invoice + "&item_name=Product"
                    + "&accountpayment=" + (isBalancePay ? "true" : "false") + "&payMethod=Alipay&locale=" + Locale.getDefault().toString();
        } else {
            // Top-ups, and any type not matched above including null, use item_name RECHARGE with
            // the id as cfg_itemid, and are notified through the recharge path.
            String subUrl = DEFAULT_BASE_SERVER + "/recharge/gotoPayment?payMethod=Alipay&item_name=RECHARGE&amount=" + payAmount
                    + "&currency_code=EUR&invoice=" + invoice + "&cfg_itemid=" + id + "&isMobile=true";
            String returnUrl = DEFAULT_BASE_SERVER + "/recharge/paymentsuccess?itemid=" + id;
            String notifyUrl = DEFAULT_BASE_SERVER + "/recharge/paymentnotify";
            try {
                returnUrl = URLEncoder.encode(returnUrl, "utf-8");
                notifyUrl = URLEncoder.encode(notifyUrl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            goToUrl = subUrl + "&return=" + returnUrl + "&notify_url=" + notifyUrl;
        }
        System.out.println("getPayUrlByAlipay()-url:" + goToUrl);
        Log.i("getPayUrlByAlipay()", goToUrl);
        return goToUrl;
    }

    //获取充值地址
    public static String getTopupUrl() {
        // The URL ends with "cfg_itemid=" so the caller can append the item id, e.g. appending
        // "12" gives "…rechargeconfirm_app?locale=en_US&cfg_itemid=12".
        return DEFAULT_BASE_SERVER + "/recharge/rechargeconfirm_app?locale=" + Locale.getDefault().toString() + "&cfg_itemid=";
    }

    //用余额购买套餐
    public static RequestHandle buyPackageByBalance(String packageId, String result, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // The package endpoint is the default. When result is neither "package" nor "salesproduct"
        // (null included), that endpoint is kept but the map stays empty, so no id is sent.
        String url = DEFAULT_BASE_SERVER + "/m_package/balancepayment";
        HashMap<String, Object> params = new HashMap<>();
        if ("package".equals(result)) {
            url = DEFAULT_BASE_SERVER + "/m_package/balancepayment";
            params.put("packageId", packageId);
        } else if ("salesproduct".equals(result)) {
            url = DEFAULT_BASE_SERVER + "/m_pdtsale/balancepayment";
            // Sales products switch to the m_pdtsale module and send the id under "productid"
            // rather than "packageId".
            params.put("productid", packageId);
        }
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //购买套餐部分余额支付
    public static RequestHandle notifyPackagePartBalancePay(String invoice, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // The invoice is put in the path and the isBalance flag is already in the query string.
        // The empty map adds nothing of its own.
        String url = DEFAULT_BASE_SERVER + "/m_package/isBalancePayment/" + invoice + "?isBalance=true";
        HashMap<String, Object> params = new HashMap<>();
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取购买套餐的地址
    public static String getBuyPackageUrl() {
        // Like getTopupUrl, the result ends with "packageid=" and expects the caller to append the
        // package id.
        return DEFAULT_BASE_SERVER + "/package/packageconfirm_app?locale=" + Locale.getDefault().toString() + "&packageid=";
    }

    //支付宝 支付提醒
    public static String getAlipayNotifyUrl(String type) {
        // "package" and "product" each have their own path. "salesproduct", and every other value
        // including null, return the recharge notify path.
        if ("package".equals(type)) {
            return DEFAULT_BASE_SERVER + "/package/alipayNotify";
        } else if ("salesproduct".equals(type)) {
            return DEFAULT_BASE_SERVER + "/recharge/alipayNotify";
        } else if ("product".equals(type)) {
            return DEFAULT_BASE_SERVER + "/m_product/alipayNotifySdk";
        } else {
            return DEFAULT_BASE_SERVER + "/recharge/alipayNotify";
        }
    }

    //获取地址信息
    public static RequestHandle getGooglePOI(double lat, double lng, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // This call goes to the public Google geocoding service, so neither base setter affects
        // it. The URL already ends in '?' before the parameters are added.
        String url = "http://maps.googleapis.com/maps/api/geocode/json?";
        HashMap<String, Object> params = new HashMap<>();
        // The doubles are joined with a comma by string concatenation, e.g. 31.2304 and 121.4737
        // give "31.2304,121.4737".
        params.put("latlng", lat + "," + lng);
        params.put("sensor", "true");
        params.put("language", "US");
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取银联订单号
    public static RequestHandle getUnionPayOrderNo(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // A fixed host and port, independent of both base fields. The empty map means this method
        // adds no query parameters.
        String url = "https://203.0.113.10:8080/sim/gettn";
        HashMap<String, Object> params = new HashMap<>();
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }


    //请求短信验证码
    public static RequestHandle smsverificationcode(String code, String countrycode, int type, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_user/smsverificationcode";
        HashMap<String, Object> params = new HashMap<>();
        // The phone number goes under "call", while register and resetpassword send the same
        // identifier as "code". type is stringified, e.g. 2 gives "2".
        params.put("call", code);
        params.put("countrycode", countrycode);
        params.put("type", String.valueOf(type));
        params.put("language", Locale.getDefault().toString());
        // As in forgetPassword, the locale is sent twice, under "language" and "locale".
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //根据验证码重置密码
    public static RequestHandle resetpassword(String code, String pwd, String countrycode, String smsverificationcode, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Finishes a reset begun with smsverificationcode. The server must match the code and
        // countrycode against the SMS it sent.
        String url = DEFAULT_BASE_SERVER + "/m_user/resetpassword";
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("countrycode", countrycode);
        params.put("smsverificationcode", smsverificationcode);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);

    }


    //完善信息
    public static RequestHandle updatepersonalinformation(String email, String firstName, String lastName, String countryCode, String phone, String idcard, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_user/updatepersonalinformation";
        HashMap<String, Object> params = new HashMap<>();
        // Unlike updatePersionInfo, this takes plain strings. The email goes under "code" and the
        // phone under "callphone", all lower case, where updatePersionInfo sends "callPhone".
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        params.put("countrycode", countryCode);
        params.put("callphone", phone);
        params.put("identification", idcard);
        params.put("code", email);
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //获取产品列表
    public static RequestHandle getProductList(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // The product list request carries only the locale.
        String url = DEFAULT_BASE_SERVER + "/m_product/showproduct";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取默认地址
    public static RequestHandle getDefaultAddr(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_product/getdefaultaddress";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //添加收货人信息
    public static RequestHandle addConsigneeAddr(String consigneeName, String countryCode, String contryName, String cityAddr,
                                                 String address, String phoneNumber, String state, String postcode, String isDefault, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // The put order differs from the parameter order. cityAddr goes to "city" and address to
        // "address1", so check the mapping when adding fields.
        String url = DEFAULT_BASE_SERVER + "/m_product/addaddress";
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", consigneeName);//收货人名字
        params.put("countrycode", countryCode);//收货电话的国家代码
        params.put("countryname", contryName);//收货电话国家名字
        params.put("address1", address);//收货地址
        params.put("phonenumber", phoneNumber);//收货人电话
        params.put("state", state);//州（国家下分出的地区）
        params.put("zipcode", postcode);//收货人地址的邮编
        // isDefault is forwarded as the caller's string; this method does no boolean conversion.
        params.put("defaultaddress", isDefault);//是否为默认地址
        params.put("city", cityAddr);//城市
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //修改收货人信息
    public static RequestHandle updateConsigneeAddr(String addrItemId, String consigneeName, String countryCode, String contryName, String cityAddr,
                                                    String address, String phoneNumber, String state, String postcode, String isDefault, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_product/modaddress";
        HashMap<String, Object> params = new HashMap<>();
        // itemid chooses the stored address to overwrite. The other keys match addConsigneeAddr
        // exactly, so the two methods must change together.
        params.put("itemid",addrItemId);
        params.put("username", consigneeName);//收货人名字
        params.put("countrycode", countryCode);//收货电话的国家代码
        params.put("countryname", contryName);//收货电话国家名字
        params.put("address1", address);//收货地址
        params.put("phonenumber", phoneNumber);//收货人电话
        params.put("state", state);//州（国家下分出的地区）
        params.put("zipcode", postcode);//收货人地址的邮编
        params.put("defaultaddress", isDefault);//是否为默认地址
        params.put("city", cityAddr);//城市
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.post(url, params, asyncHttpResponseHandler);
    }

    //获取收货人信息列表
    public static RequestHandle getConsigneeAddrList(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Returns the saved addresses whose itemid values setDefaultAddr, deleteAddr and
        // updateConsigneeAddr expect.
        String url = DEFAULT_BASE_SERVER + "/m_product/getaddress";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }
    //修改默认地址

    public static RequestHandle setDefaultAddr(String itemid, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // These changes are sent by GET, with the address id in the query string.
        String url = DEFAULT_BASE_SERVER + "/m_product/setdefaultaddress";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        params.put("itemid", itemid);//地址的itemid
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }
    //删除收货人信息

    public static RequestHandle deleteAddr(String itemid, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_product/deleteaddress";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        params.put("itemid", itemid);//地址的itemid
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //订单预览
    public static RequestHandle orderComfirm(String amount, String detailProduct, String userItemid, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // amount is forwarded as a string under "ordervolume". userItemid must be an itemid from
        // getConsigneeAddrList.
        String url = DEFAULT_BASE_SERVER + "/m_product/orderconfirm";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        params.put("ordervolume", amount);//购买数量
        params.put("produkey", detailProduct);//产品KEY
        params.put("userinfoitemid", userItemid);//收货人信息ID
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //购物订单列表
    public static RequestHandle getOrderList(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_product/showorderlist";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //购物取消订单
    public static RequestHandle cancelOrder(String callBackData, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // The order number goes under "orderid", the same key productBalancePay uses.
        String url = DEFAULT_BASE_SERVER + "/m_product/cancelorder";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        params.put("orderid", callBackData);//订单编号
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取账户余额及汇率信息
    public static RequestHandle getBalanceAndRate(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Only the locale is sent, and the balance and currency data come back to the handler.
        String url = DEFAULT_BASE_SERVER + "/m_product/getbalanceandcurrency";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    /**
     * Pays a shop order from the account balance by GET, sending the order number under "orderid"
     * with the locale.
     */
    public static RequestHandle productBalancePay(String ordernumber, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_product/balancepayment";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        params.put("orderid", ordernumber);
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    /**
     * Sends the order number as "invoice", the balance flag as the text "true" or "false", and
     * payMethod unchanged, all by GET to the product module.
     */
    public static RequestHandle preSdkGotoPayment(String ordernumber, boolean isBalancePay, String payMethod, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_product/presdkgotopayment";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        params.put("invoice", ordernumber);//订单编号
        params.put("accountpayment", isBalancePay?"true":"false");
        params.put("payMethod",payMethod);
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取预充值优惠列表
    public static RequestHandle getPreTopup(AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Fetches the pre-top-up offers with just the locale.
        String url = DEFAULT_BASE_SERVER + "/m_topup/pretopup";
        HashMap<String, Object> params = new HashMap<>();
        params.put("locale",Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }

    //获取某个套餐的使用信息
    public static RequestHandle getPackageHistory(String packageAccountID, String page, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = DEFAULT_BASE_SERVER + "/m_account/showpackagehistory";
        HashMap<String, Object> params = new HashMap<>();
        // page is already a String here and is passed through as given, while the other paged
        // calls take an int and stringify it.
        params.put("currpage", page);
        params.put("packageAccountid", packageAccountID);
        params.put("locale", Locale.getDefault().toString());
        return HttpClientUtil.get(url, params, asyncHttpResponseHandler);
    }
}
