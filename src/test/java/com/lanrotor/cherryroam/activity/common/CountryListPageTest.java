/*
 * Opens the country list page in each of its modes through the EXTRA_TYPE extra and waits until
 * its list holds more than ten entries. It then taps rows by ISO2 code and checks the result
 * intent, the finishing state or the dialogs shown. Rows are found by a linear search over the
 * adapter items. In the old-user mode a confirm dialog comes first, and only its OK makes the
 * choice reach the stub backend's user record.
 */
package com.lanrotor.cherryroam.activity.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.CountryRateItem;
import com.lanrotor.cherryroam.stubserver.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.AppHost.clickDialog;
import static com.lanrotor.cherryroam.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountryListPageTest {
    private Application app;
    private BackendServer backend;
    private CountryListPage page;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = AppHost.useBackend();
    }

    /** CountryListPage started in this mode, once its list is loaded. */
    private void open(Intent intent) {
        page = Robolectric.buildActivity(CountryListPage.class, intent).setup().get();
        list = page.findViewById(R.id.listView_countries);
        // More than ten items marks the list as loaded, since setup alone may leave it empty while
        // data arrives.
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 10));
    }

    private Intent mode(int type) {
        return new Intent(app, CountryListPage.class).putExtra(CountryListPage.EXTRA_TYPE, type);
    }

    /**
     * A linear search by ISO2; a missing code fails the test with the code as the message rather
     * than returning null.
     */
    private CountryRateItem row(String iso2) {
        for (int i = 0; i < list.getCount(); i++) {
            if (iso2.equals(((CountryRateItem) list.getItemAtPosition(i)).getIso2())) return (CountryRateItem) list.getItemAtPosition(i);
        }
        throw new AssertionError(iso2);
    }

    private void tap(String iso2) {
        CountryRateItem item = row(iso2);
        // Clicks the position that holds the very object row() found, so a second row with the
        // same ISO2 would not be clicked.
        for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i) == item) list.performItemClick(null, i, 0);
        shadowOf(getMainLooper()).idle();
    }

    private static String dialogMsg() {
        // Waits until the latest dialog is showing and has its message view, since the dialog may
        // appear after an asynchronous step.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_tv_msg) != null));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_tv_msg)).getText().toString();
    }

    @Test
    public void multiCountryChoiceReturnsTheChosenIso2AndNames() {
        open(mode(CountryListPage.TYPE_COVER_COUNTRY).putExtra(CountryListPage.EXTRA_MUTL_COUNTRIES, true));
        tap("FR");
        tap("DE");
        TextView done = page.findViewById(R.id.btn_right);
        // The done button's label counts the selections, so two taps give the commit string
        // formatted with 2.
        assertEquals(app.getString(R.string.commit, 2), done.getText().toString());
        done.performClick();
        Intent result = shadowOf(page).getResultIntent();
        List<String> iso2 = new ArrayList<>(result.getStringArrayListExtra(CountryListPage.EXTRA_COUNTRIES_ISO2));
        // Sorted because the order of the returned codes is not fixed.
        Collections.sort(iso2);
        assertEquals(Arrays.asList("DE", "FR"), iso2);
        assertTrue(result.getStringArrayListExtra(CountryListPage.EXTRA_COUNTRIES_NAME).containsAll(Arrays.asList("FRANCE", "GERMANY")));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void allRatesAreListedAndNotChosen() {
        open(mode(CountryListPage.TYPE_ALL_RATES));
        assertEquals("0.05", row("FR").getCodeRates());
        tap("FR");
        // In the all-rates mode a tap does not choose a country, so the page stays open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void registerCountryCarriesItsCurrencyOrEur() {
        open(mode(CountryListPage.TYPE_REGISTER_SELECT_COUNTRY));
        assertEquals("USD", row("US").getCurrencyType());
        // BR carries EUR, while US carries its own USD.
        assertEquals("EUR", row("BR").getCurrencyType());
        tap("US");
        assertEquals("US", shadowOf(page).getResultIntent().getStringExtra(CountryListPage.EXTRA_COUNTRY_ISO2));
        assertTrue(page.isFinishing());
    }

    @Test
    public void oldUserSetsRegisterCountryAfterTheRateConfirm() throws Exception {
        String email = AppHost.newUser(1000);
        open(mode(CountryListPage.TYPE_OLD_SELECT_COUNTRY).putExtra(CountryListPage.EXTRA_TYPE_FROM, CountryListPage.EXTRA_TYPE_FROM_HOME));
        // When started from home, the back button is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.btn_back).getVisibility());
        tap("FR");
        // The first choice asks for confirmation with a message naming the country, and the
        // backend changes only after OK.
        assertEquals(app.getString(R.string.old_user_select_country1, row("FR").getCountries()), dialogMsg());
        clickDialog(R.id.dialog_qa_btn_ok);
        assertTrue(waitFor(() -> "FR".equals(backend.user(email).getString("registerCountry"))));

        tap("US");
        // For the second choice, only the " = 1.08 " fragment of the message is checked.
        assertTrue(dialogMsg().contains(" = 1.08 "));
        clickDialog(R.id.dialog_qa_btn_ok);
        assertTrue(waitFor(() -> "US".equals(backend.user(email).getString("registerCountry"))));
    }
}
