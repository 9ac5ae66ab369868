/*
 * Collects the user's first name, last name and passport number and posts them to the server
 * through UpdateUserInfo. The "ISFROMTOPUPLIMIT" extra chooses between two modes. When the page is
 * opened from top-up, the back control stays visible and a successful save shows a toast and
 * closes the page. Otherwise back is hidden, and a successful save, like Skip, opens the home
 * screen. The matching ViewBinding class wires up the views and clicks.
 */
package com.lanrotor.cherryroam.activity.splash;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.constant.Constants;
import com.lanrotor.cherryroam.httpprotocol.newframework.UpdateUserInfo;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserDetail;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.ToastUtil;

import java.util.Locale;

import okhttp3.Call;

public class PerfectInfomationPage extends ButterKnifeBaseActivity implements View.OnClickListener {
	private Context context;
	@BindView(R.id.tv_skip)
	TextView tv_skip;
	@BindView(R.id.tv_tips)
	TextView tvTips;
	@BindView(R.id.et_last_name)
	EditText etLastName;
	@BindView(R.id.et_first_name)
	EditText etFirstName;
	@BindView(R.id.et_passport)
	EditText etPassport;
	@BindView(R.id.btn_save)
	Button btnSave;

	/**
	 * True when the page was started with "ISFROMTOPUPLIMIT"; it decides whether back is shown and
	 * where a successful save leads.
	 */
	private boolean fromTopup;

	@Override
	public void initView(Bundle savedInstanceState) {
		setCustomTitle(R.string.perfect_information);
		fromTopup = getIntent().getBooleanExtra("ISFROMTOPUPLIMIT", false);
		init();
	}

	@Override
	public int tellMeLayout() {
		return R.layout.activity_perfect_infomation;
	}

	protected void init() {
		context = this;
		// Renders the tip as HTML so that it starts with a red asterisk.
		tvTips.setText(Html.fromHtml("<font color=\"red\">*</font>" + getString(R.string.perfect_information_tips)));
		DialogUtil.createLoadingViewDialog(context);
		if (!fromTopup) {
			hideLeft();
		}
		DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
	}

	private void doUpdatepersonalinformation(String firstName, String lastName, String passport) {
		UserDetail detail = new UserDetail();
		detail.firstname = firstName;
		detail.lastname = lastName;
		// The country code is taken from the user info cached by DataTransfer, not from this form.
		detail.countryCode = DataTransfer.getTransfer(this).getUserInfo().getMobileCountryCode();
		detail.identification = passport;

		UpdateUserInfo updateInfo = new UpdateUserInfo(detail) {
			@Override
			public void uOnResponse(OutParameter outParameter) {
				// Only result code "00000000" counts as success; any other code shows a generic
				// error and leaves the form open for another try.
				if ("00000000".equals(outParameter.resultCode)) {
					if (fromTopup) {
						ToastUtil.showSuccessTips(PerfectInfomationPage.this, getString(R.string.update_success));
						finish();
					} else {
						goHome();
					}
				} else {
					showUnknowErrorTips(PerfectInfomationPage.this);
				}
			}

			@Override
			public void uOnNetError(Call call, Exception ex) {
				ToastUtil.showFailureTips(PerfectInfomationPage.this, getString(R.string.connection_failed));
			}
		};
		updateInfo.isShowLogin = true;
		// Ties the request's loading view to this activity for the time the post is running.
		updateInfo.setShowLoadingView(this);
		updateInfo.asynPost();
	}

	@Override
	@OnClick({ R.id.btn_save, R.id.tv_skip })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			String lastName = etLastName.getText().toString();
			String firstName = etFirstName.getText().toString();
			String passport = etPassport.getText().toString();
			boolean getFirstNameFront = false;
			String language = Locale.getDefault().getLanguage();
			// In Chinese, Japanese and Korean locales the two names are sent as entered; in any
			// other locale they are swapped. For example, with locale "en", the first-name box
			// holding "Anna" and the last-name box holding "Smith", the request sends firstname
			// "Smith" and lastname "Anna".
			if (language.equalsIgnoreCase("zh") || language.equalsIgnoreCase("ja") || language.equalsIgnoreCase("ko")) {
				getFirstNameFront = true;
			}
			// Both names are required and the first name is checked first; the passport field may
			// be left empty.
			if (TextUtils.isEmpty(firstName)) {
				ToastUtil.showTipsDefault(context, getString(R.string.please_input_first_name));
			} else if (TextUtils.isEmpty(lastName)) {
				ToastUtil.showTipsDefault(context, getString(R.string.please_input_last_name));
			} else {
				if (getFirstNameFront) {
					doUpdatepersonalinformation(firstName, lastName, passport);
				} else {
					doUpdatepersonalinformation(lastName, firstName, passport);
				}
			}
			break;
		case R.id.tv_skip:
			goHome();
			break;
		}
	}

	private void goHome() {
		// Resets Constants.IS_REGISTER_ONLY_ACTIVITE, then passes HomePage to readyGoThenFinish.
		Constants.IS_REGISTER_ONLY_ACTIVITE = false;
		readyGoThenFinish(HomePage.class);
	}
}
