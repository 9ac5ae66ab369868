/*
 * Listens for connectivity broadcasts and turns each one into a single integer status, built by
 * OR-ing the NetStatus flags, then stores it in the shared NetStatusData. startMonit registers the
 * receiver and stopMonit unregisters it. stopMonit must only follow a matching startMonit, because
 * Android throws when asked to unregister a receiver that is not registered.
 */
package com.lanrotor.cherryroam.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.NetStatusData;
import com.lanrotor.cherryroam.util.DeviceUtil;
import com.lanrotor.cherryroam.util.MLog;

//监听系统网络状态的改变
public class NetStatusMonitor implements NetStatus{
    private Context mContext;
    private NetStatusData mNetStatusData;

    public NetStatusMonitor(Context context) {
        mContext = context;
        mNetStatusData = DataTransfer.getTransfer(mContext).getNetStatusData();
    }

    public void startMonit(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 添加相关的action
        mContext.registerReceiver(mNetworkReceiver, filter);
    }

    public void stopMonit(){
        mContext.unregisterReceiver(mNetworkReceiver);

    }

    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {// 监听网络改变
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                int netType = netInfo.getType();
                NetworkInfo.State state = netInfo.getState();
                Log.d("mNetworkReceiver", "onReceive: "+netInfo);
                // Example: a connected Wi-Fi that DeviceUtil recognises gives 0x1000 | 0x100 | 1 =
                // 0x1101; any other connected Wi-Fi gives 0x1100.
                if (NetworkInfo.State.CONNECTED  == state && ConnectivityManager.TYPE_WIFI == netType){// wifi已连接
                    boolean glocalmeWifi = DeviceUtil.isGlocalMeWifi(context);
                    if(glocalmeWifi){//如果是glocalme的wifi
                        mNetStatusData.setStatu(wifiNet | NetConnetct | GlocalmeDevice);
                    }else {//不是glocalme的wifi
                        mNetStatusData.setStatu(wifiNet | NetConnetct | notGlocalmeDevice);
                    }
                }else if ((NetworkInfo.State.CONNECTED == state || NetworkInfo.State.SUSPENDED == state) && netInfo.isAvailable()){
                    mNetStatusData.setStatu(mobileNet | NetConnetct);
                }else {//网络断开
                    // Any remaining state, such as connecting or disconnected, stores plain 0x200
                    // with no network type.
                    mNetStatusData.setStatu(NetDisconnetct);
                }
                MLog.d("net changed:statu=" + mNetStatusData.getStatu());
            }
        }
    };

}
