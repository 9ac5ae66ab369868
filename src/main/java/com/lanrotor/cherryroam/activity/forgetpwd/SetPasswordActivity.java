/*
 * Second step of a password reset: reads the account, country code and registration type from the
 * intent and shows a mobile or an email panel. The mobile panel requests an SMS code with
 * doResend, then doMoblieResetPassWord validates the new password, its repeat and the code before
 * sending the reset. The email panel can open BrowserPage with the account, resend the mail, or
 * simply close. Both requests share one loading dialog and one countdown timer, which onDestroy
 * releases.
 */
package com.lanrotor.cherryroam.activity.forgetpwd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.http.HttpClientUtil;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.WifiUtil;

import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.apache.http.Header;

public class SetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private static final int TAB_EMAIL = 1;// 邮箱
	private static final int TAB_MOBILE = 0;// 手机
	private Dialog mLoadingDialog;// 加载进度条
	private TextView tv_tips;
	private View layout_content_mobile, layout_content_email;
	private Button btn_get_sms, btn_go_email, btn_resent, btn_ok;
	/**
	 * The validation order runs password, then confirmation, then SMS code. validateForm stops at
	 * the first failing rule.
	 */
	@NotEmpty(messageId = R.string.please_input_new_password, order = 1)
	EditText et_password;
	@NotEmpty(messageId = R.string.please_input_new_confirm_password, order = 2)
	EditText et_repassword;
	@NotEmpty(messageId = R.string.please_input_a_sms, order = 3)
	EditText et_sms_code;
	private String countryCode;
	private String account;
	/**
	 * Decides what btn_ok does: close on the email tab, reset on the mobile tab.
	 */
	private int curTab;
	/** 注册的类型 */
	private String type;
	/**
	 * Holds the most recently started countdown, which onDestroy cancels.
	 */
	private CountDownTimer mCountDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentViewAndTitle(R.layout.activity_set_password,
				R.string.set_password_title);
		init();
	}
	
	@Override
	protected void findViews() {
		tv_tips = find(R.id.tv_tips);
		layout_content_mobile = find(R.id.layout_content_mobile);
		layout_content_email = find(R.id.layout_content_email);
		et_sms_code = find(R.id.et_sms_code);			
		et_password = find(R.id.et_password);
		et_repassword = find(R.id.et_repassword);
		btn_get_sms = find(R.id.btn_get_sms);
		btn_go_email = find(R.id.btn_go_email);
		btn_resent = find(R.id.btn_resent);
		btn_ok = find(R.id.btn_ok);
	}
	
	@Override
	protected void setListener() {
		btn_get_sms.setOnClickListener(this);
		btn_go_email.setOnClickListener(this);
		btn_resent.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	protected void init() {
		mLoadingDialog = DialogUtil.createLoadingViewDialog(this);
		Intent intent = getIntent();
		account = intent.getStringExtra("FORGET_ACCOUNT");
		countryCode = intent.getStringExtra("country_code_moblie");
		type = intent.getStringExtra("from_where");
		// Any type other than "PHONE", including a missing extra, selects the email panel.
		if ("PHONE".equals(type)) {
			switchTab(TAB_MOBILE);
		} else {
			switchTab(TAB_EMAIL);
		}
		// Only warns. The page still opens without a network.
		if (!WifiUtil.isNetworkConnected(this)) {
			ToastUtil.showFailureTips(this,getString(R.string.no_network));
		} 
	}

	/**
	 * A position other than the two constants updates curTab but changes no views.
	 */
	private void switchTab(int position) {
		curTab = position;
		if (curTab == TAB_EMAIL) {
			layout_content_email.setVisibility(View.VISIBLE);
			layout_content_mobile.setVisibility(View.GONE);
			tv_tips.setText(R.string.email_set_password_tips);
		} else if (curTab == TAB_MOBILE) {
			layout_content_email.setVisibility(View.GONE);
			layout_content_mobile.setVisibility(View.VISIBLE);
			tv_tips.setText(R.string.mobile_set_password_tips);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_sms:
			// An SMS request sends the country code. The email resend below sends an empty one.
			doResend(account, countryCode);
			break;
		case R.id.btn_go_email:
			// The account is passed to BrowserPage under the "send_email" key.
			Intent intent=new Intent(this,BrowserPage.class);
			intent.putExtra("send_email", account);
			this.startActivityForResult(intent, 0);	
			break;
		case R.id.btn_ok:
			if (curTab == TAB_EMAIL) {
				finish();
			} else {
				doMoblieResetPassWord();
			}
			break;
		case R.id.btn_resent:
			doResend(account, "");
			break;
		default:
			break;
		}
	}

	private void doResend(String sendid, String countrycode) {
		// this.type is sent as the registration type and also picks which countdown starts on
		// success.
		RequestHelper.forgetPassword(sendid, this.type, countrycode,
				new HttpClientUtil.BaseTextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (mLoadingDialog != null) {
							mLoadingDialog.show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// hide keeps the dialog for reuse by later requests. It is dismissed only
						// in onDestroy.
						if (mLoadingDialog != null) {
							mLoadingDialog.hide();
						}
					}

					@Override
					public void doSuccessCallback(Header[] headers,
							String responseString) {
						String result = responseString;
						// The response body is a keyword, compared literally. Any unrecognised
						// text shows the unknown-content tip.
						if("h_successful".equals(result)){
							if("EMAIL".equals(SetPasswordActivity.this.type)){
								// A 15-second countdown ticking every second. The label shows
								// whole seconds, so 9,600 ms left reads "(9)".
								mCountDownTimer = new CountDownTimer(15*1000, 1000) {
					                public void onTick(long millisUntilFinished) {
					                    btn_resent.setText(getString(R.string.resend_email)+"("+millisUntilFinished / 1000+")");
					                }
					                public void onFinish() {
					                	// Re-enables the button disabled when the countdown
					                	// started.
					                	btn_resent.setEnabled(true);
					                	btn_resent.setText(R.string.btn_resend);
					                }
					            };
					            btn_resent.setEnabled(false);
					            mCountDownTimer.start();
							}else{
								// Any non-EMAIL type locks the SMS button for 120 seconds instead.
								mCountDownTimer = new CountDownTimer(120*1000, 1000) {
					                public void onTick(long millisUntilFinished) {
					                	btn_get_sms.setText(String.valueOf(millisUntilFinished / 1000)+" "+getString(R.string.seconds));
					                }
					                public void onFinish() {
					                	btn_get_sms.setEnabled(true);
					                	btn_get_sms.setText(R.string.register_get_sms);
					                }
					            };
					            btn_get_sms.setEnabled(false);
					            mCountDownTimer.start();
							}
						}else if ("h_failure".equals(result)) {
							ToastUtil.showFailureTips(SetPasswordActivity.this,getString(R.string.send_failure));
						} else if ("account_inexistence".equals(result)) {
							ToastUtil.showFailureTips(SetPasswordActivity.this,getString(R.string.the_user_not_exist));
						}
						else if ("3".equals(result)) {//用户未激活
							ToastUtil.showFailureTips(SetPasswordActivity.this,getString(R.string.the_user_is_not_activated));
						}  else {
							ToastUtil.showFailureTips(SetPasswordActivity.this,getString(R.string.return_content_unknown));
						}
					}

					@Override
					public void doFailureCallback(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.doFailureCallback(statusCode, headers,responseString, throwable);
						ToastUtil.showFailureTips(SetPasswordActivity.this, getString(R.string.connection_failed));
					}
				});
	}

	private void doMoblieResetPassWord() {
		// Both passwords are trimmed, so surrounding spaces do not make them differ.
		String password = et_password.getText().toString().trim();
		String rePassword = et_repassword.getText().toString().trim();
		String smsCode = et_sms_code.getText().toString().trim();
		// The fields are read before validation, but nothing is sent unless every annotated rule
		// passes.
		if (!validateForm(this)) {
			return;
		}
		// The comparison runs only after validation, so both values are already non-empty.
		if (!password.equals(rePassword)) {
			ToastUtil.showFailureTips(this, getString(R.string.input_the_passwords_differ));
			return;
		}
		RequestHelper.resetpassword(account, password, countryCode, smsCode,
				new HttpClientUtil.BaseTextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (mLoadingDialog != null) {
							mLoadingDialog.show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (mLoadingDialog != null) {
							mLoadingDialog.hide();
						}
					}

					@Override
					public void doSuccessCallback(Header[] headers,
							String responseString) {
						String result = responseString;
						// On success the page closes. Every other outcome shows a dialog and
						// leaves the page open so the user can retry.
						if ("h_successful".equals(result)) {
							ToastUtil.showSuccessTips(SetPasswordActivity.this, getString(R.string.reset_password_successfully));
							finish();
						} else if ("h_failure".equals(result)) {
							DialogUtil.createTextOKDialog(SetPasswordActivity.this, R.string.reset_password_failed, null);
						} else if ("sms_verify_error".equals(result)) {
							DialogUtil.createTextOKDialog(SetPasswordActivity.this, R.string.sms_code_error, null);
						} else if ("expire_verification_code".equals(result)) {
							DialogUtil.createTextOKDialog(SetPasswordActivity.this, R.string.verification_code_is_expired, null);
						} else {
							DialogUtil.createTextOKDialog(SetPasswordActivity.this, R.string.return_content_unknown, null);
						}
					}

					@Override
					public void doFailureCallback(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.doFailureCallback(statusCode, headers,responseString, throwable);
						ToastUtil.showFailureTips(SetPasswordActivity.this,
								getString(R.string.connection_failed));
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops its onTick and onFinish from updating buttons after the page
		// is gone.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
	}

}
