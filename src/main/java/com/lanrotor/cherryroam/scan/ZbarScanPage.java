/*
 * Scans a QR code with one of two scanner views, chosen by the entry type in the launching intent,
 * and routes on the URL query parameters of the result: to device binding, to the recharge-card
 * page, or into a G2 device connection flow. The G2 flow sends requests through ConnectManager,
 * and the responses come back through EventBus to onEventMainThread. The flags requestLogin,
 * requestFromScanQrcode, pendingLogin and requestLogoutForLogin tie each response to the request
 * that caused it. The chain runs device info request, then auth request, then an optional logout,
 * then a delayed login. Credentials passed in from the login page enter the same chain on resume.
 */
package com.lanrotor.cherryroam.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2;
import com.lanrotor.cherryroam.activity.mydevice.ManualInputBind;
import com.lanrotor.cherryroam.activity.mydevice.MyDevicePage;
import com.lanrotor.cherryroam.activity.pay.RechargeCardPage;
import com.lanrotor.cherryroam.mina.ConnectManager;
import com.lanrotor.cherryroam.mina.msg.G2AuthReq;
import com.lanrotor.cherryroam.mina.msg.G2AuthRsp;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoReq;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoRsp;
import com.lanrotor.cherryroam.mina.msg.G2LoginReq;
import com.lanrotor.cherryroam.mina.msg.G2LoginRsp;
import com.lanrotor.cherryroam.mina.msg.G2LogoutReq;
import com.lanrotor.cherryroam.mina.msg.G2LogoutRsp;
import com.lanrotor.cherryroam.mina.msg.G2Rsp;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.Base64Util;
import com.lanrotor.cherryroam.util.DeviceUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.UriParseUtil;
import com.lanrotor.cherryroam.util.WifiUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Set;

/**
 * Receives scan and camera-error callbacks from both scanner views, since both get this activity
 * as delegate in onCreate.
 */
public class ZbarScanPage extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = ZbarScanPage.class.getSimpleName();

    @BindView(R.id.zbarview)
    QRCodeView mQRCodeView;
    @BindView(R.id.zbarview_recharge_card)
    QRCodeView mQRCodeViewRechargeCard;
    @BindView(R.id.tv_qr_back)
    TextView tvQRBack;
    @BindView(R.id.tv_g2_device_tips)
    TextView tv_g2_device_tips;
    /**
     * Static, so one listener is shared by every instance of the page; scan results and camera
     * errors are forwarded to it only when it is non-null.
     */
    private static ScanListener scanListener;
    /**
     * Entry type from EXTRA_TYPE_FROM; it picks the scanner view, the title and the routing of
     * results. When the extra is absent it is null, initView changes no visibility, and
     * getmQRCodeView returns mQRCodeView.
     */
    private String fromType;
    /**
     * Set by parseResult from the "imei" parameter; like code and password, it keeps its value
     * between scans on the same page instance.
     */
    private String imei;
    /**
     * IMEI read from the scanned QR code.
     */
    private String mIMEIFromQRCode;
    private String code;
    private String password;
    /**
     * Latest device info response, stored on every such response; the auth handling reads its
     * login status and account name.
     */
    private G2DeviceInfoRsp mDeviceInfo;
    /**
     * Copy of the launching intent's extras, with "account", "password" and optional
     * "countryCode", used by sendLoginMsgToDevice.
     */
    private Bundle mLoginInfo;
    /**
     * Set by requestLoginDevice; the next device info response clears it and sends an auth request
     * with no IMEI.
     */
    private boolean requestLogin;
    /**
     * Set by processG2QRcode so that the next device info response is checked against the IMEI
     * from the QR code.
     */
    private boolean requestFromScanQrcode;
    /**
     * Marks auth responses that belong to the login-page credentials path rather than the scan
     * path; it is cleared only after a successful auth.
     */
    private boolean pendingLogin;
    /**
     * Set when a logout is sent to switch accounts; a logout response with status 1 then starts
     * the delayed login.
     */
    private boolean requestLogoutForLogin;
    public static final String EXTRA_TYPE_FROM = "extra_type_from";
    public static final String TYPE_FROM_VOUCHER = "type_from_voucher";
    public static final String TYPE_FROM_HOME = "type_from_home";
    public static final String TYPE_FROM_BIND_DEVICE = "type_from_bind_device";
    public static final String TYPE_FROM_MY_DEVICE = "type_from_my_device";
    /**
     * Used only to post delayed runnables: the dialog timeout and the delayed login. Its
     * handleMessage adds nothing to the default.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Intent extra; the skip button shows only when this and isFirstStart are both true.
     */
    private boolean needSkip;
    /**
     * Read from the "ISFIRSTSTART" preference, then forced to false by initView for the voucher,
     * home and my-device entry types.
     */
    private boolean isFirstStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentViewAndTitle(R.layout.page_scan, R.string.scan_QR_code);
        // Views must be bound before the delegates are set and before initView touches them.
        ButterKnife.bind(this);
        mQRCodeView.setDelegate(this);
        mQRCodeViewRechargeCard.setDelegate(this);
        initView();
        // After this, the onEventMainThread methods receive device responses until onDestroy
        // unregisters them.
        reqisterMinaAndNetworkReceiver();
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
    }

    private void initView() {
        fromType = getIntent().getStringExtra(EXTRA_TYPE_FROM);
        needSkip = getIntent().getBooleanExtra("needSkip", false);
        isFirstStart = SharedPreferencesUtils.getBoolean(this, "ISFIRSTSTART");
        // Only the remaining types can show the skip button, for example TYPE_FROM_BIND_DEVICE or
        // a missing type.
        if (TYPE_FROM_VOUCHER.equals(fromType) || TYPE_FROM_HOME.equals(fromType) || TYPE_FROM_MY_DEVICE.equals(fromType)) {
            // these entry points never show the skip button
            isFirstStart = false;
        }
        bindListener();
        // The voucher entry runs only the recharge-card scanner and hides the manual-input link.
        if (TYPE_FROM_VOUCHER.equals(fromType)) {
            setCustomTitle(getString(R.string.recharge_code_scan_title));
            //don't scan url
            tv_g2_device_tips.setText(Html.fromHtml(getString(R.string.qrcode_scan_tips_2)));
            mQRCodeViewRechargeCard.setVisibility(View.VISIBLE);
            mQRCodeView.setVisibility(View.GONE);
            tvQRBack.setVisibility(View.INVISIBLE);
        } else if (TYPE_FROM_HOME.equals(fromType) || TYPE_FROM_MY_DEVICE.equals(fromType)) {
            setCustomTitle(getString(R.string.scan_QR_code_general));
            if (TYPE_FROM_MY_DEVICE.equals(fromType)) {
                tv_g2_device_tips.setText(Html.fromHtml(getString(R.string.qrcode_scan_tips_3)));
                tvQRBack.setVisibility(View.VISIBLE);
            } else {
                tvQRBack.setVisibility(View.INVISIBLE);
                tv_g2_device_tips.setText(Html.fromHtml(getString(R.string.qrcode_scan_tips_1)));
            }
            // don't scan rechage card qr code.
            mQRCodeViewRechargeCard.setVisibility(View.GONE);
            mQRCodeView.setVisibility(View.VISIBLE);
        }
    }

    protected void bindListener() {
        // Opens manual input and passes needSkip on.
        tvQRBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZbarScanPage.this, ManualInputBind.class);
                intent.putExtra("needSkip", needSkip);
                startActivity(intent);
            }
        });
        // Skipping writes false to "ISFIRSTSTART", so on the next launch isFirstStart reads false
        // and the button stays hidden.
        if (isFirstStart && needSkip) {
            hideLeft();
            showTextRight(R.string.btn_skip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtils.putBoolean(ZbarScanPage.this, "ISFIRSTSTART", false);
                    finish();
                }
            });
        }
    }

    /**
     * Every camera and spotting call goes through this, so only the visible scanner is ever
     * started or stopped.
     */
    private QRCodeView getmQRCodeView() {
        return TYPE_FROM_VOUCHER.equals(fromType) ? mQRCodeViewRechargeCard : mQRCodeView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera start here is paired with stopCamera in onStop; startSpot in onResume is paired
        // with stopSpot in onPause.
        getmQRCodeView().startCamera();
        getmQRCodeView().showScanRect();
    }

    @Override
    public void onResume() {
        super.onResume();
        getmQRCodeView().startSpot();
        // Runs on every resume. Together with setIntent in onNewIntent, this picks up credentials
        // sent by a new intent.
        processLoginDataFromLoginPage();
    }

    /**
     * If account and password are both non-empty, it starts the device login, then blanks both
     * extras so a later resume does not log in again. Example: account "a" and password "p" give a
     * copy in mLoginInfo and a device info request; on the next resume both read "" and nothing
     * happens.
     */
    private void processLoginDataFromLoginPage() {
        final Intent intent = getIntent();
        // 用户名、密码
        String accountName = intent.getStringExtra("account");
        String password = intent.getStringExtra("password");
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onResume() --mG2LoginInfo=" + (bundle == null ? null : bundle.keySet()));
        if (bundle != null && !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
            // The copy is taken before the extras are blanked, and only while they hold
            // credentials, so mLoginInfo keeps the real account and password for
            // sendLoginMsgToDevice.
            mLoginInfo = new Bundle(bundle);
        }
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
            Log.d(TAG, "device login-----accountName=" + accountName);
            requestLoginDevice();
            // Blanking happens after the copy, so mLoginInfo keeps the values.
            intent.putExtra("account", "");
            intent.putExtra("password", "");
        }
    }

    /**
     * Queries the device info before logging in to the device.
     */
    private final void requestLoginDevice() {
        // Shows the dialog, arms the 20-second timeout and sets requestLogin before sending. The
        // device info response then carries the flow on to the auth request.
        showLoadingDialog(getString(R.string.connect_device));
        listenLoadingDialogHide();
        requestLogin = true;
        ConnectManager.get().sendMessage(new G2DeviceInfoReq());
    }

    @Override
    public void onPause() {
        super.onPause();
        getmQRCodeView().stopSpot();
    }

    @Override
    protected void onStop() {
        // The camera is released before the activity stops.
        getmQRCodeView().stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view, hides any dialog, and unregisters both the network receiver
        // and EventBus that were registered in onCreate.
        getmQRCodeView().onDestroy();
        super.onDestroy();
        hideLoadingDialog();
        unreqisterMinaAndNetworkReceiver();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms to confirm a read.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d(TAG, "result:" + result);
        vibrate();
        // Spotting restarts right away, so the scanner keeps reading while the result is handled;
        // the G2 flow stops it until the page resumes or its dialog is declined.
        getmQRCodeView().startSpot();
        // The shared listener is told first, then the page does its own routing.
        if (null != scanListener) {
            scanListener.onScanQRCodeSuccess(result);
        }
        parseResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.d(TAG, "打开相机出错");
        if (null != scanListener) {
            scanListener.onScanQRCodeOpenCameraError();
        }
        finish();
    }

    /**
     * Reads four query keys and ignores any others; "type" matches G2 in any case. A non-empty
     * imei wins over entry type: from home with "imei=123&type=g2" it goes to processG2QRcode, and
     * from voucher with "imei=123" it goes to binding. Without imei, voucher, or home with a code,
     * goes to the recharge page with the Base64-decoded code. Anything else, for example a
     * my-device scan with only a code, shows the invalid-code toast.
     */
    private void parseResult(String url) {
        String type = "";
        Map<String, String> params = UriParseUtil.URLRequest(url);
        final Set<String> keys = params.keySet();
        for (final String key : keys) {
            final String value = params.get(key);
            Log.d(TAG, key + ":" + value);
            if ("imei".equals(key)) {
                imei = value;
            } else if ("pwd".equals(key)) {
                password = value;
            } else if ("code".equals(key)) {
                code = value;
            } else if ("type".equals(key)) {
                type = value;
            }
        }
        if (!TextUtils.isEmpty(imei)) {
            mIMEIFromQRCode = imei;
            if (TYPE_FROM_HOME.equals(fromType) && !TextUtils.isEmpty(type) && "G2".equals(type.toUpperCase())) {
                processG2QRcode();
            } else {
                Bundle bundle = new Bundle();
                // The array is [imei, password]; password is whatever the last "pwd" parameter
                // set, and null if none has been seen.
                bundle.putStringArray("result", new String[]{imei, password});
                toBindDevice(bundle);
            }
        } else if (TYPE_FROM_VOUCHER.equals(fromType) || (TYPE_FROM_HOME.equals(fromType) && !TextUtils.isEmpty(code))) {
            setResultToRechargePage(Base64Util.decode(code));
        } else {
            ToastUtil.showTipsDefault(this, getString(R.string.invalid_recharge_code));
        }
    }

    /**
     * Sets a result and also starts the page, so a caller waiting for a result and plain forward
     * navigation both get the data before this page finishes.
     */
    private void toBindDevice(Bundle bundle) {
        Intent intent = new Intent(this, BindDevicePage2.class);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        startActivity(intent);
        finish();
    }

    private void setResultToRechargePage(String qrCode) {
        Intent intent = new Intent(this, RechargeCardPage.class);
        intent.putExtra("result", qrCode);
        setResult(Activity.RESULT_OK, intent);
        startActivity(intent);
        finish();
    }

    /**
     * Stops spotting so no new scan starts the flow again. When the device Wi-Fi check fails, or
     * ConnectManager does not report a G2 device, a dialog asks the user to connect: No clears the
     * scanned IMEI and resumes spotting, and Yes opens Wi-Fi settings. Spotting starts again on
     * resume.
     */
    private final void processG2QRcode() {
        getmQRCodeView().stopSpot();
        if (!DeviceUtil.isGlocalMeWifi(getApplication())) {
            DialogUtil.createTextQADialog(ZbarScanPage.this, R.string.Please_connect_with_your_device, null
                    , new DialogUtil.OnClickNoListener() {
                        @Override
                        public void onClickNo() {
                            mIMEIFromQRCode = null;
                            getmQRCodeView().startSpot();
                        }
                    }
                    , new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
        } else {
            if (ConnectManager.get().isG2Device()) {
                // No 20-second timeout is armed here; the dialog is hidden by the device info
                // response or by an exception event.
                showLoadingDialog(R.string.connect_device);
                // query DeviceIMEI from device_info_info query
                requestFromScanQrcode = true;
                ConnectManager.get().sendMessage(new G2DeviceInfoReq());
            } else {
                DialogUtil.createTextQADialog(ZbarScanPage.this, R.string.Please_connect_with_your_device, null
                        , new DialogUtil.OnClickNoListener() {
                            @Override
                            public void onClickNo() {
                                mIMEIFromQRCode = null;
                                getmQRCodeView().startSpot();
                            }
                        }
                        , new DialogUtil.OnClickYesListener() {
                            @Override
                            public void onClickYes() {
                                final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * go to login page
     */
    private void requestLoginPage() {
        // The extra marks this login as coming from a device scan; the scanner page finishes.
        Intent intent = new Intent(ZbarScanPage.this, LoginPage.class);
        intent.putExtra("extra_from", "from_device_login_scan");
        startActivity(intent);
        finish();
    }

    private String getG2AuthToken(Context context) {
        // Tokens are stored per Wi-Fi MAC under "G2_TOKEN" plus the MAC, the same key the auth
        // handler writes.
        return SharedPreferencesUtils.getString(context, "G2_TOKEN" + WifiUtil.tryGetMAC(context));
    }

    /**
     * Reads the account, password and country code from mLoginInfo. A null country code is sent as
     * "". It waits 8000 ms when delayLogin is true and 1000 ms otherwise, and arms the 20-second
     * dialog timeout.
     */
    private void sendLoginMsgToDevice(boolean delayLogin) {
        if (null != mLoginInfo) {
            final String accountName = mLoginInfo.getString("account");
            final String password = mLoginInfo.getString("password");
            final String countryCode = mLoginInfo.getString("countryCode");
            if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
                Log.d(TAG, "device login-----accountName=" + accountName);
                long delayMillis = delayLogin ? 8000L : 1000L;
                final String countryCodeFinal = TextUtils.isEmpty(countryCode) ? "" : countryCode;
                showLoadingDialog(getString(R.string.connect_device));
                // 20S没有返回登录状态则隐藏
                listenLoadingDialogHide();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != ZbarScanPage.this) {
                            // The token is read when the runnable runs, not when it is posted, so
                            // it picks up the token the auth handler has just saved; an empty
                            // token only hides the dialog and sends no login.
                            final String token = getG2AuthToken(ZbarScanPage.this);
                            if (!TextUtils.isEmpty(token)) {
                                showLoadingDialog(getString(R.string.connect_device));
                                ConnectManager.get().sendMessage(new G2LoginReq(accountName, password, countryCodeFinal, token));
                            } else {
                                hideLoadingDialog();
                            }
                        }
                    }
                }, delayMillis);
            }
        }
    }

    /**
     * Automatically hide the Loading dialog after 20S.
     */
    private final Runnable listenLoadingDialogTask = new Runnable() {
        @Override
        public void run() {
            // Hides the dialog only if it is still showing, and logs whether it was.
            final boolean isShow = isShowLoadingDialog();
            if (isShowLoadingDialog()) {
                hideLoadingDialog();
            }
            Log.d(TAG, "listenLoadingDialogTask:isShow=" + isShow);
        }
    };

    private void listenLoadingDialogHide() {
        // Removing before posting keeps one pending timeout: calls at 0 s and 5 s hide the dialog
        // at 25 s, not at 20 s.
        mHandler.removeCallbacks(listenLoadingDialogTask);
        mHandler.postDelayed(listenLoadingDialogTask, 20 * 1000);
    }

    private void removelistenLoadingDialogHide() {
        mHandler.removeCallbacks(listenLoadingDialogTask);
    }

    /**
     * EventBus calls this on the main thread for each device response; it dispatches on the
     * subtype and logs every response at the end.
     */
    public void onEventMainThread(final G2Rsp rsp) {
        if (null == rsp) {
            return;
        }
        if (rsp instanceof G2LogoutRsp) {
            // Status 1 is acted on only while a logout-for-switch is pending; status 2 changes
            // nothing, and status 3 shows a failure dialog.
            int status = ((G2LogoutRsp) rsp).getStatus();
            if (1 == status) {
                // log out first, and then login with new account.
                if (requestLogoutForLogin) {
                    removelistenLoadingDialogHide();
                    hideLoadingDialog();
                    // The flag is cleared before the login is scheduled, so a second logout
                    // response does not schedule a second login.
                    requestLogoutForLogin = false;
                    // wait 8S and send the msg to device.
                    sendLoginMsgToDevice(true);
                }
            } else if (2 == status) {
            } else if (3 == status) {
                hideLoadingDialog();
                DialogUtil.createTextOKDialog(this, getString(R.string.Device_logout_failed_please_try_again), new DialogUtil.OnClickYesListener() {
                    @Override
                    public void onClickYes() {
                    }
                });
            }
        } else if (rsp instanceof G2AuthRsp) {
            // This runs first on every auth response, whatever the branch; a branch that sends a
            // new request shows the loading dialog again.
            hideLoadingDialog();
            G2AuthRsp authRsp = (G2AuthRsp) rsp;
            int status = authRsp.getStatus();
            String token = authRsp.getToken();
            // Credentials path. Auth counts as successful only with status 2 and a non-empty
            // token. After saving the token, a device login status of 1 or 2 means the device
            // already has a login. Then a default account gets a login, the same account as
            // mLoginInfo gets a dialog and finish, and any other account is logged out first.
            if (pendingLogin) {
                if (TextUtils.isEmpty(token) || 2 != status) {
                    hideLoadingDialog();
                    DialogUtil.createTextOKDialog(this, getString(R.string.Please_connect_your_device_scanned), null);
                } else {
                    pendingLogin = false;
                    //save auth token for future.
                    SharedPreferencesUtils.putString(this, "G2_TOKEN" + WifiUtil.tryGetMAC(getApplication()), token);
                    // A null device info yields 0, which leads straight to the login.
                    int loginStatus = null == mDeviceInfo ? 0 : mDeviceInfo.getLoginStatus();
                    if (2 == loginStatus || 1 == loginStatus) {
                        // mDeviceInfo cannot be null here, because a status of 1 or 2 comes only
                        // from a non-null mDeviceInfo.
                        if (mDeviceInfo.isDefaultAccount()) {
                            sendLoginMsgToDevice(true);
                        } else {
                            final String loginAccount = mDeviceInfo.getAccountName();
                            if (null != mLoginInfo && null != loginAccount && loginAccount.equals(mLoginInfo.getString("account"))) {
                                DialogUtil.createTextOKDialog(this, getString(R.string.the_account_logined_device, loginAccount), new DialogUtil.OnClickYesListener() {
                                    @Override
                                    public void onClickYes() {
                                        finish();
                                    }

                                });
                            } else {
                                // the account logined other devices, we need to log out first and then switch to new device.
                                requestLogoutForLogin = true;
                                showLoadingDialog(getString(R.string.connect_device));
                                ConnectManager.get().sendMessage(new G2LogoutReq(token));
                            }
                        }
                    } else {
                        // start to login device
                        sendLoginMsgToDevice(true);
                    }
                }
            } else {
                // Scan path: the same success test as above. A device with no login (status not 1
                // or 2) sends the user to the login page.
                if (TextUtils.isEmpty(token) || 2 != status) {
                    // connect device failed
                    DialogUtil.createTextOKDialog(this, getString(R.string.Please_connect_your_device_scanned), null);
                } else {
                    //save auth token for future.
                    String mac = WifiUtil.tryGetMAC(getApplication());
                    SharedPreferencesUtils.putString(getApplication(), "G2_TOKEN" + mac, token);
                    int loginStatus = null == mDeviceInfo ? 0 : mDeviceInfo.getLoginStatus();
                    if (2 != loginStatus && 1 != loginStatus) {
                        // go to login page with device qr url
                        requestLoginPage();
                    } else {
                        // start to login device
                        UserInfoData userInfo = DataTransfer.getTransfer(this).getUserInfo();
                        // If the app user's user code matches the device account, a dialog reports
                        // it and finishes. Otherwise the user is asked whether to use the app
                        // account: No goes to the login page, and Yes opens the device page with
                        // that account's credentials.
                        if (userInfo.isLogin) {
                            if (null != mDeviceInfo && (null != userInfo.getUser_code() && userInfo.getUser_code().equals(mDeviceInfo.getAccountName()))) {
                                DialogUtil.createTextOKDialog(this, getString(R.string.the_account_logined_device, userInfo.getUser_code()), new DialogUtil.OnClickYesListener() {
                                    @Override
                                    public void onClickYes() {
                                        finish();
                                    }

                                });
                            } else {
                                DialogUtil.createTextQADialog(
                                        ZbarScanPage.this,
                                        getString(R.string.Whether_to_use_the_account, userInfo.getUser_code()),
                                        null,
                                        getString(R.string.dialog_btn_yes),
                                        getString(R.string.dialog_btn_no),
                                        new DialogUtil.OnClickNoListener() {
                                            @Override
                                            public void onClickNo() {
                                                requestLoginPage();
                                            }
                                        },
                                        new DialogUtil.OnClickYesListener() {
                                            @Override
                                            public void onClickYes() {
                                                Activity activity = ZbarScanPage.this;
                                                if (null != activity) {
                                                    Intent intent = new Intent(ZbarScanPage.this, MyDevicePage.class);
                                                    // The bind-device entry goes to BindDevicePage2
                                                    // instead of MyDevicePage.
                                                    if (TYPE_FROM_BIND_DEVICE.equals(fromType)) {
                                                        intent = new Intent(ZbarScanPage.this, BindDevicePage2.class);
                                                    }
                                                    intent.putExtra("countryCode", userInfo.getMobileCountryCode());
                                                    // Mobile or email credentials are chosen by how the
                                                    // app user logged in.
                                                    intent.putExtra("account", userInfo.isLoginFromMobile() ? userInfo.getMobileNum() : userInfo.getEmailAddress());
                                                    intent.putExtra("password", userInfo.isLoginFromMobile() ? userInfo.getMobile_password() : userInfo.getEmail_password());
                                                    Log.d(TAG, "onClickYes: userInfo:" + userInfo.getUser_code());
                                                    activity.startActivity(intent);
                                                    finish();
                                                }
                                            }

                                        });
                            }
                        } else {
                            // user has not logined.
                            requestLoginPage();
                        }
                    }
                }
            }
        } else if (rsp instanceof G2DeviceInfoRsp) {
            // As above, first, so that the auth request sent below keeps its loading dialog.
            hideLoadingDialog();
            G2DeviceInfoRsp deviceInfoRsp = (G2DeviceInfoRsp) rsp;
            String deviceIMEI = deviceInfoRsp.getDeviceIMEI();
            // Scan path: the device answering must have the IMEI from the QR code; only then is an
            // auth request sent with that IMEI.
            if (requestFromScanQrcode) {
                requestFromScanQrcode = false;
                // An empty scanned IMEI, for example one cleared by a No click, sends nothing on
                // this path.
                if (!TextUtils.isEmpty(mIMEIFromQRCode)) {
                    if (mIMEIFromQRCode.equals(deviceIMEI)) {
                        this.mDeviceInfo = deviceInfoRsp;
                        // --- start connect device.
                        showLoadingDialog(getString(R.string.connect_device));
                        ConnectManager.get().sendMessage(new G2AuthReq(deviceIMEI));
                    } else {
                        DialogUtil.createTextQADialog(ZbarScanPage.this, R.string.Please_connect_with_your_device, null
                                , new DialogUtil.OnClickNoListener() {
                                    @Override
                                    public void onClickNo() {
                                        mIMEIFromQRCode = null;
                                        getmQRCodeView().startSpot();
                                    }
                                }
                                , new DialogUtil.OnClickYesListener() {
                                    @Override
                                    public void onClickYes() {
                                        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                        startActivity(intent);
                                    }
                                });
                    }
                }
            }
            // Stored for every info response, including ones the network receiver asked for, so
            // the auth handling reads the latest device state.
            this.mDeviceInfo = deviceInfoRsp;
            if (requestLogin) {
                requestLogin = false;
                pendingLogin = true;
                showLoadingDialog(getString(R.string.connect_device));
                // The login path authenticates with a null IMEI; its response is handled under
                // pendingLogin.
                ConnectManager.get().sendMessage(new G2AuthReq(null));
            }
        } else if (rsp instanceof G2LoginRsp) {
            // Status 1 shows a dialog that finishes the page when confirmed; the loading dialog is
            // hidden for every login response.
            if (1 == ((G2LoginRsp) rsp).getStatus()) {
                // the device is logging in, ask the user to check it
                DialogUtil.createTextOKDialog(this, getString(R.string.device_is_logining_please_look), new DialogUtil.OnClickYesListener() {
                    @Override
                    public void onClickYes() {
                        finish();
                    }

                });
            }
            hideLoadingDialog();
        }
        Log.d(TAG, "onEventMainThread(): G2Rsp=" + rsp);
    }

    public void onEventMainThread(final Throwable ex) {
        Log.d(TAG, "onEventMainThread(): exception=" + ex);
        if (ex instanceof RuntimeException) {
            if (ex.getMessage().contains("sessionIdle")) {// 1分钟无消息往来
            }
        }

        // Any exception event hides the loading dialog, so a failed request does not leave it on
        // screen.
        hideLoadingDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android calls onNewIntent before onResume, so processLoginDataFromLoginPage reads the
        // new extras.
        setIntent(intent);
    }

    private final void reqisterMinaAndNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mNetworkReceiver, filter);
        // EventBus registration is what routes device responses to the onEventMainThread methods.
        EventBus.getDefault().register(this);
    }

    private final void unreqisterMinaAndNetworkReceiver() {
        unregisterReceiver(mNetworkReceiver);
        // Matches the registration in onCreate; both are undone in onDestroy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On a connectivity change where Wi-Fi or mobile is connected and the device Wi-Fi check
     * passes, it asks the device for its info. The response refreshes mDeviceInfo and continues
     * any flow whose flag is set, for example after the user returns from Wi-Fi settings.
     */
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                State wifiNetworkState = WifiUtil.getNetworkState(context, ConnectivityManager.TYPE_WIFI);
                State mobileNetworkState = WifiUtil.getNetworkState(context, ConnectivityManager.TYPE_MOBILE);
                Log.d(TAG, "网络状态发生变化 wifi=" + wifiNetworkState + ",mobile=" + mobileNetworkState);
                if (State.CONNECTED == wifiNetworkState
                        || State.CONNECTED == mobileNetworkState) {
                    Log.d(TAG, "网络连接成功！");
                    if(DeviceUtil.isGlocalMeWifi(context)) {
                        ConnectManager.get().sendMessage(new G2DeviceInfoReq());
                    }
                } else if (State.DISCONNECTED == wifiNetworkState
                        || State.UNKNOWN == wifiNetworkState
                        || State.DISCONNECTED == mobileNetworkState
                        || State.UNKNOWN == mobileNetworkState) {
                    Log.d(TAG, "网络连接断开！");
                }
            }
        }
    };
}
