package com.lanrotor.cherryroam;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.lanrotor.cherryroam.activity.splash.SplashPage;
import com.lanrotor.cherryroam.server.SupportService;
import com.lanrotor.cherryroam.stubserver.BackendServer;
import com.lanrotor.cherryroam.stubserver.DeviceStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The host's part, shared by the launcher and the tests: servers, the device's Wi-Fi, the start intent, screenshots. */
public final class AppHost {
    /** A BSSID with the device prefix that DeviceUtil.isGlocalMeWifi looks for. */
    public static final String DEVICE_BSSID = "9c:41:7c:00:00:01";

    public static BackendServer backend;
    public static DeviceStandIn device;

    private AppHost() {
    }

    /** Starts the backend replacement on a free port and the device stand-in (once per JVM). */
    public static synchronized BackendServer startServers() throws IOException {
        if (backend == null) {
            backend = new BackendServer();
            backend.start(0);
            device = new DeviceStandIn(backend::deviceLogin);
            device.start();
        }
        return backend;
    }

    /** The host's Wi-Fi: joined to the device's hotspot, whose DHCP gateway is this machine. */
    public static void joinDeviceWifi() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(DEVICE_BSSID);
        shadowOf(info).setSSID("CherryRoam-Device");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first as DhcpInfo holds it
        dhcp.ipAddress = 0x0200007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Android's part of bindService: creates SupportService and hands its binder to the app's connection. */
    public static SupportService hostSupportService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SupportService.class);
        SupportService service = Robolectric.buildService(SupportService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SupportService.class),
                service.onBind(intent));
        return service;
    }

    /** SplashPage started as another app would, pointing every server setting at the backend replacement. */
    public static Intent splashIntent() {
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
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
