package com.lanrotor.cherryroam;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.lanrotor.cherryroam.activity.splash.SplashPage;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.httpprotocol.NewFrameworkUrls;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.newframework.QuickUserLogin;
import com.lanrotor.cherryroam.httpprotocol.newframework.RegisterUser;
import com.lanrotor.cherryroam.mina.ConnectManager;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.server.GetUserBalanceTask;
import com.lanrotor.cherryroam.server.SupportService;
import com.lanrotor.cherryroam.stubserver.BackendServer;
import com.lanrotor.cherryroam.stubserver.DeviceStandIn;
import com.lanrotor.cherryroam.util.MD5Util;
import com.lanrotor.cherryroam.util.ToastUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/** The host's part, shared by the launcher and the tests: servers, the device's Wi-Fi, the start intent, screenshots. */
public final class AppHost {
    /** A BSSID with the device prefix that DeviceUtil.isGlocalMeWifi looks for. */
    public static final String DEVICE_BSSID = "9c:41:7c:00:00:01";
    /** A BSSID with a G1 prefix (DeviceUtil.isG1POrG1S_Wifi). */
    public static final String G2_BSSID = "e8:39:35:00:00:01";

    public static BackendServer backend;
    public static DeviceStandIn device;

    private AppHost() {
    }

    /** Starts the backend replacement on a free port and the device stand-in (once per JVM). */
    public static synchronized BackendServer startServers() throws IOException {
        // Once per JVM: later calls reuse the running servers. Synchronized, so parallel callers
        // cannot start two.
        if (backend == null) {
            backend = new BackendServer();
            // Port 0 means any free port, so runs never clash over a fixed one.
            backend.start(0);
            // Built after the backend, since it takes the backend's deviceLogin.
            device = new DeviceStandIn(backend::deviceLogin);
            device.start();
        }
        return backend;
    }

    /** The app's per-process state anew, as in a new process (Robolectric keeps statics from test to test). */
    public static void newProcess() {
        // Null makes the next getTransfer build DataTransfer anew.
        ReflectionHelpers.setStaticField(DataTransfer.class, "instance", null);
        UApplication.showFlowThreshold = UApplication.showBalanceNotEnough = true;
    }

    /** Starts the servers and points the app at the backend by the same setters SplashPage calls. */
    public static BackendServer useBackend() throws IOException {
        // Cheap to call per test, because startServers starts the servers only once.
        String url = startServers().baseUrl();
        // Every server address the app uses is pointed at the backend replacement.
        RequestHelper.setBaseServerIP(url);
        RequestHelper.setUpdateServerIP(url);
        UkelinkBaseProtocol.setMainService(url);
        NewFrameworkUrls.PAYPAL_MAIN_URL = url;
        NewFrameworkUrls.UKELINK_PAYPAL_URL = url;
        NewFrameworkUrls.UKELINK_APIPAY_URL = url;
        NewFrameworkUrls.UKELINK_WEIXIN_URL = url;
        NewFrameworkUrls.UKELINK_UNION_URL = url;
        // ButterKnife's click gate is static and reopened by a post: a test that ended before its looper ran it leaves it shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // ToastUtil's tip is static too: an earlier test's 5 s timer would take its view down in this test's looper.
        Timer tipTimer = ReflectionHelpers.getStaticField(ToastUtil.class, "mTimer");
        if (tipTimer != null) tipTimer.cancel();
        // Cleared as clickForTip does, so a later tip() reads only this test's tips.
        ReflectionHelpers.setStaticField(ToastUtil.class, "layoutView", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "isShow", false);
        return backend;
    }

    /**
     * A fresh account at the backend (registered, activated by its mail link) with the balance given in
     * hundredths, logged in through the app's QuickUserLogin and its balance loaded; returns its e-mail.
     */
    public static String newUser(long balance) throws Exception {
        // The backend runs once per JVM, so each account needs a new address, hence nanoTime.
        String email = "u" + System.nanoTime() + "@cherryroam.test", url = useBackend().baseUrl();
        OkHttpClient http = new OkHttpClient();
        // Order matters: activation needs the registration, and the balance needs the account.
        http.newCall(new Request.Builder().url(url + "/bss/app/noauth/RegisterUser").post(RequestBody.create(
                MediaType.get("application/json"), "{\"userCode\":\"" + email + "\",\"password\":\""
                        + MD5Util.GetMD5Code("cherry123") + "\",\"registerType\":\"EMAIL\"}")).build()).execute().close();
        http.newCall(new Request.Builder().url(backend.activationLink(email)).build()).execute().close();
        // Hundredths: 1050 is 10.50.
        backend.setBalance(email, balance);
        Context app = RuntimeEnvironment.getApplication();
        // An empty user first, so the previous test's login is not taken for this one.
        DataTransfer.getTransfer(app).updateUserInfoData(new UserInfoData());
        login("", email, "cherry123", "EMAIL");
        // Constructing the task sends the balance request. The wait below lets its answer land.
        new GetUserBalanceTask(app);
        UserInfoData user = DataTransfer.getTransfer(app).getUserInfo();
        waitFor(() -> !UserInfoData.UNKOWN_MONEY.equals(user.getMoneyBalance()));
        return email;
    }

    /** Runs the main looper until the condition holds (at most 5 s); false if it never did. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            // Idled every round, so callbacks that worker threads posted to the main thread run
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                // Lets network threads progress between looper runs, for at most about 250 rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not met.
                return false;
            }
        }
        return false;
    }

    /**
     * Closes the app's device link at a test's end. Replies already read off it reach the main
     * looper first: one dropped when the next test resets that looper would stop the event bus's
     * main-thread delivery for good.
     */
    public static void closeDeviceLink() {
        try {
            Thread.sleep(200); // requests still queued for the link go out
            ConnectManager.get().disconnect();
            Thread.sleep(200);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of ToastUtil's top tip (a view in a window of its own) shown since the last call, else "". */
    public static String tip() {
        View v = ReflectionHelpers.getStaticField(ToastUtil.class, "layoutView");
        TextView tv = v == null ? null : (TextView) v.findViewById(R.id.tv_tips);
        String text = tv == null ? "" : tv.getText().toString();
        // Cleared after reading, so the next call reports only a newer tip.
        if (tv != null) tv.setText("");
        return text;
    }

    /** Clears the tip, clicks the view with this id and returns the tip it brings ("" if none while the page stays). */
    public static String clickForTip(Activity page, int id) {
        // A view left from an earlier tip would otherwise be read as this click's tip.
        ReflectionHelpers.setStaticField(ToastUtil.class, "layoutView", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "isShow", false);
        page.findViewById(id).performClick();
        // An array, so the lambda can store the text; captured locals must be effectively final.
        String[] shown = {""};
        // Also stops when the page finishes, which gives "".
        waitFor(() -> !(shown[0] = tip()).isEmpty() || page.isFinishing());
        return shown[0];
    }

    /**
     * Clicks the view with this id and checks that the tip with this string id is shown; every tip shown meanwhile is
     * recorded, as late answers to earlier tests' pages (their timers live on) may show theirs in the same looper run.
     */
    public static void expectTip(Activity page, int id, int tipRes) {
        String want = page.getString(tipRes);
        List<String> seen = new ArrayList<>();
        ReflectionHelpers.setStaticField(ToastUtil.class, "layoutView", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "isShow", false);
        // An empty failure tip creates the tip view, so the watcher is attached before the click.
        // Empty texts are not recorded.
        ToastUtil.showFailureTips(page, "");
        TextView tv = ((View) ReflectionHelpers.getStaticField(ToastUtil.class, "layoutView")).findViewById(R.id.tv_tips);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) seen.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        tv.addTextChangedListener(watcher);
        page.findViewById(id).performClick();
        boolean shown = waitFor(() -> seen.contains(want));
        // Removed, so later tests' tips are not added to this list.
        tv.removeTextChangedListener(watcher);
        if (!shown) throw new AssertionError("expected the tip <" + want + "> but saw " + seen);
    }

    /** Clicks the view with this id (e.g. R.id.dialog_qa_btn_ok) in the latest dialog and runs the looper. */
    public static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh e-mail account registered through the app's RegisterUser (not activated yet); returns the e-mail. */
    public static String registerEmail(String password) {
        String email = "r" + System.nanoTime() + "@cherryroam.test", code[] = new String[1];
        new RegisterUser(email, password, "EMAIL", "", "", "") {
            @Override
            public void uOnResponse(OutParameter out) {
                code[0] = out.resultCode;
            }
        }.asynPost();
        waitFor(() -> code[0] != null);
        return email;
    }

    /** Logs in as LoginFragment does (the app's QuickUserLogin, type EMAIL or PHONE) and returns the result code. */
    public static String login(String countryCode, String account, String password, String type) {
        String[] code = new String[1];
        new QuickUserLogin(password, countryCode, account, type, true) {
            @Override
            public void uOnResponse(OutParameter out) {
                code[0] = out.resultCode;
            }

            @Override
            public void uOnNetError(Call call, Exception e) {
                // A network failure also ends the wait. With no answer within 5 s the result is
                // null.
                code[0] = "net error";
            }
        }.asynPost();
        waitFor(() -> code[0] != null);
        return code[0];
    }

    /**
     * A fresh activated user with a full profile (name Anna Berg, phone +33 6..., passport X1234567), registered by
     * e-mail or by phone, logged in through login(); returns its userCode.
     */
    public static String loginProfileUser(boolean byPhone) throws IOException {
        // Eight digits from nanoTime, zero-padded: 12345 gives "00012345". The phone is "6"
        // followed by them, nine digits in all.
        String n = String.format("%08d", System.nanoTime() % 100000000), mail = "p" + System.nanoTime() + "@cherryroam.test";
        // A phone user's code is the country code 33 followed by the phone number.
        String code = byPhone ? "336" + n : mail;
        useBackend().addActivatedUser(new com.alibaba.fastjson.JSONObject().fluentPut("userCode", code)
                .fluentPut("registerType", byPhone ? "PHONE" : "EMAIL").fluentPut("email", mail).fluentPut("countryCode", "33")
                .fluentPut("phone", "6" + n).fluentPut("firstname", "Berg").fluentPut("lastname", "Anna")
                .fluentPut("identification", "X1234567"), "cherry123");
        // An empty user first, as in newUser.
        DataTransfer.getTransfer(RuntimeEnvironment.getApplication()).updateUserInfoData(new UserInfoData());
        login(byPhone ? "33" : "", byPhone ? "6" + n : mail, "cherry123", byPhone ? "PHONE" : "EMAIL");
        return code;
    }

    /** The host's Wi-Fi: joined to the device's hotspot, whose DHCP gateway is this machine. */
    public static void joinDeviceWifi() {
        joinDeviceWifi(DEVICE_BSSID);
    }

    /** As joinDeviceWifi(), with the BSSID given: G2_BSSID makes the app try the device's G2 port (8012) first. */
    public static void joinDeviceWifi(String bssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setSSID("CherryRoam-Device");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first as DhcpInfo holds it
        dhcp.ipAddress = 0x0200007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** The host's network as Android keeps it: connected by this type (-1: none), and the sticky CONNECTIVITY_ACTION. */
    public static void setNetwork(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // Both Wi-Fi and mobile get an entry, and only the one of this type is connected.
        for (int t : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo i = ShadowNetworkInfo.newInstance(t == type ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                    t, 0, t == type, t == type);
            shadowOf(cm).setNetworkInfo(t, i);
            // info ends as this type's entry, or the Wi-Fi one when the type matches neither (-1).
            // Either way the broadcast always carries one.
            if (t == type || info == null) info = i;
        }
        // A negative type leaves no active network.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : info);
        // Sticky, so receivers registered later still get this state at once.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    /** Android's part of bindService: creates SupportService and hands its binder to the app's connection. */
    public static SupportService hostSupportService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SupportService.class);
        SupportService service = Robolectric.buildService(SupportService.class, intent).create().get();
        // onBind runs when the app's bind completes (its connection reads the binder), not before the app binds.
        IBinder binder = new Binder() {
            IBinder bound;

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Kept, so onBind runs once however often the binder is queried.
                if (bound == null) bound = service.onBind(intent);
                return bound.queryLocalInterface(descriptor);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SupportService.class), binder);
        return service;
    }

    /** SplashPage started as another app would, pointing every server setting at the backend replacement. */
    public static Intent splashIntent() {
        // startServers() must have run first, or backend is null.
        String url = backend.baseUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashPage.class);
        intent.putExtra("FROM_OTHER_APP", 4);
        intent.putExtra("server_ip", url);
        intent.putExtra("update_ip", url);
        intent.putExtra("PAYPAL_MAIN_URL", url);
        intent.putExtra("UKELINK_PAYPAL_URL", url);
        intent.putExtra("UKELINK_APIPAY_URL", url);
        intent.putExtra("UKELINK_WEIXIN_URL", url);
        intent.putExtra("UKELINK_UNION_URL", url);
        return intent;
    }

    /** Draws the activity's window into a PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // A window not yet laid out has width 0, and createBitmap rejects a zero size. It is laid
        // out at screen size first: 720x1280 px at StartApp's 360x640 dp xhdpi.
        if (decor.getWidth() == 0) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        // try-with-resources closes the file even when compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
