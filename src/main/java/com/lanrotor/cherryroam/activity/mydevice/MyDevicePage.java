/*
 * Shows whether the account has a bound device and whether the phone is currently on that device's
 * Wi-Fi, and logs the device in with account credentials handed over in the launching Intent.
 * Binding state comes from HTTP calls (QueryDeviceBindingInfo, HandleDeviceBinding) and is kept in
 * mBindImei. Connection state comes from device replies delivered through EventBus and is kept in
 * mConnectedImei and mDeviceInfo. updateViewsByData compares the two IMEIs to pick the layout.
 * Login is a chain of replies (device info, auth token, optional logout, then login) steered by
 * three boolean flags, while a Handler polls the device every 10 seconds and animates a progress
 * bar during login.
 */
package com.lanrotor.cherryroam.activity.mydevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.dialog.TipsDialog;
import com.lanrotor.cherryroam.eventclass.BindSuccess;
import com.lanrotor.cherryroam.httpprotocol.newframework.HandleDeviceBinding;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryDeviceBindingInfo;
import com.lanrotor.cherryroam.mina.ConnectManager;
import com.lanrotor.cherryroam.mina.msg.FotaDiagIMEIRsp;
import com.lanrotor.cherryroam.mina.msg.FotaDiagNetworkReq;
import com.lanrotor.cherryroam.mina.msg.FotaDiagNetworkRsp;
import com.lanrotor.cherryroam.mina.msg.G2AuthReq;
import com.lanrotor.cherryroam.mina.msg.G2AuthRsp;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoReq;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoRsp;
import com.lanrotor.cherryroam.mina.msg.G2LoginReq;
import com.lanrotor.cherryroam.mina.msg.G2LoginRsp;
import com.lanrotor.cherryroam.mina.msg.G2LogoutReq;
import com.lanrotor.cherryroam.mina.msg.G2LogoutRsp;
import com.lanrotor.cherryroam.mina.msg.G2Rsp;
import com.lanrotor.cherryroam.util.DeviceUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.WifiUtil;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

public class MyDevicePage extends BaseActivity
{
    private static final String TAG = MyDevicePage.class.getSimpleName();
    
    TextView tv_device_imei, tv_login_new_device, tv_u2_setting_url, tv_bind_tips;
    
    TextView btn_scan_login;
    
    TextView tv_device_battery, tv_device_signal, tv_device_name, tv_device_stat;
    
    ImageView iv_device_stat;
    
    ViewGroup layout_device_info, layout_not_login, layout_device_cancel, layout_bind;
    
    ProgressBar pbar;
    
    /**
     * Created while the activity is constructed on the main thread, so both repeating tasks run on
     * the main thread and may touch views directly.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Moves the progress bar forward one step per run while the device is logging in, but never
     * past fifteen below the maximum; with a maximum of 100 and a start of 3 it climbs to 85 and
     * then holds there until the task is stopped.
     */
    private Runnable mDeviceLoginTask = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                int progress = device_login_progress;
                progress++;
                if (progress + 15 <= pbar.getMax())
                {
                    device_login_progress = progress;
                    pbar.setProgress(progress);
                    
                }
                // Reschedules itself after a random 0 to 799 ms whether or not the bar moved, so
                // it keeps running until stopDeviceLoginTask removes it.
                mHandler.postDelayed(this, (int)(800 * Math.random()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Polls the connected device every 10 seconds; a message goes out only when the DeviceUtil
     * Wi-Fi check returns true, and the reply arrives through one of the onEventMainThread
     * handlers.
     */
    private Runnable mQuerySignalTask = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                boolean hasSend = DeviceUtil.isGlocalMeWifiAndGetIP(getApplication());
                if (hasSend)
                {
                    // 连接直接发消息给设备，去询问设备状态
                    if (ConnectManager.get().isG2Device())
                    {
                        // G2DeviceInfoReq is answered in onEventMainThread(G2Rsp); the
                        // FotaDiagNetworkReq below is answered in
                        // onEventMainThread(FotaDiagNetworkRsp).
                        ConnectManager.get().sendMessage(new G2DeviceInfoReq());
                    }
                    else
                    {
                        ConnectManager.get().sendMessage(new FotaDiagNetworkReq());
                    }
                }
                MLog.d(TAG, "定时查询设备信号：hasSend=" + hasSend);
                // Rescheduling is inside the try, so an exception thrown before this line ends
                // polling until startQuerySignalTask is called again.
                mHandler.postDelayed(this, 10000);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        baseSetContentViewAndTitle(R.layout.activity_my_device, R.string.title_my_device);
        
        // 进入我的设备页面时断开tcp连接
        ConnectManager.get().disconnect();
        // The receiver and the EventBus subscription are set up before the first poll is posted,
        // so replies to it have a subscriber.
        reqisterMinaAndNetworkReceiver();
        startQuerySignalTask();
        // The bar stays hidden until the device accepts a login and startDeviceLoginTask shows it.
        pbar.setVisibility(View.GONE);
        
        // Asks the server for the bound IMEI with a loading view; the reply fills mBindImei and
        // redraws.
        doSelectBind();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the registrations from onCreate and stops polling; the progress task was already
        // stopped in onPause.
        unreqisterMinaAndNetworkReceiver();
        stopQuerySignalTask();
    }
    
    private void doSelectBind()
    {
        // The no-argument form always shows the loading view; the BindSuccess handler calls the
        // other form with false instead.
        doSelectBind(true);
    }
    
    private void doSelectBind(boolean showLoading)
    {
        // Result codes are compared as strings: 00000000 stores the bound IMEI and redraws,
        // 01080001 and 01080007 show their own failure toast, 01080014 and 01080006 are silent,
        // and any other code shows the generic error tip.
        QueryDeviceBindingInfo bind = new QueryDeviceBindingInfo()
        {
            @Override
            public void uOnNetError(Call call, Exception e)
            {
                super.uOnNetError(call, e);
                try
                {
                    ToastUtil.showFailureTips(MyDevicePage.this, getString(R.string.connection_failed));
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
            
            @Override
            public void uOnResponse(OutParameter response)
            {
                String code = response.resultCode;
                if ("00000000".equals(code))
                {
                    OutParameter.DataObj data = response.data;
                    // When data is missing the previous mBindImei and views are kept unchanged.
                    if (data != null)
                    {
                        // 当前设备的IMEI号码
                        mBindImei = data.imei;
                        // Passing null redraws from the two IMEI fields alone, so the signal and
                        // battery widgets are not refreshed here.
                        updateViewsByData(null);
                    }
                }
                else if ("01080001".equals(code))
                {
                    ToastUtil.showFailureTips(MyDevicePage.this, getString(R.string.Can_not_find_the_IMEI_of_device));
                }
                else if ("01080014".equals(code)
                        || "01080006".equals(code))
                {
                    // 这两个返回码不提示
                }
                else if ("01080007".equals(response.resultCode))
                {
                    ToastUtil.showFailureTips(MyDevicePage.this, getString(R.string.the_device_is_locked));
                }
                else
                {
                    showUnknowErrorTips(MyDevicePage.this);
                }
            }
        };
        if (showLoading)
        {
            bind.setShowLoadingView(this);
        }
        bind.asynPost();
    }
    
    /**
     * Static, so the value is shared by every instance of this page and survives between them;
     * processG2LoginResponse resets it to 3 when the device accepts a login.
     */
    public static int device_login_progress = 0;
    
    private void startDeviceLoginTask()
    {
        // Removing any pending run first keeps a single copy of the task, so repeated calls never
        // make the bar advance twice per tick.
        stopDeviceLoginTask();
        pbar.setVisibility(View.VISIBLE);
        mHandler.post(mDeviceLoginTask);
    }
    
    private void stopDeviceLoginTask()
    {
        // Stopping also hides the bar, so pausing the page or ending a login hides it too.
        pbar.setVisibility(View.GONE);
        mHandler.removeCallbacks(mDeviceLoginTask);
    }
    
    private void startQuerySignalTask()
    {
        // Same single-copy rule as the login task; a restart begins with an immediate query.
        stopQuerySignalTask();
        mHandler.post(mQuerySignalTask);
    }
    
    private void stopQuerySignalTask()
    {
        mHandler.removeCallbacks(mQuerySignalTask);
    }
    
    public void onClick(View v)
    {
        // Only the deactivate row is handled here; confirming the dialog sends the unbind request.
        if (v.getId() == R.id.layout_device_cancel)
        {
            DialogUtil.OnClickYesListener yesListener = new DialogUtil.OnClickYesListener()
            {
                @Override
                public void onClickYes()
                {
                    doRemoveTerminal();
                }
            };
            DialogUtil.createTextQADialog(this, R.string.Confirm_to_deactivate_the_device, null, null, yesListener);
        }
    }
    
    /**
     * 1 means a normal unbind request; the confirm dialog for code 888888888888888888 sets it to 0
     * so the retry is sent with forceFlag true. Each request resets it, so a later unbind on this
     * page asks again.
     */
    private int flag = 1;

    private void doRemoveTerminal()
    {
        // Sends an unbind request for mBindImei. On 00000000 it clears mDeviceInfo and mBindImei
        // and redraws the unbound layout; mConnectedImei is kept. On 888888888888888888 it asks
        // the user, and yes sets flag to 0 and calls this method again. 01080011 and 01080007 show
        // the locked message, 01080001 the missing-IMEI message, anything else the generic tip.
        HandleDeviceBinding deactivate = new HandleDeviceBinding()
        {
            @Override
            public void uOnNetError(Call call, Exception e)
            {
                ToastUtil.showFailureTips(MyDevicePage.this, getString(R.string.connection_failed));
            }
            
            @Override
            public void uOnResponse(OutParameter response)
            {
                if ("00000000".equals(response.resultCode))
                {
                    ToastUtil.showSuccessTips(MyDevicePage.this, getString(R.string.Deactivate_successfully));
                    mDeviceInfo = null;
                    mBindImei = null;
                    updateViewsByData(null);
                }
                else if ("888888888888888888".equals(response.resultCode))
                {
                    DialogUtil.OnClickYesListener yesListener = new DialogUtil.OnClickYesListener()
                    {
                        @Override
                        public void onClickYes()
                        {
                            flag = 0;
                            doRemoveTerminal();
                        }
                    };
                    DialogUtil.createTextQADialog(MyDevicePage.this,
                            R.string.Deactivate_will_disconnect_GlocalMe_service_Do_you_confirm, null, null, yesListener);
                }
                else if ("01080011".equals(response.resultCode)
                        || "01080007".equals(response.resultCode))
                {
                    ToastUtil.showFailureTips(MyDevicePage.this, getString(R.string.Deactivate_failed_the_device_is_locked));
                }
                else if ("01080001".equals(response.resultCode)
                        || "01080007".equals(response.resultCode))
                {
                    ToastUtil.showFailureTips(MyDevicePage.this, getString(R.string.Can_not_find_the_IMEI_of_device));
                }
                else
                {
                    showUnknowErrorTips(MyDevicePage.this);
                }
            }
        };
        
        deactivate.isShowLogin = true;
        deactivate.setShowLoadingView(this);
        HandleDeviceBinding.InParameter in = deactivate.getInParam();
        in.forceFlag = flag == 0;
        flag = 1;
        // updateViewsByData shows the row that leads here only when mBindImei is non-null.
        in.imei = mBindImei;
        in.operateType = "1";
        deactivate.asynPost();
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored Intent so the onResume that follows reads the new account and
        // password extras rather than those from the first launch.
        setIntent(intent);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // onResume()方法中会从Intent获得帐号密码，执行完后会被清空，这样可以避免Intent被恢复时不断重复使用它
        Intent intent = getIntent();
        String accountName = intent.getStringExtra("account");
        String password = intent.getStringExtra("password");
        Bundle bundle = intent.getExtras();
        MLog.d(TAG, "onResume() --mG2LoginInfo=" + bundle);
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password))
        {
            // Keeps a copy of the extras so the credentials survive the blanking below and are
            // still available to sendLoginMsgToDevice later; a later resume sees the blanked
            // extras and keeps this copy.
            mLoginInfo = new Bundle(bundle);
        }
        
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password))
        {
            MLog.d(TAG, "device login-----accountName=" + accountName);
            // APP通过Intent传递过来帐号密码
            requestLogin = true;
            
            // Setting requestLogin and asking for device info starts the login chain: the
            // G2DeviceInfoRsp branch sees the flag and moves on to request an auth token.
            ConnectManager.get().sendMessage(new G2DeviceInfoReq());
            
            // 清空Intent数据
            intent.putExtra("account", "");
            intent.putExtra("password", "");
        }
    }
    
    /**
     * Tokens are stored per MAC string from WifiUtil.tryGetMAC, under the same key that the
     * G2AuthRsp branch builds when saving; the two key expressions must stay identical or saved
     * tokens are never found.
     */
    private String getG2AuthToken(Context c)
    {
        String key = "G2_TOKEN" + WifiUtil.tryGetMAC(c);
        return SharedPreferencesUtils.getString(c, key);
    }
    
    /**
     * IMEI reported by the device the phone is connected to, set from G2DeviceInfoRsp or
     * FotaDiagIMEIRsp and set to null whenever the network receiver finds the phone off the
     * device's Wi-Fi or offline.
     */
    protected String mConnectedImei;
    
    /**
     * IMEI the server reports as bound to this account; null selects the scan-to-bind layout and
     * hides the deactivate row.
     */
    protected String mBindImei;
    
    public static String TYPE_FROM_LOGIN = "login";
    
    /**
     * Set in onResume when the Intent carried credentials; the next G2DeviceInfoRsp clears it and
     * sets pendingLogin instead.
     */
    private boolean requestLogin;
    
    /**
     * Only while this is true does a G2AuthRsp save a token and continue the login; it is cleared
     * only when a non-empty token arrives with success status.
     */
    private boolean pendingLogin;// 登录等待token
    
    /**
     * True while a logout was sent only to make room for a new login; an accepted G2LogoutRsp then
     * sends the login with the long delay.
     */
    private boolean requestLogoutForLogin;
    
    /**
     * Copy of the launch extras holding account, password and optional countryCode;
     * sendLoginMsgToDevice reads it, including on user retries.
     */
    private Bundle mLoginInfo;
    
    /**
     * Kept so the auth step can check whether the device is already logged in and whether it uses
     * its default account.
     */
    private G2DeviceInfoRsp mDeviceInfo;// 当前连接上的设备信息
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Only the progress animation stops here; polling and EventBus handling continue until
        // onDestroy.
        stopDeviceLoginTask();
    }
    
    @Override
    protected void onRefresh()
    {
        super.onRefresh();
    }
    
    private void reqisterMinaAndNetworkReceiver()
    {
        // Listens for system connectivity changes and subscribes this activity to EventBus, which
        // calls the onEventMainThread methods on the main thread for each matching event type.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, filter);
        EventBus.getDefault().register(this);
    }
    
    private void unreqisterMinaAndNetworkReceiver()
    {
        // Must mirror the registration; unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        unregisterReceiver(mNetworkReceiver);
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Hides the loading dialog if it is still up when this runs, so a device that never answers
     * cannot leave the dialog on screen.
     */
    private final Runnable listenLoadingDialogTask = new Runnable()
    {
        public void run()
        {
            try
            {
                boolean isShow = isShowLoadingDialog();
                if (isShowLoadingDialog())
                {
                    hideLoadingDialog();
                }
                MLog.d(TAG, "listenLoadingDialogTask:isShow=" + isShow);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * 监听DialogLoading是否掉线，超过一定时间，会自动消失
     */
    private void listenLoadingDialogHide()
    {
        // Posted on the iv_device_stat view instead of mHandler; removing first restarts the
        // countdown, so the dialog is hidden 20 seconds after the latest call.
        iv_device_stat.removeCallbacks(listenLoadingDialogTask);
        iv_device_stat.postDelayed(listenLoadingDialogTask, 20000);
    }
    
    private void removelistenLoadingDialogHide()
    {
        // Used once a logout is accepted so the earlier countdown cannot hide the dialog;
        // sendLoginMsgToDevice then starts a fresh one.
        iv_device_stat.removeCallbacks(listenLoadingDialogTask);
    }
    
    private void sendLoginMsgToDevice(boolean longDelay)
    {
        // Sends the login after 8 seconds when longDelay is true (after auth or logout) or 1
        // second for a user retry, and does nothing without stored credentials. The token is read
        // from preferences only when the delayed task runs, so one saved just before is found;
        // with no stored token nothing is sent and only the 20 second countdown clears the dialog.
        if (mLoginInfo != null)
        {
            final String accountName = mLoginInfo.getString("account");
            final String password = mLoginInfo.getString("password");
            String countryCode = mLoginInfo.getString("countryCode");
            if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password))
            {
                return;
            }
            
            MLog.d(TAG, "device login-----accountName=" + accountName);
            long delay = longDelay ? 8000 : 1000;
            if (TextUtils.isEmpty(countryCode))
            {
                countryCode = "";
            }
            
            final String userAccountCountry = countryCode;
            // Phone-style names are the country code followed by the account, e.g. code 44 and
            // account 7000 give 447000; a missing code becomes empty, leaving the account
            // unchanged.
            final String userAccountPhone = countryCode + accountName;
            showLoadingDialog(getString(R.string.connect_device));
            listenLoadingDialogHide();
            
            // 延时发送登录请求给设备
            iv_device_stat.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    MyDevicePage activity = MyDevicePage.this;
                    if (activity != null)
                    {
                        // Runs on the main thread, since it is posted on a view, after the chosen
                        // delay.
                        String token = getG2AuthToken(activity);
                        if (!TextUtils.isEmpty(token))
                        {
                            showLoadingDialog(getString(R.string.connect_device));
                            String loginName = null;
                            // 邮箱帐号直接登录，其他帐号加上区号登录
                            if (accountName.contains("@"))
                            {
                                loginName = accountName;
                                MLog.d(TAG, "loginName=" + loginName);
                                
                                ConnectManager.get().sendMessage(new G2LoginReq(accountName, password, userAccountCountry, token));
                            }
                            else
                            {
                                loginName = userAccountPhone;
                                MLog.d(TAG, "loginName=" + loginName);
                                
                                ConnectManager.get().sendMessage(new G2LoginReq(userAccountPhone, password, userAccountCountry,
                                        token));
                            }
                        }
                    }
                }
            }, delay);
        }
    }
    
    /**
     * Handles every connectivity broadcast. If Wi-Fi or mobile is connected, it asks the device
     * for its info when the DeviceUtil check says the Wi-Fi is the device's, otherwise it clears
     * mConnectedImei and redraws. The connected test comes first, so mobile data with Wi-Fi down
     * still takes that branch.
     */
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
            {
                NetworkInfo.State wifiState = WifiUtil.getNetworkState(context, ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State mobileState = WifiUtil.getNetworkState(context, ConnectivityManager.TYPE_MOBILE);
                Log.d(TAG, "网络状态发生变化 wifi=" + wifiState + ",mobile=" + mobileState);
                if (NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTED == mobileState)
                {
                    Log.d(TAG, "网络连接成功！");
                    boolean isDeviceWifi = DeviceUtil.isGlocalMeWifi(context);
                    if (isDeviceWifi)
                    {
                        ConnectManager.get().sendMessage(new G2DeviceInfoReq());
                    }
                    else
                    {
                        mConnectedImei = null;
                        updateViewsByData(null);
                    }
                }
                else if (NetworkInfo.State.DISCONNECTED == wifiState || NetworkInfo.State.UNKNOWN == wifiState
                        || NetworkInfo.State.DISCONNECTED == mobileState || NetworkInfo.State.UNKNOWN == mobileState)
                {
                    // Reached only when neither network is CONNECTED and one is DISCONNECTED or
                    // UNKNOWN; if both are in other states, such as CONNECTING, nothing changes.
                    Log.d(TAG, "网络连接断开！");
                    mConnectedImei = null;
                    updateViewsByData(null);
                }
            }
        }
    };
    
    /**
     * A RuntimeException posted on EventBus whose message contains sessionIdle hides the loading
     * dialog; any other throwable is ignored.
     */
    public void onEventMainThread(Throwable t)
    {
        // 掉线了catch住
        if (t instanceof RuntimeException)
        {
            String msg = t.getMessage();
            if (msg != null && msg.contains("sessionIdle"))
            {
                hideLoadingDialog();
            }
        }
    }
    
    public void onEventMainThread(BindSuccess bs)
    {
        Log.d(TAG, "onEventAsync: 获得绑定成功的消息");
        // Re-queries the server without a loading view so mBindImei and the layout pick up the new
        // binding.
        doSelectBind(false);
    }
    
    /**
     * 处理设备通过G2协议返回的响应
     */
    
    public void onEventMainThread(G2Rsp rsp)
    {
        // Dispatches device replies by subclass; logout, auth, device info and login replies each
        // drive one step of the login chain, and any other G2Rsp is only logged.
        if (null == rsp)
        {
            return;
        }
        
        // 1.处理G2注销登录的响应（确保注销完成后才可以去登录）
        if (rsp instanceof G2LogoutRsp)
        {
            int status = ((G2LogoutRsp)rsp).getStatus();
            
            if (G2LogoutRsp.STATUS_ACCEPTED == status)
            {
                // The flag is cleared before the login is sent, so a second accepted logout reply
                // cannot start a second login.
                if (requestLogoutForLogin)
                {
                    removelistenLoadingDialogHide();
                    hideLoadingDialog();
                    requestLogoutForLogin = false;
                    sendLoginMsgToDevice(true);
                }
            }
            else if (G2LogoutRsp.STATUS_SUCCESS == status)
            {
                
            }
            else if (G2LogoutRsp.STATUS_FAILURE == status)
            {
                // 发送注销消息才1次，第一次失败，后面就没有再发送注销了
                hideLoadingDialog();
                
                // requestLogoutForLogin is left true here, so a later accepted logout reply would
                // still start the login.
                DialogUtil.createTextOKDialog(this,
                        getString(R.string.Device_logout_failed_please_try_again),
                        new DialogUtil.OnClickYesListener()
                        {
                            @Override
                            public void onClickYes()
                            {
                            }
                        });
            }
        }
        else if (rsp instanceof G2AuthRsp)
        {
            // 2.处理G2身份校验的响应，保存返回的token
            G2AuthRsp authRsp = (G2AuthRsp)rsp;
            int status = authRsp.getStatus();
            String token = authRsp.getToken();
            // Auth replies are ignored unless a login is pending, so no token is stored outside
            // the login chain.
            if (pendingLogin)
            {
                if (!TextUtils.isEmpty(token) && G2AuthRsp.STATUS_SUCCESS == status)
                {
                    // 保存id
                    pendingLogin = false;
                    String key = "G2_TOKEN" + WifiUtil.tryGetMAC(getApplication());
                    SharedPreferencesUtils.putString(this, key, token);
                    int loginStatus = 0;
                    // mDeviceInfo is normally present, since the auth request is only sent from
                    // the G2DeviceInfoRsp branch right after it is stored.
                    if (mDeviceInfo != null)
                    {
                        loginStatus = mDeviceInfo.getLoginStatus();
                    }
                    
                    // A device already logged in or logging in with a non-default account is
                    // logged out first and the login follows from the logout-accepted branch; in
                    // every other case the login goes out after 8 seconds.
                    if (G2DeviceInfoRsp.LOGIN_STATUS_LOGGED == loginStatus || G2DeviceInfoRsp.LOGIN_STATUS_LOGGING == loginStatus)
                    {
                        // 是默认账号那么不用注销，直接登录
                        if (mDeviceInfo.isDefaultAccount())
                        {
                            // 直接登录
                            sendLoginMsgToDevice(true);
                        }
                        else
                        {
                            // 先注销登录
                            {
                                requestLogoutForLogin = true;
                                showLoadingDialog(getString(R.string.connect_device));
                                // The logout carries the token that was just received and saved.
                                ConnectManager.get().sendMessage(new G2LogoutReq(token));
                            }
                        }
                    }
                    else
                    {
                        // 直接登录
                        sendLoginMsgToDevice(true);
                    }
                }
                else
                {
                    // A failed or empty auth reply leaves pendingLogin true and asks the user to
                    // connect to the scanned device.
                    hideLoadingDialog();
                    DialogUtil.createTextOKDialog(this, getResources().getString(R.string.Please_connect_your_device_scanned), null);
                }
                
            }
            
        }
        else if (rsp instanceof G2DeviceInfoRsp)
        {
            // 处理G2设备信息的响应
            G2DeviceInfoRsp deviceInfo = (G2DeviceInfoRsp)rsp;
            // Set before the redraw so updateViewsByData can compare it with mBindImei and show
            // this reply's signal and battery.
            mConnectedImei = deviceInfo.getDeviceIMEI();
            
            updateViewsByData(deviceInfo);
            mDeviceInfo = deviceInfo;
            
            // 处理APP通过Intent传递过来帐号密码的情况
            if (requestLogin)
            {
                // Clearing requestLogin means only the first device-info reply after onResume
                // starts authentication; later polling replies only redraw.
                requestLogin = false;
                pendingLogin = true;
                showLoadingDialog(getString(R.string.connect_device));
                // The reply lands in the G2AuthRsp branch above, which saves the token and
                // continues.
                ConnectManager.get().sendMessage(new G2AuthReq(null));
            }
        }
        else if (rsp instanceof G2LoginRsp)
        {
            // 3.处理设备对登录请求的响应
            processG2LoginResponse((G2LoginRsp)rsp);
        }
        
        MLog.d(TAG, "onEventMainThread(): G2Rsp=" + rsp);
    }
    
    /**
     * Picks one of three layouts: no bound device, bound but not the connected one, or bound and
     * connected with signal, battery and Wi-Fi name. A null deviceInfo still picks the layout from
     * the IMEI fields, but in the connected case leaves signal and battery as they were.
     */
    private void updateViewsByData(G2DeviceInfoRsp deviceInfo)
    {
        if (deviceInfo != null)
        {
            MLog.d(TAG, "imei=" + deviceInfo.getDeviceIMEI());
        }
        
        MLog.d(TAG, "mBindImei=" + mBindImei);
        MLog.d(TAG, "mConnectedImei=" + mConnectedImei);
        if (mBindImei != null)
        {
            if (mBindImei.equals(mConnectedImei))
            {
                iv_device_stat.setImageResource(R.drawable.device_bind_connected);
                updateSignalViewWithG2(deviceInfo);
                updateDeviceSSIDView(true);
            }
            else
            {
                // Order matters: updateViewsByUnconnectedDevice clears the image and texts, and
                // the lines after it set the bound-but-unconnected image and message, which it
                // would otherwise overwrite.
                updateViewsByUnconnectedDevice();
                iv_device_stat.setImageResource(R.drawable.device_bind_unconnected);
                this.tv_device_battery.setText(R.string.device_not_connected);
                updateDeviceSSIDView(false);
            }
            this.tv_device_imei.setText(mBindImei);
            this.layout_device_cancel.setVisibility(View.VISIBLE);
            // Runs last so a bound layout hides the scan views even after
            // updateViewsByUnconnectedDevice showed them.
            hideScanLoginViews();
        }
        else
        {
            updateDeviceSSIDView(false);
            this.tv_device_imei.setText(null);
            showScanLoginViews();
            updateViewsByUnconnectedDevice();
            iv_device_stat.setImageResource(R.drawable.unbind_device);
            this.layout_device_cancel.setVisibility(View.GONE);
        }
    }
    
    private void hideScanLoginViews()
    {
        // Swaps the not-logged-in panel for the link to bind a new device; showScanLoginViews does
        // the exact opposite.
        layout_not_login.setVisibility(View.GONE);
        tv_login_new_device.setVisibility(View.VISIBLE);
    }
    
    private void showScanLoginViews()
    {
        layout_not_login.setVisibility(View.VISIBLE);
        tv_login_new_device.setVisibility(View.GONE);
    }
    
    private void updateViewsByUnconnectedDevice()
    {
        // Also shows the scan views; callers with a bound device call hideScanLoginViews
        // afterwards to undo this.
        showScanLoginViews();
        iv_device_stat.setImageResource(R.drawable.unbind_device);
        tv_device_battery.setText("");
        tv_device_signal.setText("");
        tv_device_imei.setText("");
        this.tv_device_stat.setText("");
        // Drawables are removed as well as texts so no stale battery or signal icon remains.
        tv_device_signal.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.tv_device_battery.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
    
    private void updateSignalViewWithG2(G2DeviceInfoRsp rsp)
    {
        if (rsp == null)
        {
            return;
        }
        
        int signalLevel = rsp.getSignalLevel();
        int dataState = rsp.getDataState();
        int loginState = rsp.getLoginStatus();
        int batteryLevel = rsp.getBatteryLevel();
        Log.d(TAG, "updateSignalViewWithG2() signalLevel=" + signalLevel + ",dataState=" + dataState + ",loginStatus="
                + loginState + ",batteryLevel=" + batteryLevel);
        
        // 显示电池电量，其电池图标随电量数值变化而变化
        if (batteryLevel > 100)
        {
            batteryLevel = 100;
        }
        this.tv_device_battery.setText(batteryLevel + "%");
        Drawable icon = null;
        if (batteryLevel <= 25)
        {
            icon = getResources().getDrawable(R.drawable.battery_1);
        }
        else if (batteryLevel <= 50)
        {
            icon = getResources().getDrawable(R.drawable.battery_2);
        }
        else if (batteryLevel <= 75)
        {
            icon = getResources().getDrawable(R.drawable.battery_3);
        }
        else if (batteryLevel <= 100)
        {
            icon = getResources().getDrawable(R.drawable.battery_4);
        }
        this.tv_device_battery.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        
        // Only dataState 2 shows a signal icon and level text; it also hides the progress bar and
        // clears the login status text, so a device reporting this state ends the login display.
        if (2 == dataState)
        {
            pbar.setVisibility(View.GONE);
            this.tv_device_stat.setText("");
            
            hideScanLoginViews();
            
            icon = null;
            // Levels 0 to 3 map straight to icons and 4 or more to signal_4; a negative level
            // leaves icon null, which removes the drawable.
            if (signalLevel == 0)
            {
                icon = getResources().getDrawable(R.drawable.signal_0);
            }
            else if (signalLevel == 1)
            {
                icon = getResources().getDrawable(R.drawable.signal_1);
            }
            else if (signalLevel == 2)
            {
                icon = getResources().getDrawable(R.drawable.signal_2);
            }
            else if (signalLevel == 3)
            {
                icon = getResources().getDrawable(R.drawable.signal_3);
            }
            else if (signalLevel >= 4)
            {
                icon = getResources().getDrawable(R.drawable.signal_4);
            }
            
            tv_device_signal.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            
            // The text bands differ from the icons: 4 and up is strong, exactly 3 is normal, and 2
            // or below, negatives included, is weak.
            if (signalLevel >= 4)
            {
                tv_device_signal.setText(R.string.signal_strong);
            }
            else if (signalLevel > 2 && signalLevel <= 3)
            {
                tv_device_signal.setText(R.string.signal_normal);
            }
            else
            {
                tv_device_signal.setText(R.string.signal_weak);
            }
            
        }
        else
        {
            // Any other dataState shows the empty-signal icon and the no-signal text.
            icon = getResources().getDrawable(R.drawable.signal_0);
            tv_device_signal.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            tv_device_signal.setText(R.string.signal_none);
        }
    }
    
    private void processG2LoginResponse(G2LoginRsp loginRsp)
    {
        MLog.d(TAG, loginRsp.toString());
        
        // Accepted starts the bar at 3, hides the scan views and hides the loading dialog. Success
        // waits 300 ms, then toasts, asks for fresh device info and stops the bar. Failure picks a
        // message and acts on the spot.
        int status = loginRsp.getStatus();// 1：登录中 2：登录成功 3：登录失败
        if (G2LoginRsp.STATUS_ACCEPTED == status)
        {
            tv_device_stat.setText(getString(R.string.device_is_logining));
            device_login_progress = 3;
            startDeviceLoginTask();
            hideScanLoginViews();
            hideLoadingDialog();
        }
        else if (G2LoginRsp.STATUS_SUCCESS == status)
        {
            this.tv_device_name.postDelayed(new Runnable()
            {
                public void run()
                {
                    ToastUtil.showSuccessTips(MyDevicePage.this, getString(R.string.device_login_successed));
                    
                    // 登陆成功后，发一条查询询问信号。
                    ConnectManager.get().sendMessage(new G2DeviceInfoReq());
                    
                    hideScanLoginViews();
                    stopDeviceLoginTask();
                }
            }, 300);
        }
        else if (G2LoginRsp.STATUS_FAILURE == status)
        {
            int errorCode = loginRsp.getErrorCode();
            // errorCode 1：用户名错误 2：密码错误 7：余额不足
            String errorMessage = null;
            boolean loginErrorTips = false;
            // Username, password and balance errors get their own message; any other code is shown
            // with its number and then offers a retry.
            if (G2LoginRsp.ERROR_CODE_USERNAME_ERR == errorCode)
            {
                errorMessage = getString(R.string.Device_login_failed_username_error);
            }
            else if (G2LoginRsp.ERROR_CODE_PASSWD_ERR == errorCode)
            {
                errorMessage = getString(R.string.Device_login_failed_password_error);
            }
            else if (G2LoginRsp.ERROR_CODE_ACCOUNT_OWE_FEE_ERR == errorCode)
            {
                errorMessage = getString(R.string.Device_login_failed_Insufficient_account_balance);
            }
            else
            {
                // 其他错误码提示后询问是否重试
                errorMessage = getString(R.string.Device_login_failed_device_error_code, errorCode);
                loginErrorTips = true;
            }
            
            // 登录失败
            if (errorMessage != null)
            {
                final boolean showRetry = loginErrorTips;
                final String text = errorMessage;
                this.tv_device_name.postDelayed(new Runnable()
                {
                    @SuppressWarnings("deprecation")
                    public void run()
                    {
                        ToastUtil.showFailureTips(MyDevicePage.this, text);
                        tv_device_stat.setText("");
                        if (showRetry)
                        {
                            showLoginRetryDialog();
                        }
                    }
                }, 300);
                
            }
            
            // On failure the device-info request, the stop of the bar and the hiding of the dialog
            // happen at once; only the toast and retry prompt wait 300 ms.
            ConnectManager.get().sendMessage(new G2DeviceInfoReq());
            
            stopDeviceLoginTask();
            hideLoadingDialog();
        }
    }
    
    private void showLoginRetryDialog()
    {
        // Opens the retry question 500 ms later, on top of the 300 ms already waited; yes resends
        // the stored credentials with the 1 second delay, and no does nothing.
        this.tv_device_name.postDelayed(new Runnable()
        {
            public void run()
            {
                DialogUtil.OnClickNoListener noListener = new DialogUtil.OnClickNoListener()
                {
                    @Override
                    public void onClickNo()
                    {
                        
                    }
                };
                DialogUtil.OnClickYesListener yesListener = new DialogUtil.OnClickYesListener()
                {
                    @Override
                    public void onClickYes()
                    {
                        sendLoginMsgToDevice(false);
                    }
                };
                String title = getString(R.string.device_login_failed_retry);
                String yes = getString(R.string.dialog_btn_yes);
                String no = getString(R.string.dialog_btn_no);
                DialogUtil.createTextQADialog(MyDevicePage.this, title, null, yes, no, noListener, yesListener);
            }
        }, 500);
        
    }
    
    private void updateDeviceSSIDView(boolean isConnect)
    {
        String deviceSSID = null;
        // The Wi-Fi name is shown only when isConnect is true and the DeviceUtil check confirms
        // the phone is on the device's Wi-Fi; otherwise the text is set to null.
        if (isConnect && DeviceUtil.isGlocalMeWifi(MyDevicePage.this))
        {
            WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null)
            {
                deviceSSID = wifiInfo.getSSID();
            }
            if (deviceSSID != null)
            {
                // WifiInfo.getSSID wraps a UTF-8 network name in double quotes, so every quote is
                // stripped; a quoted name such as "Room" becomes Room.
                deviceSSID = deviceSSID.replaceAll("\"", "");
            }
            if (TextUtils.isEmpty(deviceSSID))
            {
                // An empty or missing name shows the unknown string instead of a blank.
                deviceSSID = getString(R.string.unknown);
            }
        }
        
        this.tv_device_name.setText(deviceSSID);
        
    }
    
    @Override
    protected void findViews()
    {
        // onCreate uses pbar right after baseSetContentViewAndTitle, so these lookups must have
        // run by then; every view field of the page is assigned here.
        pbar = find(R.id.pbar);
        tv_device_signal = find(R.id.tv_device_signal);
        tv_device_battery = find(R.id.tv_device_battery);
        tv_device_stat = find(R.id.tv_device_stat);
        iv_device_stat = find(R.id.iv_device_stat);
        
        layout_device_info = find(R.id.layout_device_info);
        
        layout_not_login = find(R.id.layout_not_login);
        layout_device_cancel = find(R.id.layout_device_cancel);
        layout_bind = find(R.id.layout_bind);
        
        tv_device_name = find(R.id.tv_device_name);
        tv_device_imei = find(R.id.tv_device_imei);
        tv_login_new_device = find(R.id.tv_login_new_device);
        tv_u2_setting_url = find(R.id.tv_u2_setting_url);
        btn_scan_login = find(R.id.btn_scan_login);
        tv_bind_tips = find(R.id.tv_bind_tips);
    }
    
    @Override
    protected void setListener()
    {
        String prefix = getString(R.string.device_wifi_address);
        String url = getString(R.string.u2_setting_url);
        String text = prefix + url;
        SpannableString spannableString = new SpannableString(text);// 颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.theme_color));
        // The color span covers only the URL part, from prefix.length() to the end of the combined
        // text.
        spannableString.setSpan(colorSpan, prefix.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_u2_setting_url.setText(text);
        tv_u2_setting_url.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the URL with ACTION_VIEW, so the system picks the app that handles it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // 隐藏设置地址入口
        this.tv_u2_setting_url.setVisibility(View.GONE);
        tv_bind_tips.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Context context = v.getContext();
                TipsDialog tipsDialog = new TipsDialog(context);
                String title = getString(R.string.what_bind_device_tips);
                String content = getString(R.string.what_bind_device_content);
                tipsDialog.setTitle(title);
                // Html.fromHtml turns the markup in the content resource into styled text for the
                // dialog.
                tipsDialog.setContent(Html.fromHtml(content));
                tipsDialog.show();
            }
        });
        
        // The scan button here and the bind-new-device link below both open BindDevicePage2.
        btn_scan_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Context context = v.getContext();
                context.startActivity(new Intent(context, BindDevicePage2.class));
            }
        });
        
        tv_login_new_device.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Context context = v.getContext();
                context.startActivity(new Intent(context, BindDevicePage2.class));
            }
        });
        
    }
    
    /**
     * Fota 设备时，用来跟踪信号质量的
     * 
     * @param msg
     */
    
    public void onEventMainThread(FotaDiagNetworkRsp msg)
    {
        // Handles signal replies from non-G2 devices: battery text and icon are cleared, and the
        // signal icon comes from DeviceUtil.getSignalLength of the CSQ string. The CGREG and
        // SYSMOD descriptions are only logged.
        if (null == msg)
        {
            return;
        }
        
        String csq = msg.getCSQ();
        String sysmod = msg.getSYSMOD();
        Log.d(TAG, "onEventMainThread(): csq=" + csq + "--sysmod=" + sysmod);
        
        String cgreg = DeviceUtil.getHumanInfoForCGREG(msg.getCGREG());
        String sysmodResult = DeviceUtil.getHumanInfoForSYSMOD(sysmod);
        Log.d(TAG, "设备网络：CGREG:" + cgreg + ",SYSMOD" + sysmodResult);
        
        this.tv_device_battery.setText("");
        tv_device_battery.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        Drawable icon = null;
        // SYSMOD 0 shows signal_0 but leaves the signal text as it was.
        if ("0".equals(sysmod))
        {
            icon = getResources().getDrawable(R.drawable.signal_0);
        }
        else
        {
            int signalLength = DeviceUtil.getSignalLength(csq);
            // Lengths 2 to 7 map to icons, with 6 and 7 both signal_4; any other length leaves
            // icon null and removes the drawable, while the text still follows the bands below,
            // e.g. 1 gives weak and 8 gives strong.
            if (signalLength == 2)
            {
                icon = getResources().getDrawable(R.drawable.signal_0);
            }
            else if (signalLength == 3)
            {
                icon = getResources().getDrawable(R.drawable.signal_1);
            }
            else if (signalLength == 4)
            {
                icon = getResources().getDrawable(R.drawable.signal_2);
            }
            else if (signalLength == 5)
            {
                icon = getResources().getDrawable(R.drawable.signal_3);
            }
            else if (signalLength == 6)
            {
                icon = getResources().getDrawable(R.drawable.signal_4);
            }
            else if (signalLength == 7)
            {
                icon = getResources().getDrawable(R.drawable.signal_4);
            }
            if (signalLength >= 4)
            {
                tv_device_signal.setText(R.string.signal_strong);
            }
            else if (signalLength > 2 && signalLength <= 3)
            {
                tv_device_signal.setText(R.string.signal_normal);
            }
            else
            {
                tv_device_signal.setText(R.string.signal_weak);
            }
        }
        
        tv_device_signal.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
    
    public void onEventMainThread(FotaDiagIMEIRsp msg)
    {
        if (null == msg)
        {
            return;
        }
        
        // The IMEI from a non-G2 device becomes the connected IMEI; redrawing with null picks the
        // layout by comparing it with mBindImei without touching the signal widgets.
        mConnectedImei = msg.getIMEI();
        Log.d(TAG, "onEventMainThread(): imei=" + msg.getIMEI());
        updateViewsByData(null);
    }
}
