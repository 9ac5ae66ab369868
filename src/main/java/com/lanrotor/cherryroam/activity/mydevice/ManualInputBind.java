/*
 * Binds a device from an IMEI and a password typed by the user. ButterKnife fills the two EditText
 * fields from the layout given by tellMeLayout and routes button clicks to the annotated methods.
 * initView stores the needSkip extra, which later chooses the page shown after a successful bind.
 * checkAndBind trims and checks both inputs before doBindTerminal sends a HandleDeviceBinding
 * request, whose callbacks show toasts, offer a forced retry, or redirect.
 */
package com.lanrotor.cherryroam.activity.mydevice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.splash.PerfectInfomationPage;
import com.lanrotor.cherryroam.eventclass.BindSuccess;
import com.lanrotor.cherryroam.httpprotocol.newframework.HandleDeviceBinding;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.DeviceUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.ToastUtil;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

/**
 * Manual-entry form for binding a device by IMEI and password. The response handling is the same
 * as on the scan screen.
 */
public class ManualInputBind extends ButterKnifeBaseActivity {
    @BindView(R.id.tv_device_imei)
    EditText mTvDeviceImei;
    @BindView(R.id.tv_device_pwd)
    EditText mTvDevicePwd;
    /**
     * Read once in initView; when true, a successful bind leads to PerfectInfomationPage instead
     * of MyDevicePage.
     */
    private boolean mNeedSkip;

    @Override
    public int tellMeLayout() {
        return R.layout.activity_bind_device_manual;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.title_bind_device);
        mNeedSkip = getIntent().getBooleanExtra("needSkip", false);
    }

    @OnClick(R.id.btn_confirm)
    public void checkAndBind(View view) {
        // Both values are trimmed, so input of only whitespace counts as empty and gets the
        // imei_pwd_cannt_be_null toast instead of a request.
        String imei = mTvDeviceImei.getText().toString().trim();
        String pwd = mTvDevicePwd.getText().toString().trim();
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(pwd)) {
            doBindTerminal(imei, pwd, false);
        } else {
            showFailureToast(getString(R.string.imei_pwd_cannt_be_null));
        }
    }

    /**
     * 绑定终端
     */
    private void doBindTerminal(final String imei, final String pwd, boolean isForceBinding) {
        // imei and pwd are final so the retry listener below resends exactly the values of this
        // call. The empty check also covers calls that do not come through checkAndBind.
        if (TextUtils.isEmpty(imei) || TextUtils.isEmpty(pwd)) {
            return;
        }
        HandleDeviceBinding task = new HandleDeviceBinding() {
            @Override
            public void uOnNetError(Call call, Exception e) {
                super.uOnNetError(call, e);
                try {
                    // The error toast depends on whether the phone is on the device's Wi-Fi.
                    // Exceptions from showing it are caught and printed, so none leaves the
                    // callback.
                    if (DeviceUtil.isGlocalMeWifi(ManualInputBind.this)) {
                        ToastUtil.showFailureTips(ManualInputBind.this, getString(R.string.network_err_connect_other_network));
                    } else {
                        ToastUtil.showFailureTips(ManualInputBind.this, getString(R.string.connection_failed));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void uOnResponse(OutParameter out) {

                if ("00000000".equals(out.resultCode)) {
                    // BindSuccess goes out on EventBus before the dialog, so subscribers hear of
                    // it whether or not Yes is tapped. Yes redirects by mNeedSkip, then finishes
                    // this screen.
                    EventBus.getDefault().post(new BindSuccess());
                    DialogUtil.createTextQADialog(ManualInputBind.this, getString(R.string.bind_success_please_reboot),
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
                    ToastUtil.showFailureTips(ManualInputBind.this, getString(R.string.You_have_activated_the_device));
                } else if ("01080007".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(ManualInputBind.this, getString(R.string.the_device_is_locked));
                } else if ("01080006".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(ManualInputBind.this, getString(R.string.the_customer_has_been_locked_can_not_activate));
                } else if ("01080001".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(ManualInputBind.this, getString(R.string.Can_not_find_the_IMEI_of_device));
                } else if ("01020131".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(ManualInputBind.this, getString(R.string.terminal_password_is_not_correct));
                } else if ("01080009".equals(out.resultCode)) {
                    DialogUtil.createTextQADialog(ManualInputBind.this, getString(R.string.activate_failed),
                            getString(R.string.Current_device_has_been_activated_by_another_account_cotinue_to_activate), null,
                            new DialogUtil.OnClickYesListener() {
                                @Override
                                public void onClickYes() {
                                    // Confirming resends the same imei and pwd with isForceBinding
                                    // true.
                                    doBindTerminal(imei, pwd, true);
                                }
                            });
                } else {
                    // Every code not matched above, including a null one, ends in activate_failed.
                    ToastUtil.showFailureTips(ManualInputBind.this, getString(R.string.activate_failed));
                }
            }
        };

        // 是否显示加载
        task.setShowLoadingView(this);
        task.isShowLogin = true;
        HandleDeviceBinding.InParameter in = task.getInParam();
        in.imei = imei;
        in.operateType = "0";
        in.password = pwd;
        // false for a button press and true only through the retry dialog.
        in.forceFlag = isForceBinding;
        task.asynPost();
    }

    @OnClick(R.id.btn_open_service)
    public void openService(View view) {
        // Uses the DataTransfer obtained with the application context, not this activity, to load
        // the user info.
        DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
    }

    private void showFailureToast(final String msg) {
        // Posts the toast to the UI thread, so it works from any calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showFailureTips(ManualInputBind.this, msg);
            }
        });
    }
}
