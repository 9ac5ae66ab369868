/*
 * Stand-in for CherryRoam's business server (the /bss/app JSON API and the legacy m_* calls), its PayPal
 * payment gateway and its upgrade server (/VersionCheck, /VersionDescribe). State lives in memory, seeded
 * from seed.json beside this file. Payment is billing: the PayPal page leaves every order UNPAID; only a
 * test's own payOrder() call marks an order paid. Mail and SMS are not sent: links and codes are kept
 * (public getters) and listed at /outbox.
 */
package com.lanrotor.cherryroam.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** The seed file, relative to the project directory (the working directory of mvn and the launcher). */
    public static final String SEED = "stubs/server/com/lanrotor/cherryroam/stubserver/seed.json";
    private static final String OK = "00000000";
    private static final String[] PROFILE = {"userCode", "phone", "email", "nickname", "firstname", "lastname",
            "countryCode", "identification", "identificationType", "gender", "registerType", "basePayFlag",
            "enterpriseRemark", "mvnoCode"};
    private static final String[] EDITABLE = {"phone", "email", "nickname", "firstname", "lastname", "countryCode",
            "identification", "identificationType", "gender", "registerCountry"};

    private final JSONObject seed, def;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();   // by lower-case userCode
    private final Map<String, String> sessions = new HashMap<>();         // accessToken -> userId
    private final Map<String, JSONObject> goods = new LinkedHashMap<>(), vouchers = new HashMap<>(),
            devices = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    private final List<JSONObject> relations = new ArrayList<>(), logs = new ArrayList<>(), flows = new ArrayList<>();
    private final Map<String, JSONObject> sms = new HashMap<>();          // phone with country code -> code
    private final Map<String, String> mailTokens = new HashMap<>();       // token -> "A"/"R" + userCode
    private final Map<String, String> activationLinks = new HashMap<>(), resetLinks = new HashMap<>();
    private final List<String[]> outbox = new ArrayList<>();
    private final Map<String, BiFunction<JSONObject, JSONObject, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private HttpExchange cur;
    private int seq = 100;
    private String lastOrderSN;

    public BackendServer() throws IOException {
        this(SEED);
    }

    public BackendServer(String seedFile) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        def = seed.getJSONObject("defaults");
        for (JSONObject g : list("goods")) {
            g.put("status", "ON_SALE");
            g.put("mccFlag", "WHITE");
            g.put("createTime", System.currentTimeMillis());
            goods.put(g.getString("goodsId"), g);
        }
        for (JSONObject v : list("vouchers")) vouchers.put(v.getString("voucherCode"), v);
        for (JSONObject d : list("devices")) devices.put(d.getString("imei"), d);
        for (JSONObject u : list("users")) addUser(u, md5(u.getString("password")));
        for (JSONObject p : list("packages")) {
            addRelation(users.get(lc(p.getString("userCode"))), goods.get(p.getString("goodsId")), p.getString("status"));
        }
        route(this::login, "QuickUserLogin");
        route(this::register, "RegisterUser");
        route(this::sendActivationMail, "SendActivationMail");
        route(this::sendResetMail, "SendResetPasswordMail");
        route(this::sendSms, "GetVerificationCodeBySMS");
        route(this::resetBySms, "ResetPasswordBySMS");
        route((p, u) -> ok(userVo(u)), "QueryUserInfo");
        route(this::updateUser, "UpdateUserInfo");
        route(this::updatePassword, "UpdatePassword");
        route((p, u) -> {
            u.put("basePayFlag", String.valueOf(p.getBooleanValue("basePayFlag")));
            return ok(null);
        }, "UpdateBasePayFlag");
        route(this::balanceInfo, "QueryBalanceInfo");
        route(this::usingGoods, "QueryUsingGoodsInfo");
        route(this::userOffers, "QueryUserOfferList");
        route(this::topPackage, "TopPackageInst");
        route(this::rateList, "QueryRateList");
        route(this::currencyRate, "QueryCurrencyRateInfo");
        route((p, u) -> ok(page(mine(logs, u), p, false)), "QueryAccountChangeLogList");
        route(this::flowHistory, "QueryFlowHistory");
        route(this::offerList, "QueryOfferList");
        route(this::voucher, "TopUpByVoucher");
        route(this::createOrder, "CreateOrder");
        route(this::payByBalance, "DoPayByBalance");
        route(this::deviceBinding, "HandleDeviceBinding");
        route(this::bindingInfo, "QueryDeviceBindingInfo");
        route(this::coverCountries, "QueryCoverCountyInfo");
        route((p, u) -> ok(seed.getJSONArray("enterpriseConfig")), "queryEnterpriseConfigList");
        route((p, u) -> ok(new JSONObject().fluentPut("currencyType", u.getString("paypalCurrency"))),
                "GetPaypalCurrencyType");
        route(this::paypalCredential, "GetPaypalCredential");
        route(this::paypalPage, "webscr");
        route(this::paypalDone, "done");
        route(this::legacyLogin, "dologin");
        route((p, u) -> {
            sessions.remove(p.getString("_token"));
            return "h_successful";
        }, "dologout");
        route(this::legacyForget, "forgetpassword");
        route(this::legacyReset, "resetpassword");
        route((p, u) -> u == null ? "notlogin" : new JSONObject().fluentPut("amount", u.getLongValue("balance") / 100.0),
                "loaduseraccount");
        route(this::legacyPackages, "getmypackage");
        route(this::legacyRates, "getrate");
        route(this::versionCheck, "VersionCheck");
        route((p, u) -> "DESC=" + seed.getJSONObject("upgrade").getString("desc"), "VersionDescribe");
        route(this::activationPage, "activate");
        route(this::resetPage, "resetpwd");
        route((p, u) -> html("Account activated", "Your CherryRoam account is activated. You can log in now."),
                "activationsuccess");
        route((p, u) -> html("Password reset", "Your CherryRoam password has been changed."), "resetpwdsuccess");
        route((p, u) -> html("CherryRoam user agreement", "<p>CherryRoam sells mobile data for travel. Packages and "
                + "balance are used by the CherryRoam device bound to your account; prices are shown before you pay. "
                + "Unused data expires with its package. We keep your account data only to run the service.</p>"),
                "useragreement");
        route(this::outboxPage, "outbox", "");
    }

    /** Binds 127.0.0.1 on the given port (0: a free one) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last SMS code sent to a phone (country code + number), or null. */
    public synchronized String smsCode(String phone) {
        JSONObject c = sms.get(phone);
        return c == null ? null : c.getString("code");
    }

    /** Lets the SMS code sent to this phone run out, as five minutes passing would. */
    public synchronized void expireSms(String phone) {
        sms.get(phone).put("expires", 0L);
    }

    public synchronized String activationLink(String userCode) {
        return activationLinks.get(lc(userCode));
    }

    public synchronized String resetLink(String userCode) {
        return resetLinks.get(lc(userCode));
    }

    public synchronized String lastOrderSN() {
        return lastOrderSN;
    }

    /** Stands for the payment notice: marks an unpaid order paid and delivers it. False if unknown or not unpaid. */
    public synchronized boolean payOrder(String orderSN) {
        JSONObject o = orders.get(orderSN);
        if (o == null || !"UNPAID".equals(o.getString("status"))) return false;
        deliver(o);
        return true;
    }

    /** Balance in hundredths of the user's currency. */
    public synchronized long balance(String userCode) {
        return users.get(lc(userCode)).getLongValue("balance");
    }

    public synchronized void setBalance(String userCode, long hundredths) {
        users.get(lc(userCode)).put("balance", hundredths);
    }

    /** Adds an activated user, e.g. {"userCode", "registerType", "email"/"phone", "countryCode", "firstname"...}. */
    public synchronized JSONObject addActivatedUser(JSONObject u, String password) {
        return addUser(u.fluentPut("activated", true), md5(password));
    }

    /** The stored user itself (profile fields, "pwd": MD5 of the password), or null; a test may change it. */
    public synchronized JSONObject user(String userCode) {
        return users.get(lc(userCode));
    }

    /** Sets a package (relationId as in QueryUserOfferList) to a status such as IN_USING, EXPIRE or USE_END. */
    public synchronized void setPackageStatus(String relationId, String status) {
        for (JSONObject r : relations) if (r.getString("relationId").equals(relationId)) r.put("status", status);
    }

    /** Gives the user a package of these goods with this status (null: as bought); returns its relationId. */
    public synchronized String addPackage(String userCode, String goodsId, String status) {
        addRelation(users.get(lc(userCode)), goods.get(goodsId), status);
        return relations.get(relations.size() - 1).getString("relationId");
    }

    /** Sets the user's pay-as-you-go flag as UpdateBasePayFlag would. */
    public synchronized void setPayAsYouGo(String userCode, boolean on) {
        users.get(lc(userCode)).put("basePayFlag", String.valueOf(on));
    }

    /** Publishes a new app version at the upgrade server (VersionCheck, VersionDescribe). */
    public synchronized void publishVersion(String version, String desc) {
        seed.getJSONObject("upgrade").fluentPut("version", version).fluentPut("desc", desc);
    }

    /**
     * Records data use in a country: it comes off the package in use there (activating it on first use), or with
     * pay-as-you-go on, off the balance at the country's tariff; a flow record is written either way.
     */
    public synchronized void useFlow(String userCode, String iso2, double mb) {
        JSONObject u = users.get(lc(userCode)), r = usingPackage(u, iso2);
        long amount = 0;
        if (r != null) {
            if ("NOT_ACTIVATED".equals(r.getString("status"))) activate(r, "IN_USING");
            r.put("status", "IN_USING");
            r.put("surplusFlowbyte", Math.max(0, r.getDoubleValue("surplusFlowbyte") - mb));
            JSONArray acc = r.getJSONArray("accumulatedFlowList");
            if (!acc.isEmpty()) {
                JSONObject a = acc.getJSONObject(0);
                a.put("accumulatedFlow", a.getDoubleValue("accumulatedFlow") + mb);
                String limit = r.getJSONObject("attrMap").getString("flowThreshold");
                a.put("limitFlag", !empty(limit) && a.getDoubleValue("accumulatedFlow") >= Double.parseDouble(limit));
            } else if (r.getDoubleValue("surplusFlowbyte") <= 0) {
                r.put("status", "USE_END");
            }
        } else if ("true".equals(u.getString("basePayFlag"))) {
            amount = Math.round(mb * tariff(iso2).getDoubleValue("price"));
            u.put("balance", u.getLongValue("balance") - amount);
        }
        JSONObject d = null;
        for (JSONObject x : devices.values()) if (u.getString("userId").equals(x.getString("customerId"))) d = x;
        long now = System.currentTimeMillis();
        flows.add(new JSONObject().fluentPut("customerId", u.getString("userId")).fluentPut("flowByte", Math.round(mb * 1048576))
                .fluentPut("amount", amount).fluentPut("bgTime", now).fluentPut("endTime", now)
                .fluentPut("sessionId", "S" + (++seq)).fluentPut("imei", d == null ? "" : d.getString("imei"))
                .fluentPut("customerName", userCode).fluentPut("mcc", "")
                .fluentPut("countryName", tariff(iso2).getString("country")));
    }

    /** Adds a device with its password, bound to the user with this userCode (null: to no one), locked or not. */
    public synchronized void addDevice(String imei, String password, String owner, boolean locked) {
        JSONObject d = new JSONObject().fluentPut("imei", imei).fluentPut("password", password).fluentPut("isLocked", locked)
                .fluentPut("terminalType", "MIFI").fluentPut("createTime", System.currentTimeMillis());
        if (owner != null) d.fluentPut("customerId", users.get(lc(owner)).getString("userId")).fluentPut("customerName", owner);
        devices.put(imei, d);
    }

    /** The device's login check (DeviceStandIn): 0 accepted, 1 unknown user, 2 wrong password, 7 no balance and no package. */
    public synchronized int deviceLogin(String accountName, String password) {
        JSONObject u = users.get(lc(accountName));
        if (u == null || !"ACTIVE".equals(u.getString("status")) || !u.getBooleanValue("activated")) return 1;
        if (!u.getString("pwd").equalsIgnoreCase(md5(password == null ? "" : password))) return 2;
        boolean packages = false;
        for (JSONObject r : mine(relations, u)) packages |= live(r);
        return u.getLongValue("balance") > 0 || packages ? 0 : 7;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 1 ? args[1] : SEED);
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("CherryRoam backend stand-in: " + s.baseUrl() + "  (mail/SMS outbox: " + s.baseUrl() + "/outbox)");
    }

    // ---- HTTP plumbing ----

    private void route(BiFunction<JSONObject, JSONObject, Object> f, String... names) {
        for (String n : names) routes.put(n, f);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        cur = ex;
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        Object r = null;
        try {
            JSONObject p = params(ex);
            BiFunction<JSONObject, JSONObject, Object> f = routes.get(name);
            ageRelations();
            JSONObject u = sessionUser(p);
            if (u == null && path.contains("/noauth/")) u = byId(p.getString("loginCustomerId"));
            boolean auth = (path.contains("/bss/") && !path.contains("/noauth/")) || path.contains("/paypal/");
            if (f != null) r = auth && u == null ? err("01000401", "Not logged in") : f.apply(p, u);
            if (r instanceof JSONObject && ((JSONObject) r).containsKey("resultCode")) {
                ((JSONObject) r).put("streamNo", s(p, "streamNo"));
            }
        } catch (RuntimeException e) {
            r = err("99999999", String.valueOf(e.getMessage()));
        }
        int status = 200;
        String type = "application/json;charset=utf-8", body;
        if (r == null) {
            status = 404;
            type = "text/plain;charset=utf-8";
            body = "Not found";
        } else if (r instanceof String && ((String) r).startsWith("redirect:")) {
            status = 302;
            ex.getResponseHeaders().set("Location", baseUrl() + ((String) r).substring(9));
            body = "";
        } else if (r instanceof String) {
            body = (String) r;
            type = (body.startsWith("<") ? "text/html" : "text/plain") + ";charset=utf-8";
        } else {
            body = JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect);
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(b);
        }
    }

    /** Query string, then a JSON or form body; the access token from a header, the session cookie or a field. */
    private static JSONObject params(HttpExchange ex) throws IOException {
        JSONObject p = new JSONObject();
        form(p, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) p.putAll(JSON.parseObject(body));
        else form(p, body);
        String t = ex.getRequestHeaders().getFirst("accessToken");
        if (t == null) t = ex.getRequestHeaders().getFirst("Authorization");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
        if (t == null && m.find()) t = m.group(1);
        if (t == null) t = p.getString("accessToken");
        if (t != null) p.put("_token", t.replaceFirst("^Bearer ", ""));
        return p;
    }

    private static void form(JSONObject p, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) p.put(URLDecoder.decode(kv, "UTF-8"), "");
            else p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** The user of a live session: by a valid token, else by loginCustomerId/customerId having logged in. */
    private JSONObject sessionUser(JSONObject p) {
        String id = sessions.get(p.getString("_token"));
        if (id == null) {
            id = empty(p.getString("loginCustomerId")) ? p.getString("customerId") : p.getString("loginCustomerId");
            if (!sessions.containsValue(id)) id = null;
        }
        return byId(id);
    }

    private static JSONObject ok(Object data) {
        return err(OK, "Success").fluentPut("data", data);
    }

    private static JSONObject err(String code, String desc) {
        return new JSONObject().fluentPut("resultCode", code).fluentPut("resultDesc", desc);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    // ---- users, login, mail and SMS ----

    private JSONObject addUser(JSONObject u, String pwdMd5) {
        if (empty(u.getString("userId"))) u.put("userId", String.valueOf(10001 + users.size()));
        for (String k : PROFILE) if (u.getString(k) == null) u.put(k, "");
        for (String k : new String[]{"mvnoCode", "basePayFlag", "paypalCurrency", "currencyType"}) {
            if (empty(u.getString(k))) u.put(k, def.getString(k));
        }
        u.remove("password");
        u.put("pwd", pwdMd5.toLowerCase());
        u.putIfAbsent("status", "ACTIVE");
        u.putIfAbsent("balance", 0L);
        u.put("createTime", System.currentTimeMillis());
        users.put(lc(u.getString("userCode")), u);
        return u;
    }

    private JSONObject login(JSONObject p, JSONObject ignored) {
        JSONObject u = users.get(lc(p.getString("userCode")));
        if (u == null) return err("01020204", "User does not exist");
        if ("DELETED".equals(u.getString("status"))) return err("01020207", "User has been deleted");
        if (!empty(p.getString("mvnoCode")) && !p.getString("mvnoCode").equals(u.getString("mvnoCode"))) {
            return err("01030061", "MVNO code is wrong");
        }
        if (!u.getString("pwd").equalsIgnoreCase(s(p, "password"))) return err("01131025", "Wrong user or password");
        if ("SUSPENDED".equals(u.getString("status"))) return err("01020205", "User is suspended");
        if (!u.getBooleanValue("activated")) return err("01020208", "User is not activated");
        JSONObject r = err(OK, "Success");
        for (String k : new String[]{"userId", "enterpriseRemark", "mvnoCode", "currencyType"}) r.put(k, u.getString(k));
        return r.fluentPut("accessToken", newSession(u));
    }

    /** A new session of the user, its token also set as the JSESSIONID cookie. */
    private String newSession(JSONObject u) {
        String token = hex(16);
        sessions.put(token, u.getString("userId"));
        cur.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
        return token;
    }

    private JSONObject register(JSONObject p, JSONObject ignored) {
        boolean phone = "PHONE".equals(p.getString("registerType"));
        String code = phone ? s(p, "countryCode") + s(p, "userCode") : s(p, "userCode");
        if (empty(s(p, "userCode")) || empty(s(p, "password"))) return err("99999999", "User or password missing");
        if (users.containsKey(lc(code))) return err("01020040", "User already exists");
        if (phone) {
            String bad = checkSms(code, s(p, "msgCode"));
            if (bad != null) return err(bad, smsDesc(bad));
            sms.remove(code);
        }
        JSONObject u = new JSONObject().fluentPut("userCode", code).fluentPut("registerType", phone ? "PHONE" : "EMAIL")
                .fluentPut(phone ? "phone" : "email", s(p, "userCode")).fluentPut("countryCode", s(p, "countryCode"))
                .fluentPut("registerCountry", s(p, "registerCountry")).fluentPut("mvnoCode", s(p, "mvnoCode"))
                .fluentPut("activated", phone);
        for (JSONObject e : list("enterpriseConfig")) {
            if (e.getJSONArray("iso2List").contains(s(p, "registerCountry"))) u.put("currencyType", e.getString("currencyType"));
        }
        addUser(u, s(p, "password"));
        if (!phone) mail(u, true);
        return ok(new JSONObject().fluentPut("customerId", u.getString("userId")));
    }

    /** Keeps the activation (or reset) link that the mail would carry. */
    private void mail(JSONObject u, boolean activation) {
        String t = hex(16), code = u.getString("userCode");
        mailTokens.put(t, (activation ? "A" : "R") + code);
        String link = baseUrl() + (activation ? "/user/activate?token=" : "/user/resetpwd?token=") + t;
        (activation ? activationLinks : resetLinks).put(lc(code), link);
        outbox.add(new String[]{"Mail to " + code + ": " + (activation ? "activate your account" : "reset your password"), link});
    }

    private JSONObject sendActivationMail(JSONObject p, JSONObject ignored) {
        JSONObject u = users.get(lc(p.getString("userCode")));
        if (u == null) return err("01020204", "User does not exist");
        if (u.getBooleanValue("activated")) return err("01020209", "User is already activated");
        mail(u, true);
        return ok(null);
    }

    private JSONObject sendResetMail(JSONObject p, JSONObject ignored) {
        String code = "PHONE".equals(p.getString("registerType")) ? s(p, "countryCode") + s(p, "userCode") : s(p, "userCode");
        JSONObject u = users.get(lc(code));
        if (u == null) return err("01020204", "User does not exist");
        mail(u, false);
        return ok(null);
    }

    private JSONObject sendSms(JSONObject p, JSONObject ignored) {
        String phone = s(p, "nationNum") + s(p, "phone");
        boolean exists = users.containsKey(phone);
        if ("1".equals(p.getString("businessType")) == exists) {
            return exists ? err("01020040", "User already exists") : err("01020204", "User does not exist");
        }
        String bad = newSms(s(p, "nationNum"), s(p, "phone"));
        if (bad != null) return err(bad, smsDesc(bad));
        return ok(new JSONObject().fluentPut("expireTime", "300000").fluentPut("randomKey", sms.get(phone).getString("randomKey")));
    }

    /** Creates and "sends" a 6-digit code valid 5 minutes; one per minute per phone; only where SMS is offered. */
    private String newSms(String nation, String number) {
        boolean offered = false;
        for (JSONObject c : list("coverCountries")) offered |= nation.equals(c.getString("telprex")) && "Y".equals(c.getString("smsFlag"));
        if (!offered || number.isEmpty()) return "01020201";
        String phone = nation + number;
        long now = System.currentTimeMillis();
        JSONObject old = sms.get(phone);
        if (old != null && now - old.getLongValue("sent") < 60000) return "01020202";
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new JSONObject().fluentPut("code", code).fluentPut("randomKey", hex(8)).fluentPut("sent", now)
                .fluentPut("expires", now + 300000).fluentPut("fails", 0));
        outbox.add(new String[]{"SMS to +" + phone + ": your CherryRoam verification code is " + code, null});
        return null;
    }

    /** Null when the code (or its randomKey) is right; else the result code. */
    private String checkSms(String phone, String code) {
        JSONObject c = sms.get(phone);
        if (c == null) return "01020108";
        if (c.getLongValue("expires") < System.currentTimeMillis()) return "01020109";
        if (c.getIntValue("fails") >= 5) return "01020262";
        if (code.equals(c.getString("code")) || code.equals(c.getString("randomKey"))) return null;
        c.put("fails", c.getIntValue("fails") + 1);
        return "01020108";
    }

    private static String smsDesc(String code) {
        switch (code) {
            case "01020109": return "Verification code expired";
            case "01020262": return "Verification limit reached";
            case "01020201": return "SMS is not supported for this country";
            case "01020202": return "Too frequent, try again later";
            default: return "Wrong verification code";
        }
    }

    private JSONObject resetBySms(JSONObject p, JSONObject ignored) {
        String phone = s(p, "userCode");
        JSONObject u = users.get(lc(phone));
        if (u == null) return err("01020149", "Phone number does not exist");
        String bad = checkSms(phone, s(p, "randomKey"));
        if (bad != null) return err(bad, smsDesc(bad));
        sms.remove(phone);
        u.put("pwd", s(p, "password").toLowerCase());
        return ok(null);
    }

    private static JSONObject userVo(JSONObject u) {
        JSONObject d = new JSONObject();
        for (String k : PROFILE) d.put(k, u.getString(k));
        return d;
    }

    private JSONObject updateUser(JSONObject p, JSONObject u) {
        for (String k : EDITABLE) if (!empty(p.getString(k))) u.put(k, p.getString(k));
        return ok(null);
    }

    private JSONObject updatePassword(JSONObject p, JSONObject u) {
        if (!u.getString("pwd").equalsIgnoreCase(s(p, "oldPwd"))) return err("01020007", "Old password is wrong");
        u.put("pwd", s(p, "newPwd").toLowerCase());
        return ok(null);
    }

    // ---- balance, packages, rates ----

    private JSONObject balanceInfo(JSONObject p, JSONObject u) {
        long created = u.getLongValue("createTime");
        return ok(new JSONObject().fluentPut("balance", u.getLongValue("balance")).fluentPut("currencyType", u.getString("currencyType"))
                .fluentPut("secondBalance", 0).fluentPut("thirdBalance", 0).fluentPut("accountId", "A" + u.getString("userId"))
                .fluentPut("status", "ACTIVE").fluentPut("balanceName", "Main balance").fluentPut("createTime", created)
                .fluentPut("effectTime", created).fluentPut("expireTime", 0).fluentPut("balanceType", "CASH"));
    }

    private static boolean live(JSONObject r) {
        String s = r.getString("status");
        return "NOT_ACTIVATED".equals(s) || "VALID".equals(s) || "IN_USING".equals(s);
    }

    private void ageRelations() {
        long now = System.currentTimeMillis();
        for (JSONObject r : relations) {
            if (live(r) && r.getLongValue("expiryTime") > 0 && r.getLongValue("expiryTime") < now) r.put("status", "EXPIRE");
        }
    }

    /** The live package for a country: pinned first, then in use, valid, not activated. */
    private JSONObject usingPackage(JSONObject u, String iso2) {
        JSONObject best = null;
        int bestRank = 9;
        for (JSONObject r : relations) {
            if (!u.getString("userId").equals(r.getString("customerId")) || !live(r)
                    || !r.getJSONArray("iso2List").contains(iso2.toUpperCase())) continue;
            int rank = ("1".equals(r.getString("topFlag")) ? 0 : 3)
                    + Arrays.asList("IN_USING", "VALID", "NOT_ACTIVATED").indexOf(r.getString("status"));
            if (rank < bestRank) {
                best = r;
                bestRank = rank;
            }
        }
        return best;
    }

    private JSONObject usingGoods(JSONObject p, JSONObject u) {
        JSONObject r = usingPackage(u, s(p, "iso2"));
        if (r == null) return ok(null);
        JSONObject g = goods.get(r.getString("goodsId"));
        return ok(new JSONObject(new LinkedHashMap<>(r)).fluentPut("goodsCode", g.getString("goodsCode"))
                .fluentPut("price", g.getLongValue("goodsPrice")).fluentPut("balance", u.getLongValue("balance"))
                .fluentPut("userCode", u.getString("userCode")).fluentPut("currencyType", u.getString("currencyType")));
    }

    private void addRelation(JSONObject u, JSONObject g, String status) {
        boolean disc = "DISC".equals(g.getString("goodsType"));
        JSONObject r = new JSONObject(new LinkedHashMap<>(g));
        for (String k : new String[]{"goodsCode", "goodsPrice", "currencyType", "createTime"}) r.remove(k);
        r.fluentPut("relationId", "R" + (++seq)).fluentPut("customerId", u.getString("userId"))
                .fluentPut("customerName", u.getString("userCode")).fluentPut("surplusFlowbyte", g.getDoubleValue("flowByte"))
                .fluentPut("topFlag", "0").fluentPut("terminalType", "MIFI").fluentPut("createTime", System.currentTimeMillis())
                .fluentPut("effectiveTime", 0).fluentPut("expiryTime", 0).fluentPut("status", "NOT_ACTIVATED");
        JSONArray acc = new JSONArray();
        if (disc) acc.add(new JSONObject().fluentPut("accumulatedFlow", 0).fluentPut("limitFlag", false).fluentPut("limitLevel", "")
                .fluentPut("cycle", g.getString("periodUnit")).fluentPut("cycleValue", g.getString("period")).fluentPut("pricePlan", ""));
        r.put("accumulatedFlowList", acc);
        if (status != null && !"NOT_ACTIVATED".equals(status)) activate(r, status);
        else if (status == null && "IMMEDIATELY".equals(g.getJSONObject("attrMap").getString("effType"))) activate(r, "VALID");
        relations.add(r);
    }

    /** Starts the package now; it ends at the end of the day/month (expType) or after its period. */
    private static void activate(JSONObject r, String status) {
        JSONObject a = r.getJSONObject("attrMap");
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(a.getString("timeZone")));
        c.setTimeInMillis(now);
        String exp = a.getString("expType");
        boolean month = "MONTH".equalsIgnoreCase(r.getString("periodUnit"));
        if ("CURRENT_DAY".equals(exp) || "CURRENT_MONTH".equals(exp)) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if ("CURRENT_MONTH".equals(exp)) c.set(Calendar.DAY_OF_MONTH, 1);
            c.add("CURRENT_MONTH".equals(exp) ? Calendar.MONTH : Calendar.DATE, 1);
            c.add(Calendar.MILLISECOND, -1);
        } else {
            c.add(month ? Calendar.MONTH : Calendar.DATE, Integer.parseInt(r.getString("period")));
        }
        r.fluentPut("status", status).fluentPut("effectiveTime", now).fluentPut("expiryTime", c.getTimeInMillis());
    }

    private JSONObject userOffers(JSONObject p, JSONObject u) {
        String flag = s(p, "flag");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : mine(relations, u)) {
            if ("0".equals(flag) && !live(r) || "1".equals(flag) && live(r)) continue;
            out.add(r);
        }
        return ok(page(out, p, false));
    }

    private JSONObject topPackage(JSONObject p, JSONObject u) {
        boolean found = false;
        for (JSONObject r : mine(relations, u)) found |= r.getString("relationId").equals(p.getString("relationId"));
        if (!found) return err("01170001", "Package not found");
        for (JSONObject r : mine(relations, u)) r.put("topFlag", r.getString("relationId").equals(p.getString("relationId")) ? "1" : "0");
        return ok(null);
    }

    private JSONObject tariff(String iso2) {
        for (JSONObject t : list("tariffs")) if (t.getString("iso2").equalsIgnoreCase(iso2)) return t;
        return new JSONObject().fluentPut("iso2", iso2.toUpperCase()).fluentPut("country", iso2.toUpperCase())
                .fluentPut("price", def.getDoubleValue("ratePerMb"));
    }

    private JSONObject rateList(JSONObject p, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list("tariffs")) {
            if (empty(s(p, "iso2")) || t.getString("iso2").equalsIgnoreCase(s(p, "iso2"))) out.add(rateVo(t));
        }
        if (out.isEmpty()) out.add(rateVo(tariff(s(p, "iso2"))));
        return ok(page(out, p, true));
    }

    private JSONObject rateVo(JSONObject t) {
        return new JSONObject().fluentPut("country", t.getString("country")).fluentPut("price", t.getDoubleValue("price"))
                .fluentPut("iso2", t.getString("iso2")).fluentPut("mvnoId", def.getString("mvnoId")).fluentPut("remark", "")
                .fluentPut("createTime", 0);
    }

    /** Rate from one currency to another (RMB is CNY), from the per-EUR table; null if either is unknown. */
    private Double rate(String from, String to) {
        JSONObject rates = seed.getJSONObject("currencyRates");
        Double a = rates.getDouble("RMB".equals(from) ? "CNY" : from), b = rates.getDouble("RMB".equals(to) ? "CNY" : to);
        return a == null || b == null ? null : b / a;
    }

    private long convert(long amount, String from, String to) {
        Double r = rate(from, to);
        if (r == null) throw new IllegalArgumentException("Currency not supported: " + from + "/" + to);
        return Math.round(amount * r);
    }

    private JSONObject currencyRate(JSONObject p, JSONObject u) {
        String home = u == null ? def.getString("currencyType") : u.getString("currencyType");
        String from = empty(s(p, "sourceCurrency")) ? home : s(p, "sourceCurrency");
        Double r = rate(from, empty(s(p, "targetCurrency")) ? home : s(p, "targetCurrency"));
        if (r == null) return err("01160001", "Currency not supported");
        return ok(new JSONObject().fluentPut("currencyRate", r));
    }

    private JSONObject flowHistory(JSONObject p, JSONObject u) {
        long bg = p.getLongValue("bgTime"), end = p.getLongValue("endTime");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : mine(flows, u)) {
            if (f.getLongValue("bgTime") >= bg && (end <= 0 || f.getLongValue("bgTime") < end)) out.add(f);
        }
        return ok(page(out, p, false));
    }

    private JSONObject offerList(JSONObject p, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : goods.values()) {
            if (!empty(s(p, "categoryCode")) && !s(p, "categoryCode").equals(g.getString("categoryCode"))) continue;
            if (!empty(s(p, "goodsType")) && !"ALL".equals(s(p, "goodsType")) && !s(p, "goodsType").equals(g.getString("goodsType"))) continue;
            if (!empty(s(p, "goodsCode")) && !s(p, "goodsCode").equals(g.getString("goodsCode"))) continue;
            out.add(g);
        }
        return ok(page(out, p, false));
    }

    // ---- money: vouchers, orders, payment ----

    private void log(JSONObject u, String type, long amount, String currency, String payMethod, List<String> names, String sn) {
        logs.add(new JSONObject().fluentPut("handleType", type).fluentPut("amount", amount).fluentPut("realAmount", amount)
                .fluentPut("currencyType", currency).fluentPut("goodsNameList", names).fluentPut("orderSN", sn)
                .fluentPut("customerId", u.getString("userId")).fluentPut("userCode", u.getString("userCode"))
                .fluentPut("payMethod", payMethod).fluentPut("createTime", System.currentTimeMillis()));
    }

    private JSONObject voucher(JSONObject p, JSONObject u) {
        JSONObject v = vouchers.get(s(p, "voucherCode").trim());
        if (v == null) return err("01140005", "Card not found");
        if (!"UNUSED".equals(v.getString("status"))) return err("01140007", "Card is not in the unused state");
        String from = v.getString("currencyType"), to = u.getString("currencyType");
        long amount = v.getLongValue("amount"), credit = convert(amount, from, to);
        if (!from.equals(to) && !p.getBooleanValue("conversion")) {
            return err("01140042", String.format("%.2f %s = %.2f %s", amount / 100.0, from, credit / 100.0, to));
        }
        v.put("status", "USED");
        v.put("usedBy", u.getString("userId"));
        u.put("balance", u.getLongValue("balance") + credit);
        log(u, "TOPUP_RECHARGE", credit, to, "", new ArrayList<String>(), v.getString("voucherCode"));
        return ok(null);
    }

    private JSONObject createOrder(JSONObject p, JSONObject u) {
        String type = empty(s(p, "orderType")) ? "BUYPKG" : s(p, "orderType");
        String currency = empty(s(p, "currencyType")) ? u.getString("currencyType") : s(p, "currencyType");
        JSONArray items = p.getJSONArray("goodsList");
        if (items == null || items.isEmpty()) return err("01150001", "No goods in the order");
        if (rate(currency, currency) == null) return err("01160001", "Currency not supported");
        long amount = 0;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i), g = goods.get(it.getString("goodsId"));
            if (g == null) return err("01150002", "Goods not found: " + it.getString("goodsId"));
            if ("TOPUP".equals(type) != "CZME".equals(g.getString("categoryCode"))) {
                return err("01150003", "Goods do not fit the order type");
            }
            it.put("quanity", Math.max(1, it.getIntValue("quanity")));
            amount += convert(g.getLongValue("goodsPrice") * it.getIntValue("quanity"), g.getString("currencyType"), currency);
            names.add(g.getString("goodsName"));
        }
        Date now = new Date();
        String sn = "CR" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (++seq);
        JSONObject o = new JSONObject().fluentPut("orderSN", sn).fluentPut("amount", amount).fluentPut("currencyType", currency)
                .fluentPut("status", "UNPAID").fluentPut("payMethod", s(p, "payMethod")).fluentPut("channelType", s(p, "channelType"))
                .fluentPut("orderType", type).fluentPut("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                .fluentPut("orderItems", items.toJSONString()).fluentPut("deliveryInfo", "")
                .fluentPut("customerId", u.getString("userId")).fluentPut("goodsNameList", names);
        orders.put(sn, o);
        lastOrderSN = sn;
        return ok(o);
    }

    private JSONObject myOrder(JSONObject p, JSONObject u) {
        JSONObject o = orders.get(s(p, "orderSN"));
        return o == null || !o.getString("customerId").equals(u.getString("userId")) ? null : o;
    }

    private JSONObject payByBalance(JSONObject p, JSONObject u) {
        JSONObject o = myOrder(p, u);
        if (o == null) return err("01150004", "Order not found");
        if (!"UNPAID".equals(o.getString("status"))) return err("01150005", "Order is not unpaid");
        long debit = convert(o.getLongValue("amount"), o.getString("currencyType"), u.getString("currencyType"));
        if (u.getLongValue("balance") < debit) return err("01140011", "Insufficient balance");
        u.put("balance", u.getLongValue("balance") - debit);
        o.put("payMethod", "ACCOUNT_AMOUNT");
        deliver(o);
        return ok(null);
    }

    /** The order is paid: a top-up credits the balance, a purchase creates its packages; a log row is written. */
    @SuppressWarnings("unchecked")
    private void deliver(JSONObject o) {
        JSONObject u = byId(o.getString("customerId"));
        o.put("status", "PAID");
        JSONArray items = JSON.parseArray(o.getString("orderItems"));
        long credit = 0;
        for (int i = 0; i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i), g = goods.get(it.getString("goodsId"));
            int n = it.getIntValue("quanity");
            if ("TOPUP".equals(o.getString("orderType"))) {
                credit += convert(g.getLongValue("goodsPrice") * n, g.getString("currencyType"), u.getString("currencyType"));
            } else {
                for (int k = 0; k < n; k++) addRelation(u, g, null);
            }
        }
        List<String> names = (List<String>) o.get("goodsNameList");
        if ("TOPUP".equals(o.getString("orderType"))) {
            u.put("balance", u.getLongValue("balance") + credit);
            log(u, "DIRECT_RECHARGE", credit, u.getString("currencyType"), o.getString("payMethod"), names, o.getString("orderSN"));
        } else {
            log(u, "ORDER", o.getLongValue("amount"), o.getString("currencyType"), o.getString("payMethod"), names, o.getString("orderSN"));
        }
    }

    @SuppressWarnings("unchecked")
    private JSONObject paypalCredential(JSONObject p, JSONObject u) {
        JSONObject o = myOrder(p, u);
        if (o == null) return err("01150004", "Order not found");
        if (!"UNPAID".equals(o.getString("status"))) return err("01150005", "Order is not unpaid");
        o.put("payMethod", "PAYPAL");
        String desc = empty(s(p, "orderDesc")) ? String.join(", ", (List<String>) o.get("goodsNameList")) : s(p, "orderDesc");
        // The fields follow PayPal's _xclick button, but paypal_environment sends the app to this
        // server's own webscr page rather than to PayPal.
        return ok(new JSONObject().fluentPut("business", "payments@cherryroam.test").fluentPut("cmd", "_xclick")
                .fluentPut("currency_code", o.getString("currencyType")).fluentPut("amount", o.getLongValue("amount") / 100.0)
                .fluentPut("custom", o.getString("orderSN")).fluentPut("notify_url", baseUrl() + "/paypal/notify")
                .fluentPut("charset", "UTF-8").fluentPut("invoice", o.getString("orderSN")).fluentPut("item_name", desc)
                .fluentPut("upload", "1").fluentPut("add", "1")
                .fluentPut("paypal_environment", baseUrl() + "/paypal.com/cgi-bin/webscr")).fluentPut("sign", "");
    }

    /** The payment page: takes no payment, so the order stays unpaid; once paid (payOrder) it links to checkout/done. */
    private String paypalPage(JSONObject p, JSONObject ignored) {
        // Unlike PayPal's webscr, only invoice is read here. The business, amount and
        // currency_code fields go unchecked, and nothing is ever posted to notify_url.
        JSONObject o = orders.get(s(p, "invoice"));
        if (o == null) return html("Payment", "Unknown order.");
        String sn = esc(o.getString("orderSN"));
        String info = String.format("<p>Order %s: %.2f %s, %s.</p>", sn, o.getLongValue("amount") / 100.0,
                esc(o.getString("currencyType")), o.getString("status"));
        if ("PAID".equals(o.getString("status"))) {
            return html("Payment", info + "<p><a href=\"/paypal.com/checkout/done?invoice=" + sn + "\">Continue</a></p>");
        }
        return html("Payment", info + "<p>This stand-in takes no payment; the order stays unpaid.</p>"
                + "<p><a href=\"/paypal.com/cgi-bin/webscr?invoice=" + sn + "\">Check again</a></p>");
    }

    private String paypalDone(JSONObject p, JSONObject ignored) {
        JSONObject o = orders.get(s(p, "invoice"));
        return html("Payment", o != null && "PAID".equals(o.getString("status")) ? "Payment complete." : "The order is not paid.");
    }

    // ---- devices ----

    private JSONObject deviceBinding(JSONObject p, JSONObject u) {
        JSONObject d = devices.get(s(p, "imei"));
        String op = s(p, "operateType"), uid = u.getString("userId"), owner = d == null ? null : d.getString("customerId");
        boolean force = p.getBooleanValue("forceFlag");
        if (d == null) return err("01080001", "Device not found");
        if (d.getBooleanValue("isLocked")) return err("01080007", "Device is locked");
        if ("0".equals(op)) {
            if ("SUSPENDED".equals(u.getString("status"))) return err("01080006", "Customer is locked");
            if (!d.getString("password").equals(s(p, "password"))) return err("01020131", "Wrong device password");
            if (uid.equals(owner)) return err("01080008", "You already activated this device");
            if (!empty(owner) && !force) return err("01080009", "Device is bound to another account");
            d.fluentPut("customerId", uid).fluentPut("customerName", u.getString("userCode")).fluentPut("createTime", System.currentTimeMillis());
            return ok(null);
        }
        if (!"1".equals(op) && !"2".equals(op)) return err("99999999", "Unknown operateType");
        if (!uid.equals(owner)) return err("01080001", "Device is not bound to this account");
        boolean packages = false;
        for (JSONObject r : mine(relations, u)) packages |= live(r);
        if (packages && !force) return err("888888888888888888", "You still have valid packages. Unbind anyway?");
        d.remove("customerId");
        d.remove("customerName");
        return ok(null);
    }

    private JSONObject bindingInfo(JSONObject p, JSONObject u) {
        for (JSONObject d : devices.values()) {
            if (!u.getString("userId").equals(d.getString("customerId"))) continue;
            if (d.getBooleanValue("isLocked")) return err("01080007", "Device is locked");
            return ok(new JSONObject().fluentPut("id", d.getString("imei")).fluentPut("status", "BOUND").fluentPut("imei", d.getString("imei"))
                    .fluentPut("customerName", d.getString("customerName")).fluentPut("isLocked", "N")
                    .fluentPut("createTime", d.getLongValue("createTime")).fluentPut("customerId", d.getString("customerId"))
                    .fluentPut("terminalType", d.getString("terminalType")));
        }
        return err("01080014", "No device bound");
    }

    private JSONObject coverCountries(JSONObject p, JSONObject u) {
        JSONArray out = new JSONArray();
        for (JSONObject c : list("coverCountries")) {
            boolean match = true;
            for (String k : new String[]{"iso2", "continent", "coverFlag"}) match &= empty(s(p, k)) || s(p, k).equals(c.getString(k));
            if (match) out.add(c);
        }
        return ok(out);
    }

    // ---- legacy m_* calls (plain text or JSON answers) ----

    /** The password comes plain (as resetpassword takes it); CA0001: no such user, CA0002: wrong password. */
    private String legacyLogin(JSONObject p, JSONObject ignored) {
        boolean phone = "PHONE".equals(s(p, "registtype"));
        JSONObject u = users.get(lc(phone ? s(p, "countrycode") + s(p, "code") : s(p, "code")));
        if (u == null) return "CA0001";
        if (!u.getString("pwd").equals(md5(s(p, "pwd")))) return "CA0002";
        newSession(u);
        return "h_successful";
    }

    private String legacyForget(JSONObject p, JSONObject ignored) {
        boolean phone = "PHONE".equals(s(p, "registtype"));
        JSONObject u = users.get(lc(phone ? s(p, "countrycode") + s(p, "code") : s(p, "code")));
        if (u == null) return "account_inexistence";
        if (!u.getBooleanValue("activated")) return "3";
        if (!phone) mail(u, false);
        return phone && newSms(s(p, "countrycode"), s(p, "code")) != null ? "h_failure" : "h_successful";
    }

    private String legacyReset(JSONObject p, JSONObject ignored) {
        String phone = s(p, "countrycode") + s(p, "code");
        JSONObject u = users.get(lc(phone));
        if (u == null || empty(s(p, "pwd"))) return "h_failure";
        String bad = checkSms(phone, s(p, "smsverificationcode"));
        if (bad != null) return "01020109".equals(bad) ? "expire_verification_code" : "sms_verify_error";
        sms.remove(phone);
        u.put("pwd", md5(s(p, "pwd")));
        return "h_successful";
    }

    /** "1": packages covering the user's home country, "2": roaming ones; remaining data in MB. */
    private Object legacyPackages(JSONObject p, JSONObject u) {
        if (u == null) return "notlogin";
        JSONObject out = new JSONObject().fluentPut("1", new JSONArray()).fluentPut("2", new JSONArray());
        for (JSONObject r : mine(relations, u)) {
            if (!live(r)) continue;
            String key = r.getJSONArray("iso2List").contains(u.getString("registerCountry")) ? "1" : "2";
            out.getJSONArray(key).add(new JSONObject().fluentPut("ramainingTraffic", String.valueOf(r.getDoubleValue("surplusFlowbyte"))));
        }
        return out;
    }

    private JSONArray legacyRates(JSONObject p, JSONObject ignored) {
        JSONArray out = new JSONArray();
        JSONObject ids = seed.getJSONObject("continentIds");
        for (JSONObject t : list("tariffs")) {
            if (!empty(s(p, "iso2")) && !t.getString("iso2").equalsIgnoreCase(s(p, "iso2"))) continue;
            int continent = 0;
            for (JSONObject c : list("coverCountries")) {
                if (c.getString("iso2").equals(t.getString("iso2"))) continent = ids.getIntValue(c.getString("continent"));
            }
            out.add(new JSONObject().fluentPut("name", t.getString("country")).fluentPut("code", t.getString("iso2"))
                    .fluentPut("price", String.format("%.2f", t.getDoubleValue("price") / 100)).fluentPut("continent", continent));
        }
        return out;
    }

    // ---- upgrade server and web pages ----

    private String versionCheck(JSONObject p, JSONObject ignored) {
        JSONObject up = seed.getJSONObject("upgrade");
        String[] latest = up.getString("version").split("\\."), have = (empty(s(p, "VER")) ? "0" : s(p, "VER")).split("\\.");
        for (int i = 0; i < Math.max(latest.length, have.length); i++) {
            int a = i < latest.length ? num(latest[i]) : 0, b = i < have.length ? num(have[i]) : 0;
            if (a != b) {
                return a > b ? "VER=" + up.getString("version") + "&FTP=" + up.getString("ftp") + "&UDP=" + up.getString("udp") : "VER=0";
            }
        }
        return "VER=0";
    }

    private String activationPage(JSONObject p, JSONObject ignored) {
        String t = mailTokens.get(s(p, "token"));
        if (t == null || !t.startsWith("A")) return html("Activation", "This activation link is invalid or was already used.");
        mailTokens.remove(s(p, "token"));
        users.get(lc(t.substring(1))).put("activated", true);
        return "redirect:/user/activationsuccess";
    }

    private String resetPage(JSONObject p, JSONObject ignored) {
        String t = mailTokens.get(s(p, "token"));
        if (t == null || !t.startsWith("R")) return html("Reset password", "This reset link is invalid or was already used.");
        if (empty(s(p, "password"))) {
            return html("Reset password", "<form method=\"post\" action=\"/user/resetpwd\"><input type=\"hidden\" name=\"token\" value=\""
                    + esc(s(p, "token")) + "\"><p>New password: <input type=\"password\" name=\"password\"></p>"
                    + "<p><input type=\"submit\" value=\"Reset\"></p></form>");
        }
        mailTokens.remove(s(p, "token"));
        users.get(lc(t.substring(1))).put("pwd", md5(s(p, "password")));
        return "redirect:/user/resetpwdsuccess";
    }

    private String outboxPage(JSONObject p, JSONObject ignored) {
        StringBuilder b = new StringBuilder("<p>Mail and SMS that the CherryRoam stand-in did not send, newest first.</p><ul>");
        for (int i = outbox.size() - 1; i >= 0; i--) {
            String[] m = outbox.get(i);
            b.append("<li>").append(esc(m[0]));
            if (m[1] != null) b.append(": <a href=\"").append(esc(m[1])).append("\">").append(esc(m[1])).append("</a>");
            b.append("</li>");
        }
        return html("Outbox", b.append("</ul>").toString());
    }

    // ---- small helpers ----

    private List<JSONObject> list(String key) {
        JSONArray a = seed.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** The user's rows, newest first. */
    private static List<JSONObject> mine(List<JSONObject> rows, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) if (u.getString("userId").equals(r.getString("customerId"))) out.add(r);
        Collections.reverse(out);
        return out;
    }

    private static JSONObject page(List<JSONObject> rows, JSONObject p, boolean asText) {
        int per = p.getIntValue("perPageCount") > 0 ? p.getIntValue("perPageCount") : 1000;
        int page = Math.max(1, p.getIntValue("currentPage")), pages = (rows.size() + per - 1) / per;
        List<JSONObject> sub = rows.subList(Math.min(rows.size(), (page - 1) * per), Math.min(rows.size(), page * per));
        Object[] n = {per, page, rows.size(), pages};
        if (asText) for (int i = 0; i < n.length; i++) n[i] = String.valueOf(n[i]);
        return new JSONObject().fluentPut("dataList", new ArrayList<>(sub)).fluentPut("perPageCount", n[0])
                .fluentPut("currentPage", n[1]).fluentPut("totalCount", n[2]).fluentPut("totalPageCount", n[3]);
    }

    private JSONObject byId(String id) {
        for (JSONObject u : users.values()) if (u.getString("userId").equals(id)) return u;
        return null;
    }

    private static int num(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() ? 0 : Integer.parseInt(s.substring(0, Math.min(9, s.length())));
    }

    private static String s(JSONObject p, String k) {
        String v = p.getString(k);
        return v == null ? "" : v;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String lc(String s) {
        return s == null ? "" : s.toLowerCase();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
