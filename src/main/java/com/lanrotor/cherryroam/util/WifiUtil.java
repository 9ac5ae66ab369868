/*
 * Reads Wi-Fi connection details (SSID, DHCP gateway, BSSID, MAC) and the connection state of
 * networks through the system Wi-Fi and connectivity services, and opens the system Wi-Fi settings
 * screen. Each method queries the service afresh, and no state is kept between calls.
 */
package com.lanrotor.cherryroam.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class WifiUtil {

    public static String getSSID(Context context) {
        WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service == null ? null : wifi_service.getConnectionInfo();
        if (wifiinfo != null) {
            return wifiinfo.getSSID();
        }
        return null;
    }

    private static String FormatIP(int ip) {
        return Formatter.formatIpAddress(ip);
    }

    /**
     * Returns the DHCP gateway, or an empty string when the context, the Wi-Fi service or the DHCP
     * info is missing.
     */
    public static String getGateWay2(Context context) {
        if (context != null) {
            WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpinfo = wifi_service == null ? null : wifi_service.getDhcpInfo();//获得dhcp信息

            if (dhcpinfo != null) {
                return FormatIP(dhcpinfo.gateway);
            }
        }
        return "";

    }

    /**
     * Same lookup as getGateWay2, but it falls back to the fixed address below instead of an empty
     * string.
     */
    public static String getGateWay(Context context) {
        if (context != null) {
            WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpinfo = wifi_service == null ? null : wifi_service.getDhcpInfo();//获得dhcp信息

            if (dhcpinfo != null) {
                return FormatIP(dhcpinfo.gateway);
            }
        }
        return "192.168.169.1";
    }

    /**
     * Ignores its context argument and reads the connected access point's BSSID through
     * Utils.getApp(); the fixed value 02:00:00:00:00:00 is returned as null.
     */
    public static String tryGetMAC(Context context) {
        WifiManager wifiMgr = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        String mac = wifiInfo.getBSSID();
        return "02:00:00:00:00:00".equals(mac) ? null : mac;
    }

    public static String getLocalMac(Context context) {
        WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service == null ? null : wifi_service.getConnectionInfo();
        return wifiinfo == null ? null : wifiinfo.getMacAddress();
    }

    /**
     * True when either the mobile or the Wi-Fi network reports CONNECTED; a missing manager,
     * missing info or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo wifiinfo = connManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State wifi = wifiinfo != null ? wifiinfo.getState() : null;

                NetworkInfo networkinfo = connManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State mobile = networkinfo != null ? networkinfo.getState() : null;
                return (mobile != null && mobile == NetworkInfo.State.CONNECTED) || (wifi != null && wifi == NetworkInfo.State.CONNECTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the state for a ConnectivityManager network type such as TYPE_WIFI, or null when the
     * manager or the info is missing or the call throws.
     */
    public static NetworkInfo.State getNetworkState(Context ctx, int networkType) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getNetworkInfo(networkType);
                return networkInfo != null ? networkInfo.getState() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转到系统的wifi设置
     */
    public static void redirectWifiSettings(Context context) {
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        // NEW_TASK lets this start from an application or service context as well as from an
        // Activity.
        wifiSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(wifiSettingsIntent);
    }
}
