/*
 * Hosts EmailActivateFragment in the common layout under the email activation title, and routes
 * backDown to RegisterPage.
 */
package com.lanrotor.cherryroam.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;

public class EmailActivatePage extends ButterKnifeBaseActivity {

    @Override
    public int tellMeLayout() {
        return R.layout.activity_common;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.email_activate);
        addFragment(new EmailActivateFragment(),R.id.layout_content,"EmailActivateFragment");
    }

    @Override
    public void backDown(View v) {
        // backDown opens RegisterPage and finishes this page instead of just closing it.
        startActivity(new Intent(v.getContext(), RegisterPage.class));
        finish();
    }
}
