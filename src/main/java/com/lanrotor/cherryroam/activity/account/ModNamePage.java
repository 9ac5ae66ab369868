/*
 * Edits a user's first and last name, which arrive as intent extras, and returns them with
 * RESULT_OK. For zh, ja and ko default locales the two inputs show the first name and then the
 * last name. For any other language the order is swapped, and the swap is undone when the result
 * is built, so the caller gets each name back under the key it sent. Both fields must be
 * non-empty.
 */
package com.lanrotor.cherryroam.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.util.ToastUtil;

import java.util.Locale;

public class ModNamePage extends ButterKnifeBaseActivity {

    public static final String EXTRA_FIRST_NAME = "EXTRA_FIRST_NAME";
    public static final String EXTRA_LAST_NAME = "EXTRA_LAST_NAME";

    @BindView(R.id.et_first_name)
    EditText et_first_name;
    @BindView(R.id.et_last_name)
    EditText et_last_name;

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.mod_username_title);

        init();

    }

    protected void init() {
        String first_name = getIntent().getStringExtra(EXTRA_FIRST_NAME);
        String last_name = getIntent().getStringExtra(EXTRA_LAST_NAME);
        String language = Locale.getDefault().getLanguage();
        // Only the language code is compared. For example, "en" gives false, so a first name "Ann"
        // is placed in et_last_name.
        boolean isChinese = language.equalsIgnoreCase("zh")
                || language.equalsIgnoreCase("ja")
                || language.equalsIgnoreCase("ko") ? true : false;
        if (isChinese) {
            et_first_name.setText(first_name);
            et_last_name.setText(last_name);
        } else {
            et_first_name.setText(last_name);
            et_last_name.setText(first_name);
        }
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        String _first_name = et_first_name.getText().toString();
        String _last_name = et_last_name.getText().toString();
        // The first input is checked before the last, so only one tip is shown per click.
        if (TextUtils.isEmpty(_first_name)) {
            ToastUtil.showFailureTips(this, getString(R.string.please_input_first_name));
            return;
        } else if (TextUtils.isEmpty(_last_name)) {
            ToastUtil.showFailureTips(this, getString(R.string.please_input_last_name));
            return;
        }
        Intent _intent = new Intent();
        String language = Locale.getDefault().getLanguage();
        boolean isChinese = language.equalsIgnoreCase("zh")
                || language.equalsIgnoreCase("ja")
                || language.equalsIgnoreCase("ko") ? true : false;
        // This must mirror init. Under "en", the text in et_first_name came from EXTRA_LAST_NAME,
        // so it is returned under EXTRA_LAST_NAME.
        if (isChinese) {
            _intent.putExtra(EXTRA_FIRST_NAME, _first_name);
            _intent.putExtra(EXTRA_LAST_NAME, _last_name);
        } else {
            _intent.putExtra(EXTRA_FIRST_NAME, _last_name);
            _intent.putExtra(EXTRA_LAST_NAME, _first_name);
        }

        setResult(RESULT_OK, _intent);
        finish();
    }

    @Override
    public int tellMeLayout() {
        return R.layout.activity_mod_name;
    }

}
