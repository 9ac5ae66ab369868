/*
 * Asks the server to send a password-reset mail to an email address and then moves on to the
 * password-setting page. On create, init fills the field with the saved address and then with the
 * EMAIL_CONTENT extra if one is present. A click hides the keyboard and checks for an empty
 * address and for a network connection. sendResetPasswordMail then posts a SendResetPasswordMail
 * request whose callbacks show and hide a loading dialog and map the result code to a message. On
 * success, goResetPage passes the account, country code and registration type to SetPasswordPage
 * and closes this page.
 */
package com.lanrotor.cherryroam.activity.forgetpwd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.constant.KeyContants;
import com.lanrotor.cherryroam.httpprotocol.newframework.SendResetPasswordMail;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.WifiUtil;

import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;

import okhttp3.Call;
import okhttp3.Request;

public class ForgetPasswordPage extends BaseActivity implements View.OnClickListener{
    private static final String TAG = ForgetPasswordPage.class.getSimpleName();
    /**
     * Lets the anonymous request callbacks pass this activity, since inside them `this` is the
     * callback object.
     */
    private Activity mActivity = this;
    private Button btnOk;
    private Dialog mLoadingDialog;// 加载进度条
    /**
     * Intent extra key. A non-empty value replaces the saved address in the field.
     */
    public static final String EMAIL_CONTENT = "email_content";
    /**
     * Form-validation rules applied in their order values: first non-empty, then the address
     * pattern.
     */
    @NotEmpty(messageId = R.string.please_input_your_email_address, order = 1)
    @RegExp(messageId = R.string.please_input_a_correct_email, order = 2, value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")
    EditText et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentViewAndTitle(R.layout.activity_forget_password,
                R.string.forget_password_title);
        init();
    }

    @Override
    protected void findViews() {
        et_email = find(R.id.et_email);
        btnOk = find(R.id.btn_ok);
    }

    @Override
    protected void setListener() {
        btnOk.setOnClickListener(this);
    }

    protected void init() {
        mLoadingDialog = DialogUtil.createLoadingViewDialog(this);
        // Runs before setIntentExtra, so an address passed in the intent wins over the saved one.
        et_email.setText(SharedPreferencesUtils.getString(this, KeyContants.KEY_EMAIL_ADDRESS));
        setIntentExtra();
    }

    private void setIntentExtra() {
        Intent intent = getIntent();
        String email_content = intent.getStringExtra(EMAIL_CONTENT);
        // A missing or empty extra leaves the saved address in place.
        if (!TextUtils.isEmpty(email_content)) {
            et_email.setText(email_content);
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(ForgetPasswordPage.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        // Trimming makes an input of only spaces count as empty.
        String email = et_email.getText().toString().trim();
        if(TextUtils.isEmpty(email))
        {
            ToastUtil.showFailureTips(this,getString(R.string.please_input_your_email_address));
            return;
        }
        if (!WifiUtil.isNetworkConnected(this)) {
            ToastUtil.showFailureTips(this,getString(R.string.no_network));
        } else{
            // The type is fixed to "EMAIL" and the country code is empty. That type becomes the
            // next page's "from_where" extra, which selects its email panel.
            sendResetPasswordMail(et_email.getText().toString().trim(), "EMAIL", "");
        }
    }

    private void sendResetPasswordMail(final String account,final String registtype,final String contrycode) {
        SendResetPasswordMail getRpMail = new SendResetPasswordMail() {
            @Override
            public void uOnBefore(Request request) {
                showLoadingDialog(mActivity);
            }

            @Override
            public void onAfter() {
                hideLoadingDialog();
            }

            @Override
            public void uOnNetError(Call call, final Exception e) {
                ToastUtil.showFailureTips(ForgetPasswordPage.this,getString(R.string.connection_failed));
            }

            @Override
            public void uOnResponse(final OutParameter result)
            {
                MLog.d(TAG, result.toString());
                // Only "00000000" counts as success. Two known codes get their own message, and
                // any other code shows the generic unknown-error tip.
                if ("00000000".equals(result.resultCode)){
                    goResetPage(account, contrycode, registtype);
                } else if("01020204".equals(result.resultCode))
                {
                    ToastUtil.showFailureTips(ForgetPasswordPage.this,getString(R.string.the_user_not_exist));
                } else if("01020007".equals(result.resultCode))
                {
                    ToastUtil.showFailureTips(ForgetPasswordPage.this,getString(R.string.old_password_error));
                }else {
                    showUnknowErrorTips(mActivity);
                }


            }
        };
        // The request's input object is filled in place before asynPost sends it.
        SendResetPasswordMail.InParameter inParam = getRpMail.getInParam();
        inParam.registerType = registtype;
        inParam.userCode = account;
        MLog.d(TAG, inParam.toString());
        getRpMail.asynPost();
    }

    /**
     * Parameter order is account, country code, then type. The caller passes them in that order,
     * which differs from sendResetPasswordMail's own order.
     */
    private void goResetPage(String account,String countryCode,String fromWhere) {
        Intent intent = new Intent(this, SetPasswordPage.class);
        // These extra keys match the ones SetPasswordActivity.init reads.
        intent.putExtra("FORGET_ACCOUNT", account);
        intent.putExtra("country_code_moblie", countryCode);
        intent.putExtra("from_where", fromWhere);
        startActivity(intent);
        // Finishing removes this page, so pressing back on the next page does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
