/*
 * Asks the user to choose between new and returning, and one click handler opens RegisterPage or
 * LoginPage to match. The page does not finish itself after starting the next screen, and on
 * creation it sets the "ISFIRSTGUID" preference to false.
 */
package com.lanrotor.cherryroam.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.register.RegisterPage;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

public class GuideUserSelectPage extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UApplication.addActivity(this);
		setContentView(R.layout.activity_guide_user_select);
		findViewById(R.id.btn_new_user).setOnClickListener(this);
		findViewById(R.id.btn_old_user).setOnClickListener(this);
		// Set here as well, so the flag ends up false whichever screen led to this one.
		SharedPreferencesUtils.putBoolean(this, "ISFIRSTGUID", false);
	}

	@Override
	public void onClick(View v) {
		Intent goNext = null;
		switch (v.getId()) {
		case R.id.btn_new_user:
			goNext = new Intent(this, RegisterPage.class);
			break;
		case R.id.btn_old_user:
			goNext = new Intent(this, LoginPage.class);
			break;
		}
		startActivity(goNext);
	}

}
