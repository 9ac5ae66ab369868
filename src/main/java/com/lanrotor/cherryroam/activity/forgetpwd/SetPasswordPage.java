/*
 * Lets a user finish a forgotten-password reset by phone or by email, chosen by the "from_where"
 * extra of the launching intent. On the phone path, the user enters the SMS code and a new
 * password twice, and btn_ok posts them to the reset service. The registered SMS receiver can fill
 * in the code through getSMSText. On the email path, the page only resends the mail or opens a
 * browser page, and btn_ok just closes it. Each send disables its button and runs a countdown
 * before the button can be pressed again. init uses the view fields, so they must already be bound
 * when it runs.
 */
package com.lanrotor.cherryroam.activity.forgetpwd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.httpprotocol.newframework.GetVerificationCodeBySMS;
import com.lanrotor.cherryroam.httpprotocol.newframework.ResetPasswordBySMS;
import com.lanrotor.cherryroam.httpprotocol.newframework.SendResetPasswordMail;
import com.lanrotor.cherryroam.receiver.SMSListener;
import com.lanrotor.cherryroam.receiver.SMSReceiverSelf;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.WifiUtil;

import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 填写新密码页面
 */
public class SetPasswordPage extends BaseActivity implements View.OnClickListener,SMSListener{
	/**
	 * Values held in curTab. switchTab reacts only to these two, and any other value leaves both
	 * layouts as they were.
	 */
	private static final int TAB_MOBILE = 0;
	private static final int TAB_EMAIL = 1;
	
	private TextView tv_tips;
	private View layout_content_mobile;
	private View layout_content_email;
	/**
	 * The order values rank the required-field checks: new password (1), then confirmation (2),
	 * then SMS code (3).
	 */
	@NotEmpty(messageId =  R.string.please_input_a_sms, order = 3)
	EditText et_sms_code;
	@NotEmpty(messageId =  R.string.please_input_new_password, order = 1)
	EditText et_password;
	@NotEmpty(messageId =  R.string.please_input_new_confirm_password, order = 2)
	EditText et_repassword;
	private Button btn_get_sms;
	private Button btn_go_email;
	private Button btn_resent;
	private Button btn_ok;
	/** 当前标签 */
	private int curTab;
	/** 用户输入的账号 */
	private String account;
	/** 用户选中的区号 */
	private String countryCode;
	/** 进度条 */
	private Dialog mLoadingDialog;
	/**
	 * Holds the timer started most recently, so onDestroy can cancel it and stop ticks from
	 * touching buttons after the page closes.
	 */
	private CountDownTimer mCountDownTimer;
	/**
	 * Copy of the "from_where" extra. "PHONE" selects the SMS flow and "EMAIL" the mail flow.
	 * doResend ignores any other value, while init treats it as email.
	 */
	private String type;
	/**
	 * Hands incoming SMS text back through getSMSText. It is registered in init and unregistered
	 * in onDestroy.
	 */
	private SMSReceiverSelf receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置内容显示区以及标题栏
		baseSetContentViewAndTitle(R.layout.activity_set_password, R.string.set_password_title);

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
		
		receiver = new SMSReceiverSelf(this);
		registerReceiver(receiver, receiver.getIntentFilter());

		account = getIntent().getStringExtra("FORGET_ACCOUNT");
		countryCode = getIntent().getStringExtra("country_code_moblie");
		type = getIntent().getStringExtra("from_where");
		// The countdown starts at once, so the resend button stays disabled for the first 120 s
		// (phone) or 15 s (email) after the page appears.
		if (type.equals("PHONE")) {
			switchTab(TAB_MOBILE);
			startResendSMSTimer();
		} else {
			switchTab(TAB_EMAIL);
			startResendMailTimer();
		}

		// Only warns: the page still loads, and requests can still be attempted without a
		// connection.
		if (!WifiUtil.isNetworkConnected(this)) {
			ToastUtil.showFailureTips(this, getString(R.string.no_network));
		}
		
		StringUtils.filterSpaceAndChinese(et_password, true, true);
		StringUtils.filterSpaceAndChinese(et_repassword, true, true);
	}

	/**
	 * Shows exactly one of the two content layouts and sets the matching tip text.
	 */
	private void switchTab(int which) {
		curTab = which;
		
		if (curTab == TAB_EMAIL) {
			layout_content_email.setVisibility(View.VISIBLE);
			layout_content_mobile.setVisibility(View.GONE);
			tv_tips.setText(R.string.email_set_password_tips);
		} else if (curTab == TAB_MOBILE){
			layout_content_email.setVisibility(View.GONE);
			layout_content_mobile.setVisibility(View.VISIBLE);
			tv_tips.setText(R.string.mobile_set_password_tips);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_sms:
			// The stored country code is passed so the SMS goes to the same number the user
			// entered.
			doResend(account, countryCode);
			break;
		case R.id.btn_go_email:
			// 跳到浏览器页面查看邮件
			Intent intent = new Intent(SetPasswordPage.this, BrowserPage.class);
			intent.putExtra("send_email", account);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_resent:
			// No country code is needed here, so an empty string is passed. For an email type,
			// doResend routes to sendResetPasswordMail, which never reads it.
			doResend(account, "");
			break;
		case R.id.btn_ok:
			if (curTab == TAB_EMAIL) {
				// 邮箱Tab页，直接关闭本页面即可
				finish();
			} else {
				// 手机Tab页进行重置密码
				doMoblieResetPassWord();
			}
			break;
		default:
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result closes this page, whatever the request code. BrowserPage is the only
		// activity started for a result here.
		if (resultCode == Activity.RESULT_OK)
			finish();
	}

	/**
	 * 重试，分类处理具体操作
	 */
	private void doResend(String account, String countryCode) {
		// A type other than PHONE or EMAIL makes the click do nothing.
		if (type.equals("PHONE")) {
			sendVerificationSMS(account, countryCode);
		} else if (type.equals("EMAIL")) {
			sendResetPasswordMail(account);
		}
	}

	/**
	 * 重新发送验证邮件
	 */
	private void sendResetPasswordMail(String userCode) {
		SendResetPasswordMail postClass = new SendResetPasswordMail() {

			@Override
			public void uOnBefore(Request request) {
				showLoadingDialog(SetPasswordPage.this);
			}

			@Override
			public void onAfter() {
				hideLoadingDialog();
			}

			@Override
			public void uOnNetError(Call request, Exception e) {
				ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.connection_failed));
			}

			@Override
			public void uOnResponse(OutParameter out) {
				// Only 00000000 restarts the 15 s lock. Every other code shows a toast and leaves
				// the button as it is, so the user can try again.
				if ("00000000".equals(out.resultCode)) {
					// 开始重发验证邮件倒数
					startResendMailTimer();
				}  else if ("01020007".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.old_password_error));
				} else {
					showUnknowErrorTips(SetPasswordPage.this);
				}
			}
		};
		SendResetPasswordMail.InParameter in = postClass.getInParam();
		// The page's type is sent as registerType along with the account.
		in.registerType = type;
		in.userCode = userCode;
		postClass.asynPost();
	}
	
	/**
	 * 开始重发验证邮件倒数
	 */
	private void startResendMailTimer() {
		btn_resent.setEnabled(false);
		// 15 000 ms in total, ticking every 1000 ms. For example, at 9 400 ms left the label reads
		// the resend text followed by "(9)", because integer division drops the fraction.
		mCountDownTimer = new CountDownTimer(1000 * 15, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				btn_resent.setText(getString(R.string.resend_email) + "(" + millisUntilFinished / 1000 + ")");
			}

			@Override
			public void onFinish() {
				btn_resent.setEnabled(true);
				btn_resent.setText(R.string.btn_resend);
			}
		};
		mCountDownTimer.start();
	}

	/***
	 * 向手机号码发一条验证信息
	 */
	private void sendVerificationSMS(String phoneNum, String nationNum) {

		GetVerificationCodeBySMS postClass = new GetVerificationCodeBySMS() {

			@Override
			public void uOnBefore(Request request) {
				showLoadingDialog(SetPasswordPage.this);
			}

			@Override
			public void onAfter() {
				hideLoadingDialog();
			}

			@Override
			public void uOnNetError(Call request, Exception e) {
				ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.connection_failed));
			}

			@Override
			public void uOnResponse(OutParameter out) {
				// Only 00000000 restarts the 120 s lock. The listed codes each map to their own
				// toast, and anything else falls to the generic error tip.
				if ("00000000".equals(out.resultCode)) {
					// 开始重发手机验证码倒数
					startResendSMSTimer();
				} else if ("99999999".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.register_get_sms_failed));
				} else if ("01020007".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.old_password_error));
				} else if ("01020202".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.get_sms_frequent));
				} else {
					showUnknowErrorTips(SetPasswordPage.this);
				}
			}
		};
		GetVerificationCodeBySMS.InParameter in = postClass.getInParam();
		in.phone = phoneNum;
		in.nationNum = nationNum;
		postClass.asynPost();
	}
	
	/**
	 * 开始重发手机验证码倒数
	 */
	private void startResendSMSTimer() {
		btn_get_sms.setEnabled(false);
		// 120 000 ms lock. onTick shows whole seconds left, e.g. 119 500 ms becomes "119" plus the
		// seconds suffix. onFinish re-enables the button with its original label.
		mCountDownTimer = new CountDownTimer(1000 * 120, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				btn_get_sms.setText(String.valueOf(millisUntilFinished / 1000) + getString(R.string.seconds));
			}

			@Override
			public void onFinish() {
				btn_get_sms.setEnabled(true);
				btn_get_sms.setText(R.string.register_get_sms);
			}
		};
		mCountDownTimer.start();
	}

	private void doMoblieResetPassWord() {

		String password = et_password.getText().toString();
		String rePassword = et_repassword.getText().toString().trim();
		String smsCode = et_sms_code.getText().toString().trim();
        
        // The empty-field checks run before the length and match checks, so an empty field reports
        // its own message instead of the length one.
        if (!validateForm(this)) {
            return;
        }

		// Both entries must be at least 6 characters. For example, "abc12" (5 characters) stops
		// here even when both fields match.
		if (password.length() < 6 || rePassword.length() < 6) {
			ToastUtil.showFailureTips(this, getString(R.string.Password_length_is_at_least_6_digits));
			return;
		}
		// An exact, case-sensitive comparison, done only after both lengths have passed.
		if (!password.equals(rePassword)) {
			ToastUtil.showFailureTips(this, getString(R.string.input_the_passwords_differ));
			return;
		}

		ResetPasswordBySMS postClass = new ResetPasswordBySMS() {

			@Override
			public void uOnBefore(Request request) {
				showLoadingDialog(SetPasswordPage.this);
			}

			@Override
			public void onAfter() {
				hideLoadingDialog();
			}

			@Override
			public void uOnNetError(Call request, Exception e) {
				ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.connection_failed));
			}

			@Override
			public void uOnResponse(OutParameter out) {
				// On 00000000 the page stays open until the user confirms the dialog, which then
				// closes it. Every other code only shows a toast, so the user can correct the
				// input and retry.
				if ("00000000".equals(out.resultCode)) {

					DialogUtil.createTextOKDialog(SetPasswordPage.this, R.string.reset_password_successfully,
							new DialogUtil.OnClickYesListener() {
								@Override
								public void onClickYes() {
									finish();
								}
							});
				} else if ("99999999".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.reset_password_failed));
				} else if ("01020149".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.Phone_num_is_no_exists));
				} else if ("01020109".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.verification_code_is_expired));
				} else if ("01020108".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.sms_code_error));
				} else if ("01020007".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.old_password_error));
				} else if ("01020262".equals(out.resultCode)) {
					ToastUtil.showFailureTips(SetPasswordPage.this, getString(R.string.verify_sm_reach_limitation));
				} else {
					showUnknowErrorTips(SetPasswordPage.this);
				}
			}
		};
		ResetPasswordBySMS.InParameter in = postClass.getInParam();
		// The country code is joined directly in front of the account with no separator. For
		// example, "44" and "7000" give "447000".
		in.userCode = countryCode + account;
		in.password = password;
		// The code typed or auto-filled into et_sms_code is sent as randomKey.
		in.randomKey = smsCode;
		postClass.asynPost();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed and the field cleared, so nothing keeps referring to it after
		// the activity is gone.
		if (null != mLoadingDialog) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if (null != mCountDownTimer) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		// Pairs with the registerReceiver call in init, so the receiver lives exactly as long as
		// the page.
		unregisterReceiver(receiver);
	}

	@Override
	public void getSMSText(String msgbody) {
		// Null or empty text is ignored, so it cannot wipe what the user typed. Otherwise, the
		// whole message body replaces the field's contents.
		if(!TextUtils.isEmpty(msgbody)){
			et_sms_code.setText(msgbody);
		}
	}
}
