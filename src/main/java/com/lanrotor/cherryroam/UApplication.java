/*
 * Application entry point that sets up utilities, crash logging, language, cookies, dialog screen
 * parameters and the connection manager. It then ties a SupportService's lifetime to whether the
 * app is in the foreground: the service is started and bound on foreground, and unbound and
 * stopped on background. Commands reach the service as Message what codes through a Messenger, and
 * only while a connection is held. It also keeps a static list of activities so they can all be
 * finished at once, and it checks response codes for the not-logged-in case.
 */
package com.lanrotor.cherryroam;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.multidex.MultiDexApplication;

import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.http.HttpClientUtil;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.mina.ConnectManager;
import com.lanrotor.cherryroam.server.SupportService;
import com.lanrotor.cherryroam.server.SupportServiceCmd;
import com.lanrotor.cherryroam.util.AppUtils;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CrashUtils;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.LogUtils;
import com.lanrotor.cherryroam.util.PathUtils;
import com.lanrotor.cherryroam.util.Prefs;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.Utils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class UApplication extends MultiDexApplication implements SupportServiceCmd {

    /**
     * Activities register and unregister themselves through the static methods below; entries stay
     * in registration order.
     */
    private static List<Activity> activityList = new LinkedList<>();

    public static boolean showChoseCountry = true;
    public static boolean showFlowThreshold = true;
    public static boolean showBalanceNotEnough = true;

    private ServiceConnection mConn;
    private Messenger mSupporService;
    private boolean isConn = false;
    private boolean bindServiceState = false;
    /**
     * Attached as replyTo on every command. Its handler does nothing beyond the base class, so any
     * replies from the service are received and ignored.
     */
    private Messenger mMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    });

    /**
     * Key under which the foreground/background listener is registered with AppUtils.
     */
    private static String appStatusChangedKey = "AppStatusChanged";

    @Override
    public void onCreate() {
        super.onCreate();
        initUtils();
        registerContext();
        Prefs.setAppLanguageWithPrefs(this);
        HttpClientUtil.persistentCookie(this);
        DialogUtil.setScreenParams(this);
        ConnectManager.get().setApplication(this);
        // One intent is reused for start, bind and stop, so all three target the same service.
        final Intent intent = new Intent(UApplication.this, SupportService.class);
        // isConn gates every send, so commands issued before the connection arrives or after a
        // disconnect or an unbind are dropped.
        mConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                isConn = true;
                mSupporService = new Messenger(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                isConn = false;
            }
        };
        AppUtils.registerAppStatusChangedListener(appStatusChangedKey,
                new Utils.OnAppStatusChangedListener() {
                    @Override
                    public void onForeground() {
                        LogUtils.d("AppStatus AppStatusChanged onForeground, startService and bindService");
                        Utils.getApp().startService(intent);
                        // The bind result is stored so that onBackground unbinds only after a
                        // successful bind. Unbinding a connection that is not bound throws
                        // IllegalArgumentException.
                        bindServiceState = bindService(intent, mConn, Context.BIND_AUTO_CREATE);
                    }

                    @Override
                    public void onBackground() {
                        LogUtils.d("AppStatus AppStatusChanged onBackground stop service");
                        if (bindServiceState) {
                            LogUtils.d("AppStatus AppStatusChanged onBackground unbindService");
                            Utils.getApp().unbindService(mConn);
                            bindServiceState = false;
                            // isConn is cleared by hand because unbindService does not deliver
                            // onServiceDisconnected; that callback comes only when the service's
                            // process goes away.
                            isConn = false;
                        }
                        // The service was both started and bound, so it is destroyed only once it
                        // is unbound and stopped; stopping it after the unbind covers both
                        // conditions.
                        Utils.getApp().stopService(intent);
                    }
                });
        // Starts and binds right away when the app is already in the foreground at creation,
        // rather than waiting for a status callback.
        if (AppUtils.isAppForeground()) {
            LogUtils.d("AppStatus isAppForeground, startService and bindService");
            Utils.getApp().startService(intent);
            bindServiceState = bindService(intent, mConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void initUtils() {
        Utils.init(this);
        initLog();
        CrashUtils.init(new CrashUtils.OnCrashListener() {
            @Override
            public void onCrash(String crashInfo, Throwable e) {
                LogUtils.e("AppCrash", crashInfo);
            }
        });
    }


    /**
     * 配置日志
     */
    private static void initLog() {
        // Each setter returns the config so the calls chain. The final toString makes this call
        // log the resulting settings.
        LogUtils.d(LogUtils.getConfig()
                .setLogSwitch(false)// 设置 log 总开关，包括输出到控制台和文件
                .setGlobalTag(null)// 设置 log 全局标签
                .setLogHeadSwitch(true)// 设置 log 头信息开关
                .setLog2FileSwitch(true)// 打印 log 时是否存到文件的开关
                .setDir(PathUtils.getExternalAppDataPath() + File.separator + "cherry_log" + File.separator)// 日志文件目录
                .setFilePrefix("")// 日志文件前缀
                .setBorderSwitch(true)// 输出日志是否带边框开关
                .setSingleTagSwitch(true)// 一条日志仅输出一条
                .setConsoleFilter(LogUtils.V)// log 在控制台的输出级别
                .setFileFilter(LogUtils.V)// log 在文件存储的输出级别
                .setStackDeep(3)// log 堆栈深度
                .setStackOffset(0)// 设置栈偏移
                .toString());
    }

    private void registerContext() {
        SharedPreferencesUtils.init(this);
        RequestHelper.setContext(this);
        ContextKeeper.keepApplicationContext(this);//保持上下文。
    }

    /**
     * Returns true exactly when responseCode is "notlogin". With a non-null context it also clears
     * the islogin preference and, if isToLogin is set, opens LoginPage. FLAG_ACTIVITY_NEW_TASK
     * lets the start work from a non-activity context. A null context still returns true, but with
     * no side effects.
     */
    public static boolean isNoLoginStatus(Context context, String responseCode, boolean isToLogin) {
        if (responseCode != null && "notlogin".equals(responseCode)) {
            if (context != null) {
                SharedPreferencesUtils.putBoolean(context, "islogin", false);
                if (isToLogin) {
                    Intent intent = new Intent(context, LoginPage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            return true;
        }
        return false;
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 结束所有已记录的页面。
     */
    public static void clear() {
        // Walks from the newest entry to the oldest. The list is not emptied here; entries leave
        // only through removeActivity.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            activityList.get(i).finish();
        }
    }

    //service...
    public void startUseBalanceLoop() {
        // Each wrapper sends one SupportServiceCmd constant; startUsingPackageLoop sends
        // cmd_getUsingPackageLoop.
        sendMsgToSupporService(cmd_startUseBalanceLoop);
    }

    public void stopUseBalanceLoop() {
        sendMsgToSupporService(cmd_stopUseBalanceLoop);
    }

    public void startUsingPackageLoop() {
        sendMsgToSupporService(cmd_getUsingPackageLoop);
    }

    public void stopUsingPackageLoop() {
        sendMsgToSupporService(cmd_stopUsingPackageLoop);
    }

    public void reStartService() {
        sendMsgToSupporService(cmd_reStart);
    }

    public void startGetLocation() {
        sendMsgToSupporService(cmd_getLocation);
    }

    public void sendMsgToSupporService(int cmd_code) {
        // Message.obtain reuses a pooled message. replyTo lets the service answer through
        // mMessenger.
        Message message = Message.obtain();
        message.replyTo = mMessenger;
        message.what = cmd_code;
        if (isConn) {
            try {
                // A RemoteException, raised when the service's process has died, is printed, and
                // the command is lost.
                mSupporService.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
