/*
 * Walks the top-up outcome of the pay result page and the pages after it. A new user and a USD
 * package item are set as static state, then the page opens with type TOPUP and price 20.0 and
 * must show the success text and "$20.00". Tapping OK must start an intent flagged backToHome and
 * finish the page. That intent opens the account page on its second tab, whose back button must
 * start the home page.
 */
package com.lanrotor.cherryroam.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.account.MyAccountPage;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.model.GoodsVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void topUpResultShowsTheAmountAndLeadsToPaymentsThenHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.newUser(2000);
        // mPackageItem is static, so it is set before the page is built; the test pairs
        // currencyType "USD" with price 20.0 to expect "$20.00".
        WXPayEntryActivity.mPackageItem = new GoodsVo();
        WXPayEntryActivity.mPackageItem.currencyType = "USD";
        Activity result = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class)
                .putExtra("EXTRA_TYPE", "TOPUP").putExtra("EXTRA_Price", 20.0)).setup().get();
        assertEquals(app.getString(R.string.top_up_success), ((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString());
        assertEquals("$20.00", ((TextView) result.findViewById(R.id.tv_pay_amount)).getText().toString());

        result.findViewById(R.id.btn_ok).performClick();
        // getNextStartedActivity consumes a started intent, so the later check reads the intent
        // from the account page's back button.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("backToHome", false));
        assertTrue(result.isFinishing());
        Activity account = Robolectric.buildActivity(MyAccountPage.class, next).setup().get();
        // Idling runs pending main-looper messages before the pager's current page is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewPager) account.findViewById(R.id.vp_main_page)).getCurrentItem()); // "Payments"
        account.findViewById(R.id.btn_back).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
