// Stand-in for the travel data device (the Wi-Fi hotspot the app talks to at its DHCP gateway):
// G2 JSON frames on 127.0.0.1:8012 and FOTA diagnosis frames on 127.0.0.1:8001, big-endian as the
// app's MINA encoder writes and its decoder reads them. It keeps the device's IMEI, auth token,
// account, login status, battery, signal and country; a login is checked by the given function.
package com.lanrotor.cherryroam.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToIntBiFunction;

public class DeviceStandIn {
    public static final int PORT_G2 = 8012;
    public static final int PORT_FOTA = 8001;
    /** CSQ reported on the FOTA link for signal levels 0..4. */
    private static final int[] CSQ = {0, 4, 6, 10, 20};

    private final ToIntBiFunction<String, String> loginCheck;
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private volatile String imei = "860000000000001";
    private volatile String token;
    private volatile String account;
    private volatile int loginStatus;
    private volatile boolean defaultAccount;
    private volatile int battery = 80;
    private volatile int signal = 4;
    private volatile int dataState = 2;
    private volatile String countryIso = "FR";
    private volatile String mcc = "208";

    /**
     * @param loginCheck takes the account name and password a login asks for and gives the device
     *                   error code: 0 accepted, 1 unknown user, 2 wrong password, 7 no balance.
     */
    public DeviceStandIn(ToIntBiFunction<String, String> loginCheck) {
        this.loginCheck = loginCheck;
    }

    public void start() throws IOException {
        listen(PORT_G2, true);
        listen(PORT_FOTA, false);
    }

    public void stop() {
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        open.clear();
    }

    private void listen(int port, final boolean g2) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        open.add(server);
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    open.add(s);
                    Thread c = new Thread(() -> serve(s, g2), "device-" + port);
                    c.setDaemon(true);
                    c.start();
                }
            } catch (IOException closed) {
            }
        }, "device-accept-" + port);
        t.setDaemon(true);
        t.start();
    }

    /** G2: int32 JSON length + JSON. FOTA: int32 whole length + int32 cmd + body + int32 length. */
    private void serve(Socket s, boolean g2) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            while (true) {
                int len = in.readInt();
                int n = g2 ? len : len - 4;
                if (n < 4 || n > (1 << 20)) {
                    break;
                }
                byte[] body = new byte[n];
                in.readFully(body);
                if (g2) {
                    onG2(JSON.parseObject(new String(body, StandardCharsets.UTF_8)), out);
                } else {
                    onFota(ByteBuffer.wrap(body).getInt(), out);
                }
            }
        } catch (Exception closed) {
        } finally {
            open.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void onG2(JSONObject req, OutputStream out) throws IOException {
        int code = req.getIntValue("code");
        String reqToken = req.getString("token");
        JSONObject in = JSON.parseObject(req.getString("data"));
        if (in == null) {
            in = new JSONObject();
        }
        JSONObject data = new JSONObject();
        boolean tokenOk = token != null && token.equals(reqToken);
        switch (code) {
            case 1:
                data.put("localImei", imei);
                data.put("loginStatus", loginStatus);
                data.put("defaultAccount", defaultAccount);
                data.put("accountName", account);
                data.put("batteryLevel", battery);
                data.put("signalLevel", signal);
                data.put("dataState", dataState);
                data.put("networkCountryIso", countryIso);
                data.put("systemVersion", "1.0.0");
                break;
            case 3: {
                String asked = in.getString("deviceImei");
                if (asked != null && !asked.equals(imei)) {
                    data.put("status", 1);
                } else {
                    if (token == null) {
                        token = UUID.randomUUID().toString().replace("-", "");
                    }
                    data.put("status", 2);
                    data.put("token", token);
                }
                break;
            }
            case 5: {
                if (!tokenOk) {
                    data.put("status", 3);
                    data.put("errorCode", 13);
                    break;
                }
                String name = in.getString("accountName");
                loginStatus = 1;
                account = name;
                defaultAccount = false;
                JSONObject accepted = new JSONObject();
                accepted.put("status", 1);
                g2(out, 6, reqToken, accepted);
                int err = loginCheck.applyAsInt(name, in.getString("password"));
                if (err == 0) {
                    loginStatus = 2;
                    data.put("status", 2);
                } else {
                    loginStatus = 0;
                    account = null;
                    data.put("status", 3);
                    data.put("errorCode", err);
                }
                break;
            }
            case 7:
                if (tokenOk) {
                    loginStatus = 0;
                    account = null;
                    defaultAccount = false;
                    data.put("status", 1);
                } else {
                    data.put("status", 3);
                    data.put("errorCode", 13);
                }
                break;
            default:
                return;
        }
        g2(out, code + 1, reqToken, data);
    }

    private static void g2(OutputStream out, int code, String token, JSONObject data) throws IOException {
        JSONObject rsp = new JSONObject();
        rsp.put("code", code);
        rsp.put("version", 1);
        rsp.put("token", token);
        rsp.put("index", 0);
        rsp.put("data", data.toJSONString());
        byte[] json = rsp.toJSONString().getBytes(StandardCharsets.UTF_8);
        out.write(ByteBuffer.allocate(4 + json.length).putInt(json.length).put(json).array());
        out.flush();
    }

    private void onFota(int cmd, OutputStream out) throws IOException {
        if (cmd == 0x520D) {
            diag(out, 4001, "LAC=1;Cell_ID=1;MCC=" + mcc + ";MNC=01");
        } else if (cmd == 0x5210) {
            diag(out, 4007, "CSQ=" + CSQ[Math.max(0, Math.min(4, signal))] + ";COPS=" + mcc + "01;CGREG=1,1;SYSMOD="
                    + (dataState == 2 ? "5" : "0"));
            // The app never asks for the IMEI (0x5400), so the device reports it after each network reply.
            diag(out, 4504, imei);
        } else if (cmd == 0x5400) {
            diag(out, 4504, imei);
        }
    }

    /** Diagnosis reply: int32 len (24 + data) | int32 0x520C | int64 time | int32 item | data | int32 crc. */
    private static void diag(OutputStream out, int item, String text) throws IOException {
        byte[] d = text.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(24 + d.length).putInt(24 + d.length).putInt(0x520C)
                .putLong(System.currentTimeMillis()).putInt(item).put(d).putInt(0).array());
        out.flush();
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public boolean isDefaultAccount() {
        return defaultAccount;
    }

    /** Puts the device in a login state, e.g. (name, 2, false) for another account logged in. */
    public void setLogin(String account, int loginStatus, boolean defaultAccount) {
        this.account = account;
        this.loginStatus = loginStatus;
        this.defaultAccount = defaultAccount;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getSignal() {
        return signal;
    }

    /** Signal level 0..4 (G2 signalLevel; sent as a CSQ on the FOTA link). */
    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getDataState() {
        return dataState;
    }

    /** 2 means mobile data is up (signal bars shown); anything else shows no signal. */
    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public String getMcc() {
        return mcc;
    }

    public void setCountry(String iso2, String mcc) {
        this.countryIso = iso2;
        this.mcc = mcc;
    }
}
