/*
 * Drives the scan-to-bind flow for a terminal. processScanResult runs from both onCreate and
 * onNewIntent; it reads a string array under the "result" extra into the IMEI and password fields
 * and switches the confirm button label from scanning to activation. onClick then reads that label
 * to choose between asking for the camera and opening ZbarScanPage, or sending a
 * HandleDeviceBinding request. A connectivity receiver is registered in onCreate and unregistered
 * in onDestroy; it asks ConnectManager for device info when the phone is on the device's Wi-Fi and
 * resets the views otherwise. Binding results become toasts, a forced retry, or a redirect.
 */
package com.lanrotor.cherryroam.activity.mydevice;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.splash.PerfectInfomationPage;
import com.lanrotor.cherryroam.constant.Constants;
import com.lanrotor.cherryroam.eventclass.BindSuccess;
import com.lanrotor.cherryroam.httpprotocol.newframework.HandleDeviceBinding;
import com.lanrotor.cherryroam.mina.ConnectManager;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoReq;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoRsp;
import com.lanrotor.cherryroam.scan.ZbarScanPage;
import com.lanrotor.cherryroam.util.DeviceUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.PermissionUtil;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.WifiUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;

/**
 * 绑定终端界面
 */
public class BindDevicePage2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BindDevicePage2.class.getSimpleName();

    private TextView tv_device_imei;
    private TextView tv_device_name;
    private TextView btn_confirm;
    private ImageView iv_device_tips;
    private TextView tv_skip;
    private TextView tv_scan_tips;
    private Handler mHandler = new Handler();

    /**
     * Read from the needSkip extra; after a successful bind it picks PerfectInfomationPage over
     * MyDevicePage, and it is passed on to the scanner.
     */
    private boolean mNeedSkip;

    // 用于保存当前连接上的，G2设备的信息
    private G2DeviceInfoRsp mDeviceInfo;
    /**
     * IMEI and password from the scan result, taken from index 0 and index 1; doBindTerminal sends
     * nothing while either one is empty.
     */
    private String imeiForG1;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are used right after this call by processScanResult and the needSkip branch,
        // so they must already be found by this point.
        baseSetContentViewAndTitle(R.layout.activity_bind_device, R.string.title_bind_device);

        // 注册网络接收器
        reqisterMinaAndNetworkReceiver();
        processScanResult();

        // The needSkip extra sets tv_skip here; INVISIBLE hides it but keeps its layout space,
        // unlike the GONE used in findViews.
        mNeedSkip = getIntent().getBooleanExtra("needSkip", false);
        if (mNeedSkip) {
            tv_skip.setVisibility(View.VISIBLE);
        } else {
            tv_skip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册网络接收器
        unreqisterMinaAndNetworkReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 将该intent作为新intent传进来
        setIntent(intent);
        // Without setIntent above, getIntent() would still return the first intent, and
        // processScanResult would show its old extras again.
        processScanResult();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 注册接收器
     */
    private void reqisterMinaAndNetworkReceiver() {
        // 注册网络接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only CONNECTIVITY_ACTION is received. The receiver stays registered until onDestroy,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(mNetworkReceiver, filter);
    }

    /**
     * 反注册接收器
     */
    private void unreqisterMinaAndNetworkReceiver() {
        // 反注册网络接收器
        unregisterReceiver(mNetworkReceiver);
    }

    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收网络状态改变通知
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Wi-Fi and mobile states are read separately. The connected test runs first, so
                // with Wi-Fi CONNECTED and mobile DISCONNECTED the connected branch wins; states
                // such as CONNECTING on both networks match neither branch and change nothing.
                NetworkInfo.State wifiState = WifiUtil.getNetworkState(context, ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State mobileState = WifiUtil.getNetworkState(context, ConnectivityManager.TYPE_MOBILE);
                Log.d(TAG, "connect changed wifi=" + wifiState + ",mobile=" + mobileState);

                // connected状态
                if ((NetworkInfo.State.CONNECTED == wifiState) || (NetworkInfo.State.CONNECTED == mobileState)) {
                    Log.d(TAG, "net connected！");
                    // 判断连接上的是否是全球行终端
                    boolean isGlobalMeWifi = DeviceUtil.isGlocalMeWifi(context);

                    // On the device's own Wi-Fi a G2DeviceInfoReq is sent through ConnectManager;
                    // any other network counts as no device, and the name and views are reset.
                    if (isGlobalMeWifi) {
                        // 发送设备信息请求
                        ConnectManager.get().sendMessage(new G2DeviceInfoReq());
                    } else {
                        tv_device_name.setText("");
                        updateViewsByUnconnectedDevice();
                    }
                }
                // disconnected状态
                else if ((NetworkInfo.State.DISCONNECTED == wifiState) || (NetworkInfo.State.DISCONNECTED == mobileState)) {
                    Log.d(TAG, "disconnected");
                    tv_device_name.setText("");

                    updateViewsByUnconnectedDevice();
                }
            }
        }

    };

    private int flag = 1;

    /**
     * Clears the IMEI text and shows the scan tips, then reapplies the current intent. If the
     * intent still carries a scan result, processScanResult rewrites the IMEI label and hides the
     * tips again, so the scanned values win over this reset.
     */
    private void updateViewsByUnconnectedDevice() {

        tv_device_imei.setText("");
        tv_scan_tips.setVisibility(View.VISIBLE);
        processScanResult();
    }


    /**
     * 处理回传
     */
    private void processScanResult() {

        // The button label set below is also the state that onClick reads: the btn_activate text
        // means a scan result is loaded, and anything else means a scan is still needed.
        String unknown = getString(R.string.unknown);

        // 处理扫描结果（在界面返回显示）
        String[] array = getIntent().getStringArrayExtra("result");
        if (array != null) {
            MLog.d("SCANNIN_GREQUEST_CODE", array.toString());
            // The array must hold at least two entries: index 0 is the IMEI and index 1 the
            // password. Both are kept in fields for doBindTerminal.
            imeiForG1 = array[0];
            pwd = array[1];

            // The scan result carries no device name, so the unknown string is shown after the
            // name label.
            tv_device_name.setText(getString(R.string.mydevice_lbl_device_name) + unknown);
            tv_device_imei.setText(getString(R.string.mydevice_lbl_device_imei) + ":" + array[0]);
            btn_confirm.setText(R.string.btn_activate);
            tv_scan_tips.setVisibility(View.GONE);
            iv_device_tips.setImageResource(R.drawable.bind_device_connect_tips);
        } else {
            tv_scan_tips.setVisibility(View.VISIBLE);
            btn_confirm.setText(R.string.scan_device_qrcode);
            iv_device_tips.setImageResource(R.drawable.bind_device_scan_tips);
        }
    }

    private void showFailureToast(final String msg) {
        // Posts the toast to the UI thread, so callers on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showFailureTips(BindDevicePage2.this, msg);
            }
        });
    }

    /**
     * 找控件
     */
    protected void findViews() {
        tv_device_imei = find(R.id.tv_device_imei);
        tv_device_name = find(R.id.tv_device_name);
        iv_device_tips = find(R.id.iv_device_tips);
        btn_confirm = find(R.id.btn_confirm);
        tv_skip = find(R.id.tv_skip);
        tv_scan_tips = find(R.id.tv_scan_tips);

        // Skip is shown while ISFIRSTGUID is unset or true; the needSkip branch in onCreate also
        // sets tv_skip.
        boolean isfirst = SharedPreferencesUtils.getBoolean(BindDevicePage2.this,
                "ISFIRSTGUID", true);
        if (isfirst) {
            tv_skip.setVisibility(View.VISIBLE);
        } else {
            tv_skip.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听
     */
    protected void setListener() {
        btn_confirm.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                TextView tv = (TextView) v;
                String text = tv.getText().toString();
                // The label decides the action. If it equals the btn_activate string, the bind is
                // sent; otherwise camera permission is requested for a scan. Changing either label
                // string or the text set in processScanResult changes this choice.
                if (getString(R.string.btn_activate).equals(text)) {
                    doBindTerminal(false);
                } else {
                    requestCamera();
                }

                break;
            case R.id.tv_skip:
                // Skipping clears Constants.IS_REGISTER_ONLY_ACTIVITE, opens HomePage, and
                // finishes this screen, so back does not return here.
                Constants.IS_REGISTER_ONLY_ACTIVITE = false;
                startActivity(new Intent(BindDevicePage2.this, HomePage.class));
                finish();
                break;
        }
    }

    /**
     * 绑定终端
     */
    private void doBindTerminal(boolean isForceBinding) {

        // Without both a scanned IMEI and a password the method returns silently, and no toast is
        // shown.
        if (TextUtils.isEmpty(imeiForG1) || TextUtils.isEmpty(pwd)) {
            return;
        }
        HandleDeviceBinding task = new HandleDeviceBinding() {
            @Override
            public void uOnNetError(Call call, Exception e) {
                super.uOnNetError(call, e);
                // The failure toast depends on whether the phone is still on the device's Wi-Fi.
                // Any exception from showing it is caught and printed, so it does not leave the
                // callback.
                try {
                    if (DeviceUtil.isGlocalMeWifi(BindDevicePage2.this)) {
                        ToastUtil.showFailureTips(BindDevicePage2.this, getString(R.string.network_err_connect_other_network));
                    } else {
                        ToastUtil.showFailureTips(BindDevicePage2.this, getString(R.string.connection_failed));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void uOnResponse(OutParameter out) {
                MLog.d(TAG, out.toString());
                // Success code; every other code is matched exactly to its message.
                if ("00000000".equals(out.resultCode)) {
                    // BindSuccess is posted before the dialog opens, so EventBus subscribers learn
                    // of the bind even if Yes is never tapped. Yes then redirects by mNeedSkip and
                    // finishes this screen.
                    EventBus.getDefault().post(new BindSuccess());
                    DialogUtil.createTextQADialog(BindDevicePage2.this, getString(R.string.bind_success_please_reboot),
                            getString(R.string.device_reboot_account_online),
                            new DialogUtil.OnClickYesListener() {
                                @Override
                                public void onClickYes() {
                                    if (mNeedSkip) {
                                        redirectActivity(PerfectInfomationPage.class);
                                    } else {
                                        redirectActivity(MyDevicePage.class);
                                    }

                                    finish();
                                }
                            });
                } else if ("01080008".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(BindDevicePage2.this, getString(R.string.You_have_activated_the_device));
                } else if ("01080007".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(BindDevicePage2.this, getString(R.string.the_device_is_locked));
                } else if ("01080006".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(BindDevicePage2.this, getString(R.string.the_customer_has_been_locked_can_not_activate));
                } else if ("01080001".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(BindDevicePage2.this, getString(R.string.Can_not_find_the_IMEI_of_device));
                } else if ("01020131".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(BindDevicePage2.this, getString(R.string.terminal_password_is_not_correct));
                } else if ("01080009".equals(out.resultCode)) {
                    DialogUtil.createTextQADialog(BindDevicePage2.this, getString(R.string.activate_failed),
                            getString(R.string.Current_device_has_been_activated_by_another_account_cotinue_to_activate), null,
                            new DialogUtil.OnClickYesListener() {
                                @Override
                                public void onClickYes() {
                                    // The retry reads imeiForG1 and pwd as they stand when Yes is
                                    // tapped and sends them with isForceBinding true.
                                    doBindTerminal(true);
                                }
                            });
                } else {
                    // Any code not matched above, including a null one, ends in the generic
                    // activate_failed toast.
                    ToastUtil.showFailureTips(BindDevicePage2.this, getString(R.string.activate_failed));
                }
            }
        };

        // 是否显示加载
        task.setShowLoadingView(this);
        task.isShowLogin = true;
        // Parameters are filled on the task's own InParameter before asynPost. forceFlag is false
        // on the first try and true only after the retry dialog is confirmed.
        HandleDeviceBinding.InParameter in = task.getInParam();
        in.imei = imeiForG1;
        in.operateType = "0";
        in.password = pwd;
        in.forceFlag = isForceBinding;
        MLog.d(in.toString());
        task.asynPost();
    }

    private void requestCamera() {
        // Only a granted CAMERA permission opens the scanner; a denial does nothing, and the
        // button stays in scan mode.
        PermissionUtil.requestPermissions(BindDevicePage2.this, new String[]{Manifest.permission.CAMERA}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionSuccess(List<String> grantPermissions) {
                getPermissionYes();
            }

            @Override
            public void onPermissionFail(List<String> deniedPermissions) {
            }
        });
    }

    private void getPermissionYes() {
        Intent intent = new Intent(BindDevicePage2.this, ZbarScanPage.class);
        // The scanner gets the caller type and the same needSkip flag this screen received.
        intent.putExtra("extra_type_from", "type_from_bind_device");
        intent.putExtra("needSkip", mNeedSkip);
        startActivity(intent);
    }
}
