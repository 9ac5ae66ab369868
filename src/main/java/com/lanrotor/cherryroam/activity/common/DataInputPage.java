/*
 * Lets the user edit one value passed in by the caller, optionally together with a country calling
 * code, and returns it as the activity result. init reads the title, current text, hint, input
 * type, code and a type selector from the intent. Type 1 shows the code field, filled from the
 * user's locale, and caps the text at 11 characters. Type 2 allows 50 letters, digits and '-', and
 * type 3 allows 50 of any character. Tapping the code field opens CountryListPage, and OK
 * validates the input before returning it.
 */
package com.lanrotor.cherryroam.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.CountryRateItem;
import com.lanrotor.cherryroam.util.CountryUtils;
import com.lanrotor.cherryroam.util.Prefs;
import com.lanrotor.cherryroam.util.RegexUtil;
import com.lanrotor.cherryroam.util.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

public class DataInputPage extends ButterKnifeBaseActivity {
	/**
	 * The same EXTRA_CONTENT, EXTRA_TYPE and EXTRA_COUNTRY_CODE keys also carry the edited values
	 * back in the result intent.
	 */
	public static final String EXTRA_TYPE = "extra_item_type";
	public static final String EXTRA_TITLE = "extra_item_title";
	public static final String EXTRA_CONTENT = "extra_item_content";
	public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
	public static final String EXTRA_HINT_CONTENT = "extra_hint_content";
	public static final String EXTRA_INPUT_TYPE = "extra_input_type";

	/**
	 * Passed to CountryListPage; its result comes back through onActivityResult.
	 */
	private final static int REQUEST_GET_COUNTRY_CODE = 1;

	private String title;
	private String content;
	private String code;
	private String hintContent;
	/**
	 * Defaults to 0, and only the values 1, 2 and 3 change the UI or the returned extras.
	 */
	private int type;
	private int inputType;

	@BindView(R.id.et_code)
	EditText etCode;
	@BindView(R.id.et_content)
	EditText etContent;

	@Override
	public int tellMeLayout() {
		return R.layout.activity_input_data;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setCustomTitle(R.string.title_personal_info);
		init();
	}

	public void init() {
		Intent intent = getIntent();
		if (null != intent) {
			title = intent.getStringExtra(EXTRA_TITLE);
			content = intent.getStringExtra(EXTRA_CONTENT);
			code = intent.getStringExtra(EXTRA_COUNTRY_CODE);
			hintContent = intent.getStringExtra(EXTRA_HINT_CONTENT);
			// Plain text input is used when the caller passes no input type.
			inputType = intent.getIntExtra(EXTRA_INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
			type = intent.getIntExtra(EXTRA_TYPE, 0);
		}
		setCustomTitle(title);
		etContent.setHint(hintContent);
		etContent.setText(content);
		etContent.setInputType(inputType);
		// Puts the cursor after the prefilled text; content must be non-null here because its
		// length is read.
		etContent.setSelection(content.length());

		if (type == 1) {
			etCode.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(code)) {
				// With no code supplied, the stored user locale, or else the device default, picks
				// the country. TW is swapped for HK, and the first list item whose iso2 equals the
				// result supplies its code. If nothing matches, code stays null and the field is
				// left empty.
				Locale locale = Prefs.getUserLocale(this);
				if (locale == null) {
					locale = Locale.getDefault();
				}
				String countryIso = locale.getCountry().toUpperCase();
				if (countryIso.equals("TW")) {
					countryIso = "HK";
				}
				ArrayList<CountryRateItem> mlist = CountryUtils.getCountryCodeList(this);
				for (int i = 0; i < mlist.size(); i++) {
					if (countryIso.equals(mlist.get(i).getIso2())) {
						code = mlist.get(i).getCodeRates();
						break;
					}
				}
			}
			// Shown with a leading '+', which onViewClicked strips again before returning.
			etCode.setText(code == null ? "" : "+" + code);
			InputFilter[] filter = { new InputFilter.LengthFilter(11) };
			etContent.setFilters(filter);
		} else if (2 == type) {
			// DigitsKeyListener used as an input filter drops any typed or pasted character
			// outside the given set.
			InputFilter[] filter = {
					new InputFilter.LengthFilter(50),
					DigitsKeyListener.getInstance(
							"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-") };
			etContent.setFilters(filter);
		} else if (3 == type) {
			InputFilter[] filter = { new InputFilter.LengthFilter(50) };
			etContent.setFilters(filter);
		}
	}

	@OnClick({ R.id.et_code, R.id.btn_ok })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.et_code:
			redirectActivityForResult(CountryListPage.class, REQUEST_GET_COUNTRY_CODE);
			break;
		case R.id.btn_ok:
			// Every '+' is removed, so a field showing "+44" returns "44".
			String code = etCode.getText().toString().replace("+", "");
			if (type == 1 && TextUtils.isEmpty(code)) {
				ToastUtil.showFailureTips(this, getString(R.string.please_input_country_code));
				return;
			}
			content = etContent.getText().toString().trim();
			// Input that is empty after trimming shows the hint itself as the error text.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showFailureTips(this, hintContent);
				return;
			}
			// The email format is checked only when the title equals the tab_email string, so the
			// caller must pass exactly that title to get validation.
			if (title != null && title.equals(getString(R.string.tab_email)) && !RegexUtil.isEmail(content)) {
				ToastUtil.showFailureTips(this, getString(R.string.please_input_a_correct_email));
				return;
			}

			Intent intent = new Intent();
			intent.putExtra(EXTRA_CONTENT, content);
			// The country code is added only for type 1, while content and type are always
			// returned.
			if (type == 1) {
				intent.putExtra(EXTRA_COUNTRY_CODE, code);
			}
			intent.putExtra(EXTRA_TYPE, type);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result that carries the code replaces the field, with '+' prefixed; a
		// cancelled pick leaves the old code in place.
		if (resultCode == RESULT_OK && data.getStringExtra("EXTRA_COUNTRY_CODE") != null) {
			etCode.setText("+" + data.getStringExtra("EXTRA_COUNTRY_CODE"));
		}
	}
}
