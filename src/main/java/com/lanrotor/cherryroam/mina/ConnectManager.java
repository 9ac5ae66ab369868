/*
 * Funnels every outgoing request through one background handler thread, which opens a connection
 * to the Wi‑Fi gateway when needed and then passes the request to a shared MinaClient. Callers
 * hand requests to sendMessage from any thread, and the looper runs them one at a time, so
 * connecting and sending never overlap within this class. setApplication must be called first,
 * because while the application is null each queued request is dropped. disconnect and close act
 * directly on the client from the calling thread.
 */
package com.lanrotor.cherryroam.mina;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanrotor.cherryroam.mina.msg.FotaMsg;
import com.lanrotor.cherryroam.mina.msg.G2Req;
import com.lanrotor.cherryroam.mina.msg.ProtocolPackReq;
import com.lanrotor.cherryroam.util.DeviceUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.WifiUtil;

public class ConnectManager {
    private final static String TAG = "ConnectManager";

    /**
     * Created eagerly, so the handler thread starts as soon as the class is first initialized.
     */
    private static ConnectManager mInstance = new ConnectManager();
    private Application mApplication;
    private MinaClient mMinaClient = new MinaClient();
    private Handler mHandler;

    public static ConnectManager get() {
        return mInstance;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    private ConnectManager() {
        HandlerThread thread = new HandlerThread("connect thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {
                        if (msg.obj instanceof ProtocolPackReq) {
                            // Requests are dropped without any log unless the application is set
                            // and the DeviceUtil Wi‑Fi check passes.
                            if (mApplication != null && DeviceUtil.isGlocalMeWifiAndGetIP(mApplication)) {
                                boolean isConnectSccess = false;
                                if (!mMinaClient.isConnected()) {
                                    // When the DeviceUtil G1P/G1S check passes, the G2 port is
                                    // tried first; if that fails, or the check does not pass, the
                                    // client connects to FotaMsg.PORT on the same gateway.
                                    if (DeviceUtil.isG1POrG1S_Wifi(mApplication)) {//非G1S连接8012
                                        isConnectSccess = mMinaClient.connect(WifiUtil.getGateWay(mApplication), FotaMsg.PORT_G2);
                                        MLog.d(TAG, "非G1S设备，尝试连接G2接口，状态：" + isConnectSccess);
                                    }
                                    if (!isConnectSccess) {
                                        mMinaClient.connect(WifiUtil.getGateWay(mApplication), FotaMsg.PORT);
                                    }
                                }

                                if (mMinaClient.isConnected()) {
                                    sendMsg((ProtocolPackReq) msg.obj);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            // Matches the request type to the connected port: a G2Req goes out only over a G2-port
            // connection and any other request only over a non-G2 one, while mismatches are logged
            // and dropped.
            private void sendMsg(ProtocolPackReq req) {
                if (req != null) {
                    if (!mMinaClient.isG2Device() && req instanceof G2Req) {
                        MLog.d(TAG, "当前连接非G2设备，抛弃G2消息请求：" + req);
                    } else if (mMinaClient.isG2Device() && !(req instanceof G2Req)) {
                        MLog.d(TAG, "当前连接G2设备，抛弃非G2消息请求：" + req);
                    } else {
                        mMinaClient.sendMessage(req);
                    }
                }
            }
        };
        mHandler = new Handler(thread.getLooper(), callback);
    }

    public boolean isG2Device() {
        return mMinaClient != null && mMinaClient.isG2Device();
    }

    public void sendMessage(ProtocolPackReq req) {
        if (mHandler != null) {
            mHandler.obtainMessage(1, req).sendToTarget();
        }
    }

    public void disconnect() {
        mMinaClient.disconnect();
    }

    public void close() {
        mMinaClient.close();
    }
}
