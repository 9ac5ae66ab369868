/*
 * Exercises LoginPage through its email form against the stub backend. It covers a successful
 * login from the guide page, local checks and backend refusals, the resend-activation dialog for
 * an unactivated account, leaving while that resend is running, and the device-scan mode that
 * passes the credentials on without checking them. setUp puts a new UserInfoData into DataTransfer
 * and logOut clears the login flag afterwards, so each test starts logged out. next() takes the
 * next started intent from the application and consumes it.
 */
package com.lanrotor.cherryroam.activity.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.mydevice.MyDevicePage;
import com.lanrotor.cherryroam.activity.register.EmailActivatePage;
import com.lanrotor.cherryroam.activity.splash.GuideUserSelectPage;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = AppHost.useBackend();
        // Each test begins with an empty user record, so no login state from an earlier test
        // carries over.
        DataTransfer.getTransfer(app).updateUserInfoData(new UserInfoData());
    }

    private Intent next() {
        // Returns null when no start is queued; the refusal test relies on this.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Types the account and password and taps "log in"; the tip with this id (0: none) must come. */
    private static void logIn(Activity page, String account, String password, int tip) {
        ((EditText) page.findViewById(R.id.et_email)).setText(account);
        ((EditText) page.findViewById(R.id.et_email_password)).setText(password);
        // A nonzero id means the tap must produce that tip. With 0 the tap is plain, for flows
        // that end in a new page or a dialog.
        if (tip != 0) {
            AppHost.expectTip(page, R.id.btn_login, tip);
        } else {
            page.findViewById(R.id.btn_login).performClick();
        }
    }

    /** Logged out again: the user data is one object for the whole JVM. */
    @After
    public void logOut() {
        DataTransfer.getTransfer(RuntimeEnvironment.getApplication()).getUserInfo().setLoginStatu(false);
    }

    @Test
    public void logInFromTheGuideOpensHomeAndIsRememberedNextTime() {
        Activity guide = Robolectric.buildActivity(GuideUserSelectPage.class).setup().get();
        // The guide's old-user button starts LoginPage, and its intent is used so the page is
        // opened as it would be from the guide.
        guide.findViewById(R.id.btn_old_user).performClick();
        Activity page = Robolectric.buildActivity(LoginPage.class, next()).setup().get();
        ((CheckBox) page.findViewById(R.id.cbox_save_password)).setChecked(true);
        logIn(page, "demo@cherryroam.test", "cherry123", 0);
        assertTrue(AppHost.waitFor(page::isFinishing));
        assertEquals(HomePage.class.getName(), next().getComponent().getClassName());
        // Both the guide and the login page finish, so home is not left with them behind it.
        assertTrue(guide.isFinishing() && page.isFinishing());
        assertTrue(DataTransfer.getTransfer(app).getUserInfo().getLoginStatu());

        // A fresh LoginPage with no intent must fill in the saved account, password and checkbox.
        Activity again = Robolectric.buildActivity(LoginPage.class).setup().get();
        assertEquals("demo@cherryroam.test", ((EditText) again.findViewById(R.id.et_email)).getText().toString());
        assertEquals("cherry123", ((EditText) again.findViewById(R.id.et_email_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cbox_save_password)).isChecked());
    }

    @Test
    public void emptyFieldsAndRefusedLoginsEachSayWhy() {
        Activity page = Robolectric.buildActivity(LoginPage.class).setup().get();
        // Each call leaves the page open for the next one. An account of spaces counts as empty,
        // as does the password of one space.
        logIn(page, "  ", "cherry123", R.string.please_input_your_email_address);
        logIn(page, "demo@cherryroam.test", " ", R.string.please_input_a_password);
        // The wrong password and the unknown user each give their own tip.
        logIn(page, "demo@cherryroam.test", "cherry124", R.string.incorrect_username_or_password);
        logIn(page, "nobody@cherryroam.test", "cherry123", R.string.the_user_not_exist);
        assertFalse(page.isFinishing());
        // None of the four attempts started a page or logged in.
        assertNull(next());
        assertFalse(DataTransfer.getTransfer(app).getUserInfo().getLoginStatu());
    }

    @Test
    public void unactivatedAccountResendsTheMailAndOpensActivation() {
        // registerEmail leaves the account unactivated. firstLink records its activation link, so
        // a changed link later shows the mail was sent again.
        String email = AppHost.registerEmail("cherry123"), firstLink = backend.activationLink(email);

        Activity page = Robolectric.buildActivity(LoginPage.class).setup().get();
        logIn(page, email, "cherry123", 0);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_btn_ok) != null));
        // Confirming the dialog resends the mail. The page then finishes and opens
        // EmailActivatePage with the address and password.
        AppHost.clickDialog(R.id.dialog_qa_btn_ok);
        assertTrue(AppHost.waitFor(page::isFinishing));
        Intent activate = next();
        assertEquals(EmailActivatePage.class.getName(), activate.getComponent().getClassName());
        assertEquals(email, activate.getStringExtra("send_email"));
        assertEquals("cherry123", activate.getStringExtra("send_email_pwd"));
        assertFalse(firstLink.equals(backend.activationLink(email)));
    }

    @Test
    public void leavingWhileTheMailIsResentDropsTheAnswer() {
        String email = AppHost.registerEmail("cherry123"), firstLink = backend.activationLink(email);
        ActivityController<LoginPage> c = Robolectric.buildActivity(LoginPage.class).setup();
        logIn(c.get(), email, "cherry123", 0);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_btn_ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_btn_ok).performClick();
        // The page is destroyed right after the tap, before the resend answer comes back.
        c.pause().stop().destroy();
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The resend still reached the backend, but with the page gone no activation page opens.
        assertFalse(firstLink.equals(backend.activationLink(email)));
        assertNull(next());
    }

    @Test
    public void deviceLoginHandsTheAccountToMyDevicePageWithoutACall() {
        // FROM_DEVICE_LOGIN_SCAN puts the page into the mode that hands the account to
        // MyDevicePage.
        Intent intent = new Intent(app, LoginPage.class).putExtra(LoginFragment.EXTRA_FROM, LoginFragment.FROM_DEVICE_LOGIN_SCAN);
        Activity page = Robolectric.buildActivity(LoginPage.class, intent).setup().get();
        // An unknown account and any password pass, because this mode sends nothing to the
        // backend.
        logIn(page, "anyone@cherryroam.test", "not-checked", 0);
        // A plain idle is enough because the handoff happens on the main looper without a backend
        // call.
        shadowOf(getMainLooper()).idle();
        Intent device = next();
        assertEquals(MyDevicePage.class.getName(), device.getComponent().getClassName());
        // "EMAIL" because the email form was used.
        assertEquals("EMAIL", device.getStringExtra("type"));
        assertEquals("anyone@cherryroam.test", device.getStringExtra("account"));
        assertEquals("not-checked", device.getStringExtra("password"));
        assertTrue(page.isFinishing());
    }
}
