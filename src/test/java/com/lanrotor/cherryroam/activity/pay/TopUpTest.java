/*
 * Drives the top-up screens end to end against a backend started in setUp. RechargePage lists
 * offers, TopupPayPage prices the chosen one and opens a PayPal browser page for result, and
 * RechargeCardPage redeems vouchers. Each test makes its own user with a starting balance and
 * reads that balance back from the backend after the flow. Balances are in cents: a balance of 500
 * shows as €5.00, and a €10.00 top-up over 500 must leave 1500. submit reads the results started
 * by the page that payPage returns, so payPage must run first.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.RateData;
import com.lanrotor.cherryroam.stubserver.BackendServer;
import com.lanrotor.cherryroam.view.PayMethedBlock;
import com.lanrotor.cherryroam.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.AppHost.clickDialog;
import static com.lanrotor.cherryroam.AppHost.tip;
import static com.lanrotor.cherryroam.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The backend handle is kept so each test can create users, pay orders and read balances
        // on the same server the app talks to.
        backend = AppHost.startServers();
    }

    /**
     * Reads a TextView's current text and throws ClassCastException if the id names another kind
     * of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** TopupPayPage for the first top-up offer of RechargePage's grid, its amount shown. */
    private TopupPayPage payPage() {
        RechargePage recharge = Robolectric.buildActivity(RechargePage.class).setup().get();
        GridView grid = recharge.findViewById(R.id.gridview);
        // The offers load asynchronously, so the grid is polled until it holds exactly three
        // before the first one is clicked.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3));
        grid.performItemClick(null, 0, 0);
        // The click only records a started intent on the application, and building TopupPayPage
        // from that intent gives the page the offer the grid passed.
        TopupPayPage pay = Robolectric.buildActivity(TopupPayPage.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The amount field shows "loading" until the price arrives, so its text can only be
        // checked after this wait.
        assertTrue(waitFor(() -> !text(pay, R.id.tv_recharge).equals("loading")));
        return pay;
    }

    /** Submits and returns the PayPal page the order opened for its result (request 10011). */
    private static IntentForResult submit(Activity pay) {
        pay.findViewById(R.id.btn_recharge_submit).performClick();
        assertTrue(waitFor(() -> {
            IntentForResult r = shadowOf(pay).peekNextStartedActivityForResult();
            // Any activity started for another request is consumed here, so a later poll peeks at
            // what comes after it instead of seeing the same entry every time.
            if (r != null && r.requestCode != 10011) shadowOf(pay).getNextStartedActivityForResult();
            return r != null && r.requestCode == 10011;
        }));
        // The peek above leaves the matching entry in place, and this call removes and returns it.
        return shadowOf(pay).getNextStartedActivityForResult();
    }

    @Test
    public void topUpByPayPalPaysOnlyWhenTheTestPays() throws Exception {
        String email = AppHost.newUser(500);
        TopupPayPage pay = payPage();
        assertEquals("€10.00", text(pay, R.id.tv_recharge));

        IntentForResult web = submit(pay);
        // The checkout URL must be built from the backend's base URL, so the browser page loads
        // the payment form from the same server.
        assertEquals(backend.baseUrl() + "/paypal.com/cgi-bin/webscr", web.intent.getStringExtra("KEY_URL"));
        BrowserPage browser = Robolectric.buildActivity(BrowserPage.class, web.intent).setup().get();
        browser.onBackPressed(); // the stand-in page takes no payment
        // The browser's own result code is handed back to the pay page, which must then tip
        // pay_fail and leave the balance at 500.
        shadowOf(pay).receiveResult(web.intent, shadowOf(browser).getResultCode(), null);
        assertEquals(app.getString(R.string.pay_fail), tip());
        assertEquals(500, backend.balance(email));

        web = submit(pay);
        // The order number is only known after submitting, and it is paid on the backend before
        // the browser reports completion.
        String sn = backend.lastOrderSN();
        assertTrue(backend.payOrder(sn));
        browser = Robolectric.buildActivity(BrowserPage.class, web.intent).setup().get();
        WebView page = browser.findViewById(R.id.webView_email);
        // Simulates the browser being sent to the checkout-done URL with this invoice, and the
        // browser's result code is read only after it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.baseUrl() + "/paypal.com/checkout/done?invoice=" + sn);
        shadowOf(pay).receiveResult(web.intent, shadowOf(browser).getResultCode(), null);
        // On success the pay page starts a result screen, which is taken from the application's
        // queue of started activities.
        Intent next = shadowOf(app).getNextStartedActivity();
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.top_up_success), text(result, R.id.tv_pay_result));
        assertEquals("€10.00", text(result, R.id.tv_pay_amount));
        // 500 + 1000 cents for €10.00 gives 1500.
        assertEquals(1500, backend.balance(email));
    }

    @Test
    public void otherPayPalCurrencyIsPricedAtTheRateAndOrdered() throws Exception {
        String email = AppHost.newUser(0);
        // Changing the stored user's PayPal currency before the page opens makes the page price
        // the offer in dollars.
        backend.user(email).put("paypalCurrency", "USD");
        TopupPayPage pay = payPage();
        assertEquals("$10.80", text(pay, R.id.tv_recharge));
        submit(pay);
        assertTrue(backend.payOrder(backend.lastOrderSN()));
        // The credit is still 1000 cents although the price shown was $10.80, a 1.08 ratio that
        // reappears in the voucher test below.
        assertEquals(1000, backend.balance(email));
    }

    @Test
    public void thePayPalChoiceFollowsTheRateDataCurrency() throws Exception {
        AppHost.newUser(500);
        TopupPayPage pay = payPage();
        PayMethedBlock block = pay.findViewById(R.id.pmb_choosepay);
        List<String> told = new ArrayList<>();
        // The listener records each method and currency it is told about, so the assertion checks
        // both the values and the number of notifications.
        block.setChangeListen((method, currency) -> told.add(method + " " + currency));
        ((ViewGroup) pay.findViewById(android.R.id.content)).addView(new PayMethedBlock(pay)); // none chosen yet
        // The rate data comes from DataTransfer for the application, and the block's listener must
        // react to the changes made to it here.
        RateData rate = DataTransfer.getTransfer(app).getRateData();
        String before = rate.getCurrencyType();
        rate.setCurrencyType("USD");
        // Restoring the original currency gives the second notification and leaves the rate data
        // as it was before the test.
        rate.setCurrencyType(before);
        assertEquals(Arrays.asList("PAYPAL USD", "PAYPAL " + before), told);
    }

    private RechargeCardPage voucherPage() {
        RechargePage recharge = Robolectric.buildActivity(RechargePage.class).setup().get();
        // Tapping the voucher link starts RechargeCardPage, which is built here from the
        // application's recorded intent.
        recharge.findViewById(R.id.tv_recharge_card).performClick();
        return Robolectric.buildActivity(RechargeCardPage.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The text of view id in the latest dialog, once a dialog with that view is showing. */
    static String dialogText(int id) {
        // A dialog may be showing before its content view exists, so all three conditions are
        // polled together.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void recharge(RechargeCardPage page, String code) {
        ((EditText) page.findViewById(R.id.et_recharge_card)).setText(code);
        page.findViewById(R.id.btn_immediately_recharge).performClick();
        // Running the main looper lets the click's posted work finish before the caller checks
        // tips or dialogs.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void topUpByVoucherGoesHome() throws Exception {
        String email = AppHost.newUser(500);
        RechargeCardPage page = voucherPage();
        // The balance of 500 cents is displayed with a leading space, as " €5.00".
        assertEquals(" €5.00", text(page, R.id.tv_account_balance));
        recharge(page, "PAY9-EUR-A");
        assertEquals(app.getString(R.string.top_up_success), dialogText(R.id.textok_tv));
        // Dismissing the success dialog is what must start HomePage.
        clickDialog(R.id.textok_btn);
        assertEquals(HomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1500, backend.balance(email));
    }

    @Test
    public void voucherNumberChecksAndRefusals() throws Exception {
        String email = AppHost.newUser(500);
        RechargeCardPage page = voucherPage();
        // A blank code is refused at once, so its tip is read directly, while the two later codes
        // need the server's answer and are polled.
        recharge(page, "   ");
        assertEquals(app.getString(R.string.card_number_can_not_be_empty), tip());
        recharge(page, "NO-SUCH-CARD");
        assertTrue(waitFor(() -> tip().equals(app.getString(R.string.card_number_not_found))));
        recharge(page, "CHERRY-USED-C");
        assertTrue(waitFor(() -> tip().equals(app.getString(R.string.non_unused_state_of_charge_code))));
        // None of the three refused codes may change the starting balance of 500.
        assertEquals(500, backend.balance(email));
    }

    @Test
    public void voucherInOtherCurrencyIsConfirmedThenConverted() throws Exception {
        String email = AppHost.newUser(0);
        RechargeCardPage page = voucherPage();
        recharge(page, "PAY9-USD-A");
        // This uses the ratio from above: 15.00 / 1.08 = 13.888…, shown rounded as 13.89.
        assertEquals("15.00 USD = 13.89 EUR", dialogText(R.id.dialog_qa_tv_msg));
        // Nothing is credited until the user confirms the conversion dialog.
        assertEquals(0, backend.balance(email));
        clickDialog(R.id.dialog_qa_btn_ok);
        assertEquals(app.getString(R.string.top_up_success), dialogText(R.id.textok_tv));
        // 13.89 EUR is credited as 1389 cents.
        assertEquals(1389, backend.balance(email));
    }
}
