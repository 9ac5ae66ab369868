/*
 * Robolectric tests walk the store: destination list, package list, purchase page and payment
 * result, against servers that AppHost.startServers starts. The backend it returns is kept to read
 * and set balances. Activities are not launched by Robolectric, so next() idles the looper and
 * takes the intent the last page started, and each following page is built from that intent.
 * Helpers open a package list for a country code, buy a given goods id from it, and make a time
 * zone whose clock shows a chosen hour, which decides whether a day pass counts as near the day
 * end.
 */
package com.lanrotor.cherryroam.activity.packages;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.account.MyAccountPage;
import com.lanrotor.cherryroam.activity.common.CountryListPage;
import com.lanrotor.cherryroam.activity.pay.BuyPackagePage;
import com.lanrotor.cherryroam.model.CountryRateItem;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.lanrotor.cherryroam.model.OrderRelationVo;
import com.lanrotor.cherryroam.model.TopUpHistoryItem;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.server.GetUserBalanceTask;
import com.lanrotor.cherryroam.stubserver.BackendServer;
import com.lanrotor.cherryroam.view.PayMethodView;
import com.lanrotor.cherryroam.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.AppHost.clickDialog;
import static com.lanrotor.cherryroam.AppHost.tip;
import static com.lanrotor.cherryroam.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = AppHost.startServers();
    }

    private Intent next() {
        // Idling first lets a start that was posted to the looper be recorded before it is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** PackagePage for a destination as CountryListPage opens it, once its list is loaded. */
    private ListView packages(Intent intent) {
        ListView list = Robolectric.buildActivity(PackagePage.class, intent).setup().get().findViewById(R.id.lv_data);
        // The list fills asynchronously, so the helper returns only once it has at least one row.
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));
        return list;
    }

    private static List<String> goodsIds(ListView list) {
        List<String> ids = new ArrayList<>();
        // Ids come in list order, repeats included; tests that pass the result through a TreeSet
        // check neither order nor repeats.
        for (int i = 0; i < list.getCount(); i++) ids.add(((GoodsVo) list.getItemAtPosition(i)).goodsId);
        return ids;
    }

    /** BuyPackagePage for these goods, opened from the package list of iso2. */
    private BuyPackagePage buyPage(String iso2, String goodsId) {
        ListView list = packages(new Intent(app, PackagePage.class).putExtra(CountryListPage.EXTRA_COUNTRY_ISO2, iso2));
        // Clicks the row of the requested goods without a row view, as only the position is used.
        list.performItemClick(null, goodsIds(list).indexOf(goodsId), 0);
        BuyPackagePage buy = Robolectric.buildActivity(BuyPackagePage.class, next()).setup().get();
        shadowOf(getMainLooper()).idle();
        return buy;
    }

    @Test
    public void storeToPackageBoughtByBalance() throws Exception {
        String email = AppHost.newUser(2000);
        // The destination page starts CountryListPage right away, and next() picks up that intent.
        Robolectric.buildActivity(ShopChooseDestPage.class).setup();
        CountryListPage countries = Robolectric.buildActivity(CountryListPage.class, next()).setup().get();
        ListView list = countries.findViewById(R.id.listView_countries);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 3));
        // The first two rows are the special "global" and "countries" entries, ahead of the single
        // countries.
        assertEquals("global", ((CountryRateItem) list.getItemAtPosition(0)).getIso2());
        assertEquals("countries", ((CountryRateItem) list.getItemAtPosition(1)).getIso2());
        int fr = 0;
        while (!"FR".equals(((CountryRateItem) list.getItemAtPosition(fr)).getIso2())) fr++;
        list.performItemClick(null, fr, 0);
        ListView goods = packages(next());
        assertEquals(Arrays.asList("2001", "3002"), new ArrayList<>(new TreeSet<>(goodsIds(goods))));
        goods.performItemClick(null, goodsIds(goods).indexOf("2001"), 0);
        BuyPackagePage buy = Robolectric.buildActivity(BuyPackagePage.class, next()).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("€9.90", ((TextView) buy.findViewById(R.id.tv_pay_money)).getText().toString());

        buy.findViewById(R.id.btn_ok).performClick();
        clickDialog(R.id.dialog_qa_btn_ok); // "buy_now"
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity result = Robolectric.buildActivity(WXPayEntryActivity.class, next()).setup().get();
        assertEquals(app.getString(R.string.pay_success), ((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString());
        // Balances are in cents: 2000 minus the 990 of the €9.90 package leaves 1010.
        assertEquals(1010, backend.balance(email));

        result.findViewById(R.id.btn_ok).performClick();
        Activity account = Robolectric.buildActivity(MyAccountPage.class, next()).setup().get();
        ListView mine = account.findViewById(R.id.lv_package_list), history = account.findViewById(R.id.lv_data);
        // The adapter may still be null while the page loads, so it is checked before the counts.
        assertTrue(waitFor(() -> mine.getAdapter() != null && mine.getCount() == 1 && history.getCount() == 1));
        assertEquals("Europe 1 GB / 7 days", ((OrderRelationVo) mine.getItemAtPosition(0)).goodsName);
        assertEquals("ORDER", ((TopUpHistoryItem) history.getItemAtPosition(0)).getType());
    }

    @Test
    public void globalAndMultiCountryRowsFilterThePackages() throws Exception {
        AppHost.newUser(0);
        Intent global = new Intent(app, PackagePage.class).putExtra(CountryListPage.EXTRA_COUNTRY_ISO2, "global");
        // The global row lists only 3002, while the multi-country row gathers 2001, 2002 and 3002.
        assertEquals(Arrays.asList("3002"), goodsIds(packages(global)));
        Intent multi = new Intent(app, PackagePage.class).putExtra(CountryListPage.EXTRA_COUNTRY_ISO2, "countries");
        assertEquals(Arrays.asList("2001", "2002", "3002"), new ArrayList<>(new TreeSet<>(goodsIds(packages(multi)))));
    }

    /** A time zone whose clock now shows this hour. */
    private static String zoneAtHour(int hour) {
        // Offset is the wanted hour minus the current UTC hour, wrapped into -12..+14. For
        // example, hour 22 at 03 UTC gives 19, which wraps to -5, so "GMT-05:00" is returned, and
        // 03 minus 5 is 22 the day before.
        int off = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        off = off < -12 ? off + 24 : off > 14 ? off - 24 : off;
        return String.format("GMT%+03d:00", off);
    }

    private static PayMethodView balanceRow(BuyPackagePage buy) {
        // The first child of the payment methods list is the balance row.
        return (PayMethodView) ((ViewGroup) buy.findViewById(R.id.ll_pays)).getChildAt(0);
    }

    @Test
    public void balanceIsOfferedOnlyWhenItCoversThePriceAndTheCount() throws Exception {
        AppHost.newUser(800);
        BuyPackagePage buy = buyPage("FR", "2001");
        // 800 cents cannot pay the 990 of 2001, so balance is not offered and the second method is
        // preselected.
        assertFalse(balanceRow(buy).isVail());
        assertTrue(((RadioButton) ((ViewGroup) buy.findViewById(R.id.ll_pays)).getChildAt(1).findViewById(R.id.rb_pay_check)).isChecked());

        AppHost.newUser(1200);
        buy = buyPage("US", "3001");
        // Hour 10 keeps the day pass away from the day end, so no extra confirmation interrupts
        // the purchase.
        buy.mPackageItem.attrMap.timeZone = zoneAtHour(10);
        assertTrue(balanceRow(buy).isVail());
        // 1200 cents covers one day at €5.00, but two presses raise the count to three days, 1500
        // cents, which the balance does not cover.
        buy.findViewById(R.id.iv_add).performClick();
        buy.findViewById(R.id.iv_add).performClick();
        buy.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.not_enough_balance), tip());
    }

    /** Two days of the day pass paid by PayPal in dollars: the converted amount counts both, also once the balance is updated. */
    @Test
    public void payPalInAnotherCurrencyShowsTheAmountForTheCount() throws Exception {
        String email = AppHost.newUser(0);
        backend.user(email).put("paypalCurrency", "USD");
        BuyPackagePage buy = buyPage("US", "3001");
        TextView money = buy.findViewById(R.id.tv_pay_money);
        // The dollar price is loaded after the page opens, so it is polled; one day is $5.40, and
        // two days are $10.80.
        assertTrue(waitFor(() -> "$5.40".equals(money.getText().toString())));
        buy.findViewById(R.id.iv_add).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("$10.80", money.getText().toString());

        UserInfoData user = buy.mUserInfo;
        String balance = user.getMoneyBalance();
        backend.setBalance(email, 300);
        // A new balance refreshes the user info, and the amount must still reflect the chosen
        // count, not fall back to one day.
        new GetUserBalanceTask(app).getUseBalanceOnce();
        assertTrue(waitFor(() -> !balance.equals(user.getMoneyBalance())));
        assertEquals("$10.80", money.getText().toString());
    }

    /** Two days of the day pass (sold in days, up to 30) near the day end: confirmed, paid and shown at their price. */
    @Test
    public void dayPackageNearTheDayEndIsConfirmedThenPaid() throws Exception {
        String email = AppHost.newUser(2000);
        BuyPackagePage buy = buyPage("US", "3001");
        // Hour 22 puts the purchase near the day end, which triggers the buy_outdate_tip2
        // question.
        buy.mPackageItem.attrMap.timeZone = zoneAtHour(22);
        assertEquals(app.getString(R.string.days_purchased), ((TextView) buy.findViewById(R.id.tv_buy_count_title)).getText().toString());
        TextView count = buy.findViewById(R.id.tv_count_num);
        // 31 presses stop at the 30-day limit.
        for (int i = 0; i < 31; i++) buy.findViewById(R.id.iv_add).performClick();
        assertEquals("30", count.getText().toString());
        while (!"2".equals(count.getText().toString())) buy.findViewById(R.id.iv_minus).performClick();
        shadowOf(getMainLooper()).idle();
        buy.findViewById(R.id.btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.buy_outdate_tip2),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_tv_title)).getText().toString());
        clickDialog(R.id.dialog_qa_btn_ok);
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity result = Robolectric.buildActivity(WXPayEntryActivity.class, next()).setup().get();
        assertEquals("€10.00", ((TextView) result.findViewById(R.id.tv_pay_amount)).getText().toString());
        // Two days at €10.00 take 1000 cents from 2000.
        assertEquals(1000, backend.balance(email));
    }
}
