/*
 * Explains the two ways to buy, recharge and package, and leads on to ShopChooseDestPage. A saved
 * BUY_METHOD_TIPS flag lets a returning user skip the explanation.
 */
package com.lanrotor.cherryroam.activity.rate;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.packages.ShopChooseDestPage;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

public class BuyMethodPage extends ButterKnifeBaseActivity {


    @BindView(R.id.tv_recharge_content) TextView tvRechargeContent;
    @BindView(R.id.tv_package_content) TextView tvPackageContent;
    @BindView(R.id.cbox_not_prompt)
    CheckBox cbox_not_prompt;

    @Override
    public int tellMeLayout() {
        return R.layout.activity_rate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.buy_method);

        // The flag is written by onViewClicked from the checkbox, so it is only true after a user
        // ticked it and pressed the button.
        final boolean flag = SharedPreferencesUtils.getBoolean(this, "BUY_METHOD_TIPS");
        if(flag){
            readyGoThenFinish(ShopChooseDestPage.class);
        }

        // Html.fromHtml turns the markup in these string resources into styled text.
        tvRechargeContent.setText(Html.fromHtml(getString(R.string.buy_method_tips_recharge)));
        tvPackageContent.setText(Html.fromHtml(getString(R.string.buy_method_tips_package)));
    }

    @OnClick(R.id.btn_go_buy)
    public void onViewClicked(View view) {
        // Saves the checkbox as it is at the click, so an unticked box clears an earlier true.
        SharedPreferencesUtils.putBoolean(mContext,"BUY_METHOD_TIPS",cbox_not_prompt.isChecked());
        readyGoThenFinish(ShopChooseDestPage.class);
    }
}
