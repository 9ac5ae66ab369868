/*
 * Bound Android service that runs background data tasks for the app. Clients send it Messenger
 * messages whose what field is one of the SupportServiceCmd codes. onBind first builds the tasks
 * in init, then starts the version check, network monitoring, the balance loop if the user is
 * logged in, and the currency rate query. A login reported by the shared UserInfoData also starts
 * the balance loop. onUnbind stops monitoring, the observer, the balance loop and the location
 * task's EventBus registration, then stops the service.
 */
package com.lanrotor.cherryroam.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;

import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.MLog;

import de.greenrobot.event.EventBus;

import java.util.Observable;
import java.util.Observer;

//定义支持App的服务的ipc接口
public class SupportService extends Service implements SupportServiceCmd,Observer{
    private static final String TAG = "SupportService";
    private CheckAppNewVersionTask mCheckAppNewVersionTask;
    private GetLoctionTask mGetLoctionTask;
    private GetUserBalanceTask mGetUserBalanceTask;
    private GetUsingPackagesTask2 mGetUsingPackagesTask;
    private Context mContext;
    private GetRateTask mGetRateTask;
    private NetStatusMonitor mNetStatusMonitor;
    private QueryCurrencyRate mQueryCurrencyRate;

    /**
     * The Handler is created with the service on the main thread, so every command runs there;
     * codes not in the switch are ignored.
     */
    private Messenger mMessenger = new Messenger(new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Message.obtain(msg);
            switch (msg.what) {
                case cmd_getLocation:
                        requestLocation();
                  break;
                case cmd_getUseBalanceOnce:
                        getUseBalanceOnce();
                    break;
                case cmd_startUseBalanceLoop:
                    getUseBalanceLoop();
                    break;
                case cmd_stopUseBalanceLoop:
                    stopUseBalanceLoop();
                    break;
                case cmd_getUsingPackageLoop:
                    getUsingPackageLoop();
                    break;
                case cmd_stopUsingPackageLoop:
                    stopUsingPackageLoop();
                    break;
                case cmd_requestRate:
                    requestRate();
                    break;
                // Restart repeats the start sequence and relies on init having run in onBind,
                // since it uses the tasks and userInfo set there.
                case cmd_reStart:
                    startGetting();
                    break;
            }
        }
    });

    //停止获取余额任务
    private void stopUseBalanceLoop() {
        if(mGetUserBalanceTask != null)
            mGetUserBalanceTask.stopUseBalanceLoop();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // init must come first: startGetting and the command handlers use the fields it sets, and
        // a second call replaces those task objects.
        init();
        startGetting();
        MLog.d(TAG, "支援服务启动!");
        return mMessenger.getBinder();
    }

    private void startGetting() {
        MLog.d("SupportService startGetting");
        requestVersion();
        startNetMonitor();
        getUseBalanceIfLogin();
        queryCurrencyRate();
    }

    public void queryCurrencyRate() {
        // Created once and kept, so a restart reuses the same instance and its observer
        // registrations.
        if(mQueryCurrencyRate == null)
            mQueryCurrencyRate = new QueryCurrencyRate(this);
        mQueryCurrencyRate.getCurrencyRate();
    }

    private void getUseBalanceIfLogin() {
        if(userInfo.getLoginStatu()){
            getUseBalanceLoop();
        }
        // java.util.Observable ignores an observer that is already registered, so repeated starts
        // do not add duplicate update calls.
        userInfo.addObserver(this);
    }

    UserInfoData userInfo;
    private void init(){
        MLog.d(TAG, "init");
        mContext = getApplicationContext();
        userInfo = DataTransfer.getTransfer(mContext).userInfo;
        mCheckAppNewVersionTask = new CheckAppNewVersionTask(mContext);
        mGetLoctionTask = new GetLoctionTask(mContext);
        mGetRateTask = new GetRateTask(mContext);
        mNetStatusMonitor = new NetStatusMonitor(mContext);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mNetStatusMonitor.stopMonit();
        userInfo.deleteObserver(this);
        stopUseBalanceLoop();
        EventBus.getDefault().unregister(mGetLoctionTask);
        MLog.d("SupportService stop!");
        stopSelf();
        return super.onUnbind(intent);
    }

    private void startNetMonitor(){
        mNetStatusMonitor.startMonit();
    }

    private void requestRate(){
        MLog.d(TAG, "requestRate");
        mGetRateTask.getRateByCurIso2();
    }

    private void requestLocation(){
        mGetLoctionTask.requestLocation();
    }

    private void requestVersion() {
        mCheckAppNewVersionTask.doCheck();
    }

    //循环获取用户余额
    public void getUseBalanceLoop() {
        // Created lazily so balance commands work before any login; later calls reuse the same
        // task object.
        if(mGetUserBalanceTask == null)
            mGetUserBalanceTask = new GetUserBalanceTask(mContext);
        mGetUserBalanceTask.startGetBalanceTask();
    }

    private void stopUsingPackageLoop() {
        if(mGetUsingPackagesTask != null)
            mGetUsingPackagesTask.stopGetUsingPackages();
    }

    private void getUsingPackageLoop() {
        // Created on the first loop command and reused after that; its first query arrives one
        // minute after the command.
        if(mGetUsingPackagesTask == null)
            mGetUsingPackagesTask = new GetUsingPackagesTask2(mContext);
        mGetUsingPackagesTask.getGetUsingPackages();
    }

    private void getUseBalanceOnce(){
        if(mGetUserBalanceTask == null)
            mGetUserBalanceTask = new GetUserBalanceTask(mContext);

            mGetUserBalanceTask.getUseBalanceOnce();

    }

    @Override
    public void update(Observable o, Object arg) {
        if (o == userInfo){
            // Only a login triggers anything here; a logout or another marker leaves the balance
            // loop as it is.
            if (arg.equals(UserInfoData.mark_newLoginStatu)){//登陆状态改变监听
                if(userInfo.getLoginStatu()){//如果登陆了
                    getUseBalanceLoop();//开启循环获得余额
                }
            }
        }

    }
}
