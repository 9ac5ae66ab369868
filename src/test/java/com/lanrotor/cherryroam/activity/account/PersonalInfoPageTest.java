/*
 * Drives the personal-info page under Robolectric against the stub backend that AppHost.useBackend
 * supplies. Each test first logs in a profile user, registered by e-mail or, with true, by phone,
 * and waits for the page to draw the name before acting. Edits go through the editor pages that
 * the rows open for a result. The test feeds those results back with receiveResult and then polls
 * the backend's stored user for what the page sent. The base URL of UkelinkBaseProtocol is shared
 * state, so tests that point it at a failing address set it back to backend.baseUrl() before they
 * expect success.
 */
package com.lanrotor.cherryroam.activity.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.DataInputPage;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.stubserver.BackendServer;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoPageTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The backend handle is kept so tests can read and alter the server-side user record,
        // keyed by the code that loginProfileUser returns.
        backend = AppHost.useBackend();
    }

    /**
     * Reads a TextView's text as a String. It throws NullPointerException if the view is not in
     * the layout, which is the case while the loading or error view stands in for the content.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** PersonalInfoPage started as MyAccountPage starts it, once the user is drawn. */
    static Activity loadedPage() {
        Activity page = Robolectric.buildActivity(PersonalInfoPage.class).setup().get();
        // The page loads the user asynchronously, and a non-empty name is the sign that the fields
        // are filled. waitFor returns false if that never happens within its wait.
        assertTrue(AppHost.waitFor(() -> !text(page, R.id.tv_name).isEmpty()));
        return page;
    }

    /** Clicks a row of the page and returns the editor it opens for a result. */
    static IntentForResult open(Activity page, int row) {
        page.findViewById(row).performClick();
        // Idling the main looper runs any posted click work before the shadow is asked what was
        // started.
        shadowOf(getMainLooper()).idle();
        // Returns null when the click started nothing for a result, so callers that then read
        // intent would throw.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void myAccountOpensPersonalInfoWithMaskedDetails() throws Exception {
        AppHost.loginProfileUser(false);
        Activity account = Robolectric.buildActivity(MyAccountPage.class).setup().get();
        // The right-hand image on the account page is what starts the personal-info page.
        account.findViewById(R.id.img_right).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalInfoPage.class.getName(), next.getComponent().getClassName());

        // The intent the account page sent is reused, so the page sees exactly the extras a real
        // start carries.
        Activity page = Robolectric.buildActivity(PersonalInfoPage.class, next).setup().get();
        assertTrue(AppHost.waitFor(() -> !text(page, R.id.tv_name).isEmpty()));
        assertEquals("Anna ****", text(page, R.id.tv_name));
        // Only the shape is checked: a 'p', two digits, one or more asterisks and the test domain,
        // since the local part differs per login.
        assertTrue(text(page, R.id.tv_account).matches("p[0-9]{2}\\*+@cherryroam\\.test"));
        assertEquals(text(page, R.id.tv_account), text(page, R.id.tv_email));
        // The phone is masked as the two-digit country code, five asterisks and the last four
        // digits, for example 33*****1234.
        assertTrue(text(page, R.id.tv_number).matches("33\\*{5}[0-9]{4}"));
        assertEquals("X******7", text(page, R.id.tv_passport));
        // registered by e-mail: the e-mail row is locked, the phone row edits the phone
        assertFalse(page.findViewById(R.id.layout_email).isEnabled());
        assertTrue(page.findViewById(R.id.layout_number).isEnabled());
    }

    @Test
    public void phoneAccountIsShownAsTheAccountAndItsRowIsLocked() throws Exception {
        // true logs in a user registered by phone, so the phone becomes the account and its row is
        // disabled.
        AppHost.loginProfileUser(true);
        Activity page = loadedPage();
        assertTrue(text(page, R.id.tv_account).matches("33\\*{5}[0-9]{4}"));
        assertFalse(page.findViewById(R.id.layout_number).isEnabled());
        // the e-mail row edits the e-mail (type 3)
        IntentForResult editor = open(page, R.id.layout_email);
        assertEquals(DataInputPage.class.getName(), editor.intent.getComponent().getClassName());
        // Editor type 3 is the e-mail editor; a 0 here would mean the extra was missing.
        assertEquals(3, editor.intent.getIntExtra(DataInputPage.EXTRA_TYPE, 0));
        assertEquals(app.getString(R.string.tab_email), editor.intent.getStringExtra(DataInputPage.EXTRA_TITLE));
    }

    @Test
    public void errorViewRetriesAndClicksWaitForTheUser() throws Exception {
        AppHost.loginProfileUser(false);
        // Points the protocol at a local address where requests fail, so the first load ends in
        // the error view.
        UkelinkBaseProtocol.setMainService("http://127.0.0.1:9");
        Activity page = Robolectric.buildActivity(PersonalInfoPage.class).setup().get();
        assertNull(page.findViewById(R.id.ll_content)); // the loading view stands in its place
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.btn_refresh) != null));
        ((PersonalInfoPage) page).layout_username.performClick(); // a click arriving before the user is loaded
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());

        // Restoring the real base URL before the retry is what lets the refresh button's reload
        // succeed.
        UkelinkBaseProtocol.setMainService(backend.baseUrl());
        page.findViewById(R.id.btn_refresh).performClick();
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.ll_content) != null));
        assertEquals("Anna ****", text(page, R.id.tv_name));
    }

    @Test
    public void changedNameIsSentAndShown() throws Exception {
        String code = AppHost.loginProfileUser(false);
        Activity page = loadedPage();
        IntentForResult editor = open(page, R.id.layout_username);
        // ModNamePage is built from the editor intent, so it starts with the page's current names.
        Activity mod = Robolectric.buildActivity(ModNamePage.class, editor.intent).setup().get();
        // English order: the given name (lastname) comes first
        assertEquals("Anna", text(mod, R.id.et_first_name));
        assertEquals("Berg", text(mod, R.id.et_last_name));
        ((EditText) mod.findViewById(R.id.et_first_name)).setText("Clara");
        ((EditText) mod.findViewById(R.id.et_last_name)).setText("Dahl");
        mod.findViewById(R.id.btn_ok).performClick();
        assertEquals(RESULT_OK, shadowOf(mod).getResultCode());
        // The result goes back to the personal-info page, and the backend check below shows that
        // this delivery is what leads to the update.
        shadowOf(page).receiveResult(editor.intent, RESULT_OK, shadowOf(mod).getResultIntent());

        // Fields swap between screen and server. The first-name box maps to the server's lastname
        // and the last-name box to firstname, so "Clara" and "Dahl" are stored as lastname "Clara"
        // and firstname "Dahl".
        assertTrue(AppHost.waitFor(() -> "Dahl".equals(backend.user(code).getString("firstname"))));
        assertEquals("Clara", backend.user(code).getString("lastname"));
        assertTrue(AppHost.waitFor(() -> text(page, R.id.tv_name).equals("Clara ****")));
    }

    @Test
    public void unchangedValuesSendNothing() throws Exception {
        String code = AppHost.loginProfileUser(false);
        Activity page = loadedPage();
        // The record is changed on the server only, so any update the page sends, carrying the
        // page's own copy, would overwrite these markers.
        JSONObject stored = backend.user(code);
        stored.put("firstname", "Server");
        stored.put("identification", "S1");
        IntentForResult name = open(page, R.id.layout_username);
        // Names equal to those the page already holds (firstname Berg, lastname Anna) count as
        // unchanged, as does the current passport below.
        shadowOf(page).receiveResult(name.intent, RESULT_OK, new Intent()
                .putExtra(ModNamePage.EXTRA_FIRST_NAME, "Berg").putExtra(ModNamePage.EXTRA_LAST_NAME, "Anna"));
        IntentForResult passport = open(page, R.id.layout_passport);
        shadowOf(page).receiveResult(passport.intent, RESULT_OK, new Intent()
                .putExtra(DataInputPage.EXTRA_CONTENT, "X1234567").putExtra(DataInputPage.EXTRA_TYPE, 2));
        // assertFalse on waitFor means neither marker was overwritten for the whole wait, so no
        // update reached the server.
        assertFalse(AppHost.waitFor(() -> !"Server".equals(stored.getString("firstname"))
                || !"S1".equals(stored.getString("identification"))));
        // a changed passport is sent, with the rest of the profile as the page holds it
        shadowOf(page).receiveResult(passport.intent, RESULT_OK, new Intent()
                .putExtra(DataInputPage.EXTRA_CONTENT, "X7654321").putExtra(DataInputPage.EXTRA_TYPE, 2));
        assertTrue(AppHost.waitFor(() -> "X7654321".equals(stored.getString("identification"))));
        // firstname goes back from "Server" to "Berg" because the update carries the page's copy
        // of the whole profile, not only the passport.
        assertEquals("Berg", stored.getString("firstname"));
    }

    @Test
    public void aFailedUpdateKeepsTheSavedValueAndCanBeSentAgain() throws Exception {
        String code = AppHost.loginProfileUser(false);
        Activity page = loadedPage();
        IntentForResult passport = open(page, R.id.layout_passport);
        // One intent is reused for both deliveries, so the second attempt carries the identical
        // value.
        Intent changed = new Intent().putExtra(DataInputPage.EXTRA_CONTENT, "X7654321").putExtra(DataInputPage.EXTRA_TYPE, 2);
        UkelinkBaseProtocol.setMainService("http://127.0.0.1:9");
        shadowOf(page).receiveResult(passport.intent, RESULT_OK, changed);
        // The failure surfaces as the connection_failed tip; AppHost.tip reads the latest one
        // shown.
        assertTrue(AppHost.waitFor(() -> app.getString(R.string.connection_failed).equals(AppHost.tip())));
        // The shared user data and the masked label both still hold the old passport after the
        // failure.
        assertEquals("X1234567", DataTransfer.getTransfer(app).getUserInfo().getUserDetail().identification);
        assertEquals("X******7", text(page, R.id.tv_passport));
        // the same value entered again once the server is reachable is sent
        UkelinkBaseProtocol.setMainService(backend.baseUrl());
        // The same value is sent again, which shows the page did not record the failed value as
        // current.
        shadowOf(page).receiveResult(passport.intent, RESULT_OK, changed);
        assertTrue(AppHost.waitFor(() -> "X7654321".equals(backend.user(code).getString("identification"))));
    }

    @Test
    public void logoutClearsTheLoginAndOpensHomeLoggedOut() throws Exception {
        AppHost.loginProfileUser(false);
        AppHost.hostSupportService();
        // The account page is built first so the test can check that logout also finishes it.
        Activity account = Robolectric.buildActivity(MyAccountPage.class).setup().get();
        Activity page = loadedPage();
        // Drops the starts made while building the two pages, so the reads below see only what
        // logout started.
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.btn_logout).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.confirm_logout),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_tv_title)).getText().toString());
        // OK in the confirm dialog performs the logout; the cancel path is not exercised.
        AppHost.clickDialog(R.id.dialog_qa_btn_ok);

        UserInfoData user = DataTransfer.getTransfer(app).getUserInfo();
        assertFalse(user.getLoginStatu());
        assertEquals("", user.getAccess_token());
        assertEquals("", user.getUserId());
        // The "islogin" preference must be cleared as well as the in-memory user.
        assertFalse(SharedPreferencesUtils.getBoolean(app, "islogin"));
        // this page opens home (the latest start); MyPackagesPage, observing while started, turned to the login page
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        // The home intent carries exactly this flag value and no other.
        assertEquals(0x100000, home.getFlags());
        assertEquals(LoginPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());
        assertTrue(page.isFinishing());
        // Home is built from the intent that logout sent, to check that it opens in its logged-out
        // state.
        Activity homePage = Robolectric.buildActivity(HomePage.class, home).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(homePage.findViewById(R.id.rl_unlogin_view).isShown());
    }

    @Test
    public void cancelAccountOnlyShowsItsDialog() throws Exception {
        AppHost.loginProfileUser(false);
        Activity page = loadedPage();
        // The cancellation row shows an informational dialog that the back key cannot cancel.
        page.findViewById(R.id.layout_cancellation).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.cancel_account_with_service),
                ((TextView) dialog.findViewById(R.id.textok_tv)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        AppHost.clickDialog(R.id.textok_btn);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(page.isFinishing());
        // After the dialog's button the user is still logged in and the page stays open, so this
        // row changes no state on its own.
        assertTrue(DataTransfer.getTransfer(app).getUserInfo().getLoginStatu());
    }
}
