/*
 * Shows the email login form and acts on its buttons. initView reads the caller's extra_from
 * value, creates the loading dialog and fills the fields from the stored user info. On login,
 * empty fields are rejected with a toast. When the source is one of the two device-login values,
 * the credentials are handed to MyDevicePage. Otherwise a QuickUserLogin request is posted, and
 * its result code picks between going home, an error toast, or a dialog that can resend the
 * activation mail. onDestroy dismisses mLoadingDialog.
 */
package com.lanrotor.cherryroam.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseFragment;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.forgetpwd.ForgetPasswordPage;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.mydevice.MyDevicePage;
import com.lanrotor.cherryroam.activity.register.EmailActivatePage;
import com.lanrotor.cherryroam.activity.register.RegisterPage;
import com.lanrotor.cherryroam.adapter.AccountHistoryListAdapter;
import com.lanrotor.cherryroam.httpprotocol.newframework.QuickUserLogin;
import com.lanrotor.cherryroam.httpprotocol.newframework.SendActivationMail;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Request;

public class LoginFragment extends ButterKnifeBaseFragment implements AccountHistoryListAdapter.ItemEvent {

    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Intent extra key naming where login was started from. The two FROM_ values below switch both
     * this fragment and LoginPage into device-login mode.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final String FROM_DEVICE_LOGIN_SCAN = "from_device_login_scan";
    public static final String FROM_DEVICE_LOGIN_HOME = "from_device_login_home";

    private Dialog mLoadingDialog;
    @BindView(R.id.et_email)
    EditText etEmail;// email
    @BindView(R.id.et_email_password)
    EditText etEmailPassword;// email password
    @BindView(R.id.cbox_save_password)
    CheckBox cBoxSavePassword;
    /**
     * Value of EXTRA_FROM read from the hosting activity's intent. It is null when the extra is
     * absent, and that case takes the normal app login path.
     */
    private String mRequestSource;// request source

    @Override
    public void initView(Bundle savedInstanceState) {
        mRequestSource = getActivity().getIntent().getStringExtra(EXTRA_FROM);
        mLoadingDialog = DialogUtil.createLoadingViewDialog(getActivity());
        initData();

        UApplication.showChoseCountry = true;
    }

    @Override
    public int tellMeLayout() {
        return R.layout.fragment_login;
    }

    /**
     * The email is always restored from the stored user info, while the password field gets the
     * stored password only when isSavePwd is true and an empty string otherwise. The checkbox
     * mirrors that same flag.
     */
    private void initData() {
        UserInfoData userInfo = DataTransfer.getTransfer(getActivity())
                .getUserInfo();
        String emailAddress = userInfo.getEmailAddress();
        String password = userInfo.getEmail_password();
        String savePassword = !userInfo.isSavePwd() ? "" : password;// password not saved, not displayed

        etEmail.setText(emailAddress);
        etEmailPassword.setText(savePassword);
        cBoxSavePassword.setChecked(userInfo.isSavePwd());
    }

    @OnClick({R.id.btn_login, R.id.tv_forget_password, R.id.tv_register})
    public void onViewClicked(View view) {
        // Only the two navigation buttons set an intent. Login does its own work, so intent stays
        // null and nothing is started after the switch.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_login:// login
                dealLogin();
                break;
            case R.id.tv_forget_password:// Forget password
                intent = new Intent(getActivity(), ForgetPasswordPage.class);
                // Passes the typed text untrimmed so the reset page can prefill it.
                intent.putExtra("email_content", etEmail.getText().toString());
                break;
            case R.id.tv_register:// registration
                intent = new Intent(getActivity(), RegisterPage.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onDelete(int position, int userId) {
        Log.d(TAG, position + "-" + userId);
    }

    /**
     * Both values are trimmed before checking, so an entry of only spaces counts as empty. The
     * email is checked first, so when both are empty only the email tip is shown.
     */
    private void dealLogin() {
        String account = etEmail.getText().toString().trim();
        String password = etEmailPassword.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.showFailureTips(getActivity(), getString(R.string
                    .please_input_your_email_address));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showFailureTips(getActivity(), getString(R.string
                    .please_input_a_password));
            return;
        }

        // Device-login mode sends no request from here. The trimmed credentials and the
        // save-password choice go to MyDevicePage as extras, with the type fixed to EMAIL and an
        // empty country code, and the hosting activity then finishes.
        if (FROM_DEVICE_LOGIN_SCAN.equals(mRequestSource) || FROM_DEVICE_LOGIN_HOME.equals
                (mRequestSource)) {

            Activity activity = getActivity();
            // getActivity returns null once the fragment is detached, and in that case nothing is
            // started.
            if (activity != null) {
                Intent intent = new Intent(activity, MyDevicePage.class);
                intent.putExtra("type", "EMAIL");
                intent.putExtra("countryCode", "");
                intent.putExtra("account2", account);
                intent.putExtra("account", account);
                intent.putExtra("password", password);
                intent.putExtra("save_password", cBoxSavePassword.isChecked());
                activity.startActivity(intent);
                activity.finish();
            }

        } else {
            doAppLogin(password, account);
        }

    }


    /**
     * Builds a QuickUserLogin from the password, an empty second argument, the account, the type
     * EMAIL and the checkbox state, and posts it with asynPost. The overridden callbacks show the
     * loading dialog before the request, report a network error or act on the result code, and
     * hide the dialog in onAfter.
     */
    private void doAppLogin(String password, String account) {
        QuickUserLogin quickUserLogin = new QuickUserLogin(password, "", account, "EMAIL", cBoxSavePassword.isChecked()) {
            @Override
            public void uOnBefore(Request request) {
                showLoadingDialog(LoginFragment.this.getActivity());
            }

            @Override
            public void uOnNetError(Call call, Exception e) {
                FragmentActivity activity = LoginFragment.this.getActivity();
                if (activity != null) {
                    ToastUtil.showFailureTips(activity, LoginFragment.this.getString(R.string.connection_failed));
                }
            }

            @Override
            public void uOnResponse(QuickUserLogin.OutParameter o) {
                MLog.d(LoginFragment.TAG, o.toString());
                FragmentActivity activity = LoginFragment.this.getActivity();
                if (activity == null) {
                    return;
                }

                // The code 00000000 takes the only branch that clears UApplication, starts
                // HomePage and finishes this activity. Each other listed code shows its own
                // message, 01020208 alone opens a yes/no dialog whose yes resends the activation
                // mail, and any unlisted code gets the unknown-content tip.
                if ("00000000".equals(o.resultCode)) {
                    UApplication.clear();
                    LoginFragment.this.goHome();
                    LoginFragment.this.getActivity().finish();
                } else {
                    if ("01020204".equals(o.resultCode)) {
                        ToastUtil.showFailureTips(activity, LoginFragment.this.getString(R.string.the_user_not_exist));
                    } else if ("01020205".equals(o.resultCode)) {
                        ToastUtil.showFailureTips(activity, LoginFragment.this.getString(R.string.the_user_is_suspended));
                    } else if ("01131025".equals(o.resultCode)) {
                        ToastUtil.showFailureTips(activity, LoginFragment.this.getString(R.string.incorrect_username_or_password));
                    } else if ("01020207".equals(o.resultCode)) {
                        ToastUtil.showFailureTips(activity, LoginFragment.this.getString(R.string.user_has_been_delete));
                    } else if ("01030061".equals(o.resultCode)) {
                        ToastUtil.showFailureTips(activity, LoginFragment.this.getString(R.string.MVNO_code_is_not_correct));
                    } else if ("01020208".equals(o.resultCode)) {
                        DialogUtil.createTextQADialog(activity, R.string.accountnot_not_activated, null, null, new DialogUtil.OnClickYesListener() {
                            @Override
                            public void onClickYes() {
                                LoginFragment.this.doSendActivationMail();
                            }
                        });
                    } else {
                        ToastUtil.showFailureTips(activity, LoginFragment.this.getString(R.string.return_content_unknown));
                    }
                }
            }

            @Override
            public void onAfter() {
                hideLoadingDialog();
            }
        };
        quickUserLogin.asynPost();
        MLog.d(TAG, quickUserLogin.getInParam().toString());


    }

    /**
     * CLEAR_TASK combined with NEW_TASK removes every activity in the target task before HomePage
     * starts, so Back cannot return to the login screen. context comes straight from getActivity,
     * so this needs an attached fragment.
     */
    public void goHome() {
        Context context = getActivity();
        Intent intent = new Intent(context, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private void doSendActivationMail() {
        // Reads both fields untrimmed, unlike dealLogin, and captures them as finals so the
        // success callback passes these same values on to EmailActivatePage.
        final String password = etEmailPassword.getText().toString();
        final String account = etEmail.getText().toString();
        SendActivationMail sendActivationMail = new SendActivationMail() {

            @Override
            public void uOnNetError(Call call, Exception e) {
                // As in the login call, the message is shown only while the activity is there.
                FragmentActivity activity = LoginFragment.this.getActivity();
                if (activity != null) {
                    ToastUtil.showFailureTips(activity, LoginFragment.this.getString(R
                            .string.connection_failed));
                }
            }

            @Override
            public void uOnBefore(Request request) {
                showLoadingDialog(LoginFragment.this.getActivity());
            }

            @Override
            public void onAfter() {
                hideLoadingDialog();
            }

            @Override
            public void uOnResponse(SendActivationMail.OutParameter o) {
                MLog.d(LoginFragment.TAG, o.toString());
                // A reply after the fragment has left its activity is dropped.
                if (LoginFragment.this.getActivity() == null) {
                    return;
                }
                if ("00000000".equals(o.resultCode)) {
                    ToastUtil.showSuccessTips(LoginFragment.this.getActivity(), LoginFragment.this.getString(R.string.resent_email_tip));
                    LoginFragment.this.goEmailActivatePage(account, password);
                } else {
                    showUnknowErrorTips(LoginFragment.this.getActivity());
                }
            }

        };
        // Only the account is sent with the request; the password is kept solely for the next
        // page.
        sendActivationMail.getInParam().userCode = account;
        sendActivationMail.asynPost();
    }

    /**
     * @param sendEmail   Send email address
     * @param sendEmailPwd sent email password
     */
    private void goEmailActivatePage(String sendEmail, String sendEmailPwd) {
        Intent intent = new Intent(getActivity(), EmailActivatePage.class);
        intent.putExtra("send_email", sendEmail);
        intent.putExtra("send_email_pwd", sendEmailPwd);
        intent.putExtra("gotoemail_tip", getString(R.string.email_activate_activity_line_1_2));
        startActivity(intent);

        UApplication.clear();
        getActivity().finish();
    }

    /**
     * Dismisses the dialog so it does not outlive the fragment's window, then drops the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
