/*
 * Hosts a LoginFragment inside the common layout and titles the screen from the caller's
 * extra_from value: device_login for either device-login source, btn_login otherwise.
 */
package com.lanrotor.cherryroam.activity.login;

import android.os.Bundle;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;

/**
 * Login interface
 */
public class LoginPage extends ButterKnifeBaseActivity{

    @Override
    public void initView(Bundle savedInstanceState) {
        // The branch below overwrites this title in every case, so the final title depends only on
        // the extra.
        setCustomTitle(R.string.btn_login);
        addFragment(new LoginFragment(), R.id.layout_content, "fragmentContent");

        String fromRequestSource = getIntent().getStringExtra(LoginFragment.EXTRA_FROM);
        if (LoginFragment.FROM_DEVICE_LOGIN_HOME.equals(fromRequestSource) || LoginFragment
                .FROM_DEVICE_LOGIN_SCAN
                .equals(fromRequestSource)) {
            setCustomTitle(R.string.device_login);
        } else {
            setCustomTitle(R.string.btn_login);
        }
    }

    @Override
    public int tellMeLayout() {
        return R.layout.activity_common;
    }

}
