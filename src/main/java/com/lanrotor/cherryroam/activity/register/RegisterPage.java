/*
 * Hosts registration by inflating the shared activity_common layout, setting the register title,
 * and adding a RegisterFragment to layout_content under the tag "RegisterFragment".
 */
package com.lanrotor.cherryroam.activity.register;

import android.os.Bundle;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;

public class RegisterPage extends ButterKnifeBaseActivity
{

    @Override
    public int tellMeLayout()
    {
        return R.layout.activity_common;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        setCustomTitle(R.string.btn_register);
        addFragment(new RegisterFragment(),R.id.layout_content,"RegisterFragment");
    }
}
