package com.lanrotor.cherryroam.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.account.MyAccountPage;
import com.lanrotor.cherryroam.constant.Constants;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.StringUtils;

/**
 * Payment result page after a paid order: "EXTRA_TYPE" is the order type (TOPUP or BUYPKG) and
 * "EXTRA_Price" the amount paid. Its button opens the account page on the matching tab, and back
 * from there goes home.
 */
public class WXPayEntryActivity extends ButterKnifeBaseActivity {

    /**
     * The top-up goods of the last TOPUP order, set by BuyPageBase; it gives the amount's currency.
     */
    public static GoodsVo mPackageItem;

    @Override
    public int tellMeLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.web_payment);
        // Any other type, a missing one included, is treated as a package purchase.
        final boolean topUp = "TOPUP".equals(getIntent().getStringExtra("EXTRA_TYPE"));
        // A missing amount shows as 0.
        double price = getIntent().getDoubleExtra("EXTRA_Price", 0);
        // A top-up without mPackageItem falls back to the user's currency, as every package
        // purchase does.
        String currency = topUp && mPackageItem != null ? mPackageItem.currencyType
                : DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo().getCurrencyType();
        ((TextView) findViewById(R.id.tv_pay_result)).setText(topUp ? R.string.top_up_success : R.string.pay_success);
        ((TextView) findViewById(R.id.tv_pay_amount)).setText(CurrencyUtil.getSymbol(currency) + StringUtils.processAmountFormat(price));
        Button next = (Button) findViewById(R.id.btn_ok);
        next.setText(topUp ? R.string.buy_record : R.string.my_volume);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WXPayEntryActivity.this, MyAccountPage.class);
                // Lets back from the account page go home instead of returning here.
                intent.putExtra("backToHome", true);
                intent.putExtra(Constants.INTENT_EXTRA_SUB_TAB, topUp ? "PurchaseHistory" : "MyPackagesPage");
                startActivity(intent);
                // Finished so this page is not left on the back stack.
                finish();
            }
        });
    }
}
