/*
 * Verifies a phone number by SMS code, then registers the user and logs them in. initView reads
 * mobile, countryCode, password and registerCountry from the launching Intent. It also registers
 * an SMS receiver that fills the code field through getSMSText and starts a 60-second cooldown on
 * the resend button. Confirm runs dealRegister, whose success branch chains into doMobileLogin;
 * that opens BindDevicePage2 and closes this page. Resend runs doGetSMS, which restarts the
 * cooldown on success, and onDestroy unregisters the receiver and cancels the timer that initView
 * set up.
 */
package com.lanrotor.cherryroam.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2;
import com.lanrotor.cherryroam.dialog.TipsDialog;
import com.lanrotor.cherryroam.httpprotocol.newframework.GetVerificationCodeBySMS;
import com.lanrotor.cherryroam.httpprotocol.newframework.QuickUserLogin;
import com.lanrotor.cherryroam.httpprotocol.newframework.RegisterUser;
import com.lanrotor.cherryroam.receiver.SMSListener;
import com.lanrotor.cherryroam.receiver.SMSReceiverSelf;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Request;

public class SMSValidatePage extends ButterKnifeBaseActivity implements SMSListener
{
    @BindView(R.id.et_sms_code)
    EditText et_sms_code;
    @BindView(R.id.btn_get_sms)
    Button btn_get_sms;
    /**
     * Copied from the Intent extras in initView, and any of them may be null if the extra was
     * absent. Only mobile and countryCode are checked, and only before a resend.
     */
    private String mobile;
    private String countryCode;
    private String password;
    private String registerCountry;
    /**
     * Refers to this activity and serves as the Context for toasts and dialogs inside the
     * anonymous request callbacks.
     */
    private Activity mActivity;
    private SMSReceiverSelf receiver;
    private CountDownTimer mCountDownTimer;

    @Override
    public int tellMeLayout()
    {
        return R.layout.activity_register_sms_validate;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        setCustomTitle(R.string.validate_title);
        mActivity = this;
        Intent rcvIntent = getIntent();
        mobile = rcvIntent.getStringExtra("mobile");
        countryCode = rcvIntent.getStringExtra("countryCode");
        password = rcvIntent.getStringExtra("password");
        registerCountry = rcvIntent.getStringExtra("registerCountry");
        receiver = new SMSReceiverSelf(this);
        // Paired with unregisterReceiver in onDestroy; if the pairing is broken, onDestroy's
        // unregister throws for a receiver that was never registered.
        registerReceiver(receiver, receiver.getIntentFilter());
        // Resend is locked for the first 60 seconds on this page, before any resend request has
        // been made.
        countDownTimerStart();
    }

    @OnClick({R.id.btn_confirm, R.id.btn_get_sms, R.id.tv_sms_tips})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_confirm:
                dealRegister();
                break;
            case R.id.btn_get_sms:
                // Resend does nothing, with no message, when either extra is null or empty.
                if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(countryCode))
                {
                    doGetSMS(mobile, countryCode);
                }
                break;
            case R.id.tv_sms_tips:
                Context context = view.getContext();
                final TipsDialog tipsDialog = new TipsDialog(context);
                tipsDialog.setTitle(getString(R.string.a_long_time_not_receive_sms));
                tipsDialog.setContent(Html.fromHtml(getString(R.string.a_long_time_not_receive_sms_content)));
                tipsDialog.show();
                break;
        }
    }

    /**
     * Registers the account with type "PHONE" using the typed code, and an empty code is rejected
     * locally without any request. The server's result code chooses the toast, and only the
     * "00000000" branch goes on to log in with the same credentials.
     */
    private void dealRegister()
    {
        final String userName = mobile;
        String code = et_sms_code.getText().toString();
        if (TextUtils.isEmpty(code))
        {
            ToastUtil.showFailureTips(mActivity, getString(R.string.please_input_a_sms));
            return;
        }
        new RegisterUser(userName,password,"PHONE", code, countryCode, registerCountry)
        {
            @Override
            public void uOnBefore(Request request)
            {
                showLoadingDialog(mActivity);
            }

            @Override
            public void onAfter()
            {
                hideLoadingDialog();
            }

            @Override
            public void uOnResponse(OutParameter out)
            {
                // Example: "00000000" shows the success toast, stores ISFIRSTSTART as true and
                // calls doMobileLogin. "01020108" only shows the sms_code_error toast and leaves
                // the user here to try again.
                if ("00000000".equals(out.resultCode))
                {
                    ToastUtil.showSuccessTips(mActivity, getString(R.string.registered_successfully));
                    SharedPreferencesUtils.putBoolean(mActivity, "ISFIRSTSTART", true);
                    doMobileLogin(userName,password,countryCode,"PHONE");
                }
                else if("01020040".equals(out.resultCode))
                {
                    ToastUtil.showFailureTips(mActivity, getString(R.string.the_user_already_exists));
                }
                else if("01020108".equals(out.resultCode))
                {
                    ToastUtil.showFailureTips(mActivity, getString(R.string.sms_code_error));
                }
                else if("01020109".equals(out.resultCode))
                {
                    ToastUtil.showFailureTips(mActivity, getString(R.string.verification_code_is_expired));
                }
                else
                {
                    ToastUtil.showFailureTips(mActivity, getString(R.string.Registered_failed));
                }
            }

            @Override
            public void uOnNetError(Call call, Exception e)
            {
                ToastUtil.showFailureTips(mActivity, getString(R.string.connection_failed));
            }
        }.asynPost();
    }

    /**
     * Called only from the registration success branch, with the same userName, password and
     * countryCode that registration sent.
     */
    private void doMobileLogin(final String userName,String password, String countryCode, String accType)
    {
        new QuickUserLogin(password,countryCode,userName,accType,false){
            @Override
            public void uOnBefore(Request request)
            {
                showLoadingDialog(mActivity);
            }

            @Override
            public void onAfter()
            {
                hideLoadingDialog();
            }

            @Override
            public void uOnNetError(Call call, Exception e)
            {
                ToastUtil.showFailureTips(mActivity, getString(R.string.connection_failed));
            }

            @Override
            public void uOnResponse(OutParameter dataParam)
            {
                // Success opens device binding; any other login result is reported and leaves the
                // user on this page.
                if ("00000000".equals(dataParam.resultCode))
                {
                    // The binding page receives needSkip as true, and this page finishes right
                    // after starting it.
                    Intent intent = new Intent(mActivity,BindDevicePage2.class);
                    intent.putExtra("needSkip",true);
                    mActivity.startActivity(intent);
                    UApplication.clear();
                    finish();
                }
                else
                {
                    showUnknowErrorTips(mActivity);
                }
            }
        }.asynPost();

    }

    /**
     * Requests a new code for the phone and country. The parameters are set on the object returned
     * by getInParam after the callbacks are declared and before asynPost sends the request.
     */
    private void doGetSMS(String userName, String countryCode)
    {
        GetVerificationCodeBySMS getVerificationCodeBySMS = new GetVerificationCodeBySMS()
        {
            @Override
            public void uOnBefore(Request request)
            {
                showLoadingDialog(mActivity);
            }

            @Override
            public void onAfter()
            {
                hideLoadingDialog();
            }

            @Override
            public void uOnNetError(Call call, Exception e)
            {
                ToastUtil.showFailureTips(SMSValidatePage.this, getString(R.string.connection_failed));
            }

            @Override
            public void uOnResponse(OutParameter dataParam)
            {
                // Only this branch restarts the cooldown. Every other result leaves the button
                // enabled, as it was when clicked, so the user can retry at once.
                if ("00000000".equals(dataParam.resultCode))
                {
                    ToastUtil.showSuccessTips(mActivity,getString(R.string.register_get_sms_success));
                    countDownTimerStart();
                }
                else if ("99999999".equals(dataParam.resultCode))
                {
                    ToastUtil.showFailureTips(SMSValidatePage.this, getString(R.string.register_get_sms_failed));
                }
                else if ("01020201".equals(dataParam.resultCode))
                {
                    // For "01020201", the dialog's OK button finishes this page instead of leaving
                    // the user on it.
                    DialogUtil.createTextOKDialog(SMSValidatePage.this, R.string.register_get_sms_not_support, new DialogUtil.OnClickYesListener()
                    {
                        @Override
                        public void onClickYes()
                        {
                            finish();
                        }
                    });
                }
                else if ("01020202".equals(dataParam.resultCode))
                {
                    ToastUtil.showFailureTips(SMSValidatePage.this, getString(R.string.get_sms_frequent));
                }
                else if("01020040".equals(dataParam.resultCode))
                {
                    ToastUtil.showFailureTips(SMSValidatePage.this, getString(R.string.the_user_already_exists));
                }
                else
                {
                    showUnknowErrorTips(mActivity);
                }
            }
        };
        GetVerificationCodeBySMS.InParameter param = getVerificationCodeBySMS.getInParam();
        param.phone = userName;
        param.nationNum = countryCode;
        // "1" marks a registration request
        param.businessType = "1";
        getVerificationCodeBySMS.asynPost();
    }

    /**
     * Disables resend and counts down from 60 seconds in 1-second ticks, showing the whole seconds
     * left. When the count ends it re-enables the button with its original label. Example: at
     * 42,700 ms left, integer division gives 42, so the label reads 42 followed by the seconds
     * string.
     */
    private void countDownTimerStart()
    {
        btn_get_sms.setEnabled(false);
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                btn_get_sms.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
            }

            @Override
            public void onFinish()
            {
                btn_get_sms.setEnabled(true);
                btn_get_sms.setText(R.string.register_get_sms);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Callback for the listener handed to the receiver in initView. The text it receives replaces
     * whatever the code field currently holds.
     */
    @Override
    public void getSMSText(String smsText)
    {
        et_sms_code.setText(smsText);
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching btn_get_sms after the page is
     * destroyed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (this.mCountDownTimer != null){
            this.mCountDownTimer.cancel();
            this.mCountDownTimer = null;
        }
    }
}
