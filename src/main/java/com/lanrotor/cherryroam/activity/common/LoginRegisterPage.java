/*
 * A start screen whose two buttons open the login or registration screen and whose back image
 * closes it. It adds itself to UApplication when created and removes itself when destroyed. Clicks
 * reach onViewClicked through a ButterKnife binding, and the Unbinder returned by bind must be
 * released in onDestroy.
 */
package com.lanrotor.cherryroam.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.register.RegisterPage;

public class LoginRegisterPage extends AppCompatActivity{

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so UApplication holds this page only while it
        // exists.
        UApplication.addActivity(this);
        setContentView(R.layout.activity_login_register);
        // Binding must follow setContentView because the binding looks up the clickable views in
        // the inflated layout.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UApplication.removeActivity(this);
        unbinder.unbind();
    }

    @OnClick({R.id.btn_login, R.id.btn_register, R.id.iv_back_login_register})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. An id not listed falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_login:
                redirectActivity(LoginPage.class);
                break;
            case R.id.btn_register:
                redirectActivity(RegisterPage.class);
                break;
            case R.id.iv_back_login_register:
                this.finish();
                break;
        }
    }

    /**
     * Starts the given activity.
     * @param c the activity class to open
     */
    protected void redirectActivity(Class<? extends Activity> c) {
        // The new screen starts on top of this one, which stays in the back stack because it is
        // not finished here.
        Intent intent = new Intent(LoginRegisterPage.this, c);
        startActivity(intent);
    }
}
