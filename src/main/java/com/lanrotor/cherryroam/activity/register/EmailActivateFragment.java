/*
 * Screen shown after email registration that waits for the user to activate the account. init
 * reads the address, password and tip text from the host activity's intent. From here the user can
 * open BrowserPage, request a new activation mail, or press next. Both next and a RESULT_OK
 * activity result try to log in with the stored credentials. A successful login opens
 * BindDevicePage2 and finishes the host, while a failed one shows a tip. A successful resend
 * starts a 15 second timer that keeps the resend button disabled.
 */
package com.lanrotor.cherryroam.activity.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseFragment;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2;
import com.lanrotor.cherryroam.constant.Constants;
import com.lanrotor.cherryroam.httpprotocol.newframework.QuickUserLogin;
import com.lanrotor.cherryroam.httpprotocol.newframework.SendActivationMail;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Request;

public class EmailActivateFragment extends ButterKnifeBaseFragment {

    private static final String TAG = EmailActivateFragment.class.getSimpleName();

    @BindView(R.id.tv_line_1_email_activate)
    TextView tvLine1;
    @BindView(R.id.btn_line_11_email_activate)
    Button btnReSendEmail;
    @BindView(R.id.tv_line_6_email_activate)
    TextView tvGoEmail;
    @BindView(R.id.btn_line_7_email_activate)
    Button btnGotoEmail;
    @BindView(R.id.btn_line_13_email_activate)
    Button btnNext;

    /**
     * Created only after a resend succeeds and cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    private String account;
    private String password;
    private Dialog mDialog;


    @Override
    public void initView(Bundle savedInstanceState) {
        mDialog = DialogUtil.createLoadingViewDialog(mContext);
        init();
    }


    @Override
    public int tellMeLayout() {
        return R.layout.fragment_email_activate;
    }

    protected void init() {

        // Global flag set on every init of this screen.
        Constants.IS_REGISTER_ONLY_ACTIVITE = true;

        // These extra keys match those RegisterFragment.goEmailActivatePage writes; a missing
        // extra leaves account or password null.
        Intent intent = getActivity().getIntent();
        tvLine1.setText(intent.getStringExtra("gotoemail_tip"));
        account = intent.getStringExtra("send_email");
        password = intent.getStringExtra("send_email_pwd");
        // 设置邮箱地址
        tvGoEmail.setText(String.format(getString(R.string.email_activate_activity_line_6), account));
    }

    /**
     * 重新发送邮件
     */
    private void doSendActivationMail() {
        SendActivationMail activation = new SendActivationMail() {

            @Override
            public void uOnResponse(OutParameter outParam) {
                // Only a successful reply starts the resend countdown; other codes are shown with
                // their code and description.
                if ("00000000"
                        .equals(outParam.resultCode)) {// 00000000 操作成功
                    startResendMailTimer();
                } else {
                    ToastUtil.showFailureTips(getActivity(), "错误" + outParam.resultCode + ":" + outParam.resultDesc);
                }
            }

            @Override
            public void uOnNetError(Call call, Exception error) {
                ToastUtil.showFailureTips(getActivity(), getString(R.string.connection_failed));
            }

            @Override
            public void uOnBefore(Request request) {
                showLoadingDialog(getActivity());
            }

            @Override
            public void onAfter() {
                hideLoadingDialog();
            }
        };
        SendActivationMail.InParameter inParam = activation.getInParam();
        // Only the account is sent, so the mail goes to the address given at registration.
        inParam.userCode = account;
        MLog.d(TAG, inParam.toString());
        activation.asynPost();

    }

    private void startResendMailTimer() {

        // Disabled first so the button cannot trigger another mail while the countdown runs.
        btnReSendEmail.setEnabled(false);
        ToastUtil.showSuccessTips(getActivity(), getString(R.string.resent_email_tip));
        // Fifteen seconds with a one second tick; the integer division floors the remaining time,
        // so 9600 ms left shows 9.
        mCountDownTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                btnReSendEmail.setText((getString(R.string.resend_email) + "(" + millisUntilFinished / 1000 + ")"));
            }

            public void onFinish() {
                // Re-enables the button and puts back its normal label once the time is up.
                btnReSendEmail.setEnabled(true);
                btnReSendEmail.setText(R.string.btn_resend);

            }

        }.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only BrowserPage is started for a result here, with request code 0; its RESULT_OK
        // triggers the same login check as the next button.
        if (resultCode == Activity.RESULT_OK) {
            validateActivited();
        }
    }


    @OnClick({R.id.btn_line_7_email_activate, R.id.btn_line_11_email_activate, R.id.btn_line_13_email_activate})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_line_7_email_activate://去邮箱验证
                intent = new Intent(getActivity(), BrowserPage.class);
                intent.putExtra("send_email", account);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_line_11_email_activate://重新发送
                doSendActivationMail();
                break;
            case R.id.btn_line_13_email_activate://下一步
                validateActivited();
                break;
            default:
                break;
        }
    }

    private void validateActivited() {
        // Activation is checked by logging in with the stored address and password as an EMAIL
        // login, and the reply code tells whether the account is active.
        QuickUserLogin login = new QuickUserLogin(password, null, account, "EMAIL", false) {
            @Override
            public void uOnNetError(Call call, Exception error) {
                super.uOnNetError(call, error);

                // getString needs an attached fragment, so the toast is wrapped in case the error
                // arrives after the screen is gone.
                try {
                    ToastUtil.showFailureTips(getActivity(), getString(R.string.connection_failed));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void uOnResponse(OutParameter outParam) {
                Activity activity = getActivity();
                if ("00000000"
                        .equals(outParam.resultCode)) {// 00000000 操作成功
                    Intent intent = new Intent(activity, BindDevicePage2.class);
                    // needSkip is passed to BindDevicePage2, and the host activity is finished so
                    // back does not return to this screen.
                    intent.putExtra("needSkip", true);

                    activity.startActivity(intent);
                    activity.finish();
                } else if ("01020204".equals(outParam.resultCode)) {// 该用户名不存在
                    ToastUtil.showFailureTips(activity, getString(R.string.the_user_not_exist));
                } else if ("01020205".equals(outParam.resultCode)) { // 此用户已暂停服务
                    ToastUtil.showFailureTips(activity, getString(R.string.the_user_is_suspended));
                } else if ("01131025".equals(outParam.resultCode)) {// 用户名或密码不正确
                    ToastUtil.showFailureTips(activity, getString(R.string.incorrect_username_or_password));
                } else if ("01020208".equals(outParam.resultCode)) {// 用户尚未激活
                    // Besides the toast, the first line is changed so the not-yet-activated hint
                    // stays visible.
                    tvLine1.setText(R.string.email_activate_activity_line_1_2);
                    ToastUtil.showFailureTips(activity, getString(R.string.email_activate_activity_line_1_2));
                } else {
                    ToastUtil.showFailureTips(activity, getString(R.string.return_content_unknown));
                }

            }
        };

        login.setShowLoadingView(getActivity());
        login.asynPost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Cancelling stops onTick and onFinish from touching the resend button after the views are
        // released.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

}
