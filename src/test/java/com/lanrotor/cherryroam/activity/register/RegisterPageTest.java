/*
 * Covers RegisterPage from the guide's new-user button to a successful sign-up that opens
 * EmailActivatePage, with the form checks and the agreement link along the way. The tests build
 * fresh addresses from System.nanoTime so the backend never already knows them. They ask the
 * backend for an activation link to tell whether a registration reached it. next() pops the
 * application's next started activity, so each call consumes one intent and returns null when none
 * is left.
 */
package com.lanrotor.cherryroam.activity.register;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.activity.splash.GuideUserSelectPage;
import com.lanrotor.cherryroam.httpprotocol.NewFrameworkUrls;
import com.lanrotor.cherryroam.stubserver.BackendServer;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterPageTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // useBackend supplies the server whose activation links and logins the tests inspect.
        backend = AppHost.useBackend();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Fills the form and taps "register"; the tip with this id (0: none) must come. */
    private static void register(Activity page, String email, String password, boolean agree, int tip) {
        ((EditText) page.findViewById(R.id.et_email)).setText(email);
        ((EditText) page.findViewById(R.id.et_password_email)).setText(password);
        ((CheckBox) page.findViewById(R.id.cbox_agreement)).setChecked(agree);
        // When a tip is expected, expectTip is given the register button and that tip; with 0 the
        // button is just clicked and the caller checks what follows.
        if (tip != 0) {
            AppHost.expectTip(page, R.id.btn_register, tip);
        } else {
            page.findViewById(R.id.btn_register).performClick();
        }
    }

    @Test
    public void registerFromTheGuideOpensActivation() {
        Robolectric.buildActivity(GuideUserSelectPage.class).setup().get().findViewById(R.id.btn_new_user).performClick();
        Activity page = Robolectric.buildActivity(RegisterPage.class, next()).setup().get();
        // The agreement text must open BrowserPage on the agreement URL, and the looper is idled
        // so the started intent is recorded before next() reads it.
        page.findViewById(R.id.tv_agreement).performClick();
        shadowOf(getMainLooper()).idle();
        Intent agreement = next();
        assertEquals(BrowserPage.class.getName(), agreement.getComponent().getClassName());
        assertEquals(NewFrameworkUrls.URL_AGREEMENT, agreement.getStringExtra("KEY_URL"));

        String email = "reg" + System.nanoTime() + "@cherryroam.test";
        register(page, email, "cherry123", true, 0);
        // Registration answers asynchronously, and the page is expected to finish once it
        // succeeds.
        assertTrue(AppHost.waitFor(page::isFinishing));
        Intent activate = next();
        assertEquals(EmailActivatePage.class.getName(), activate.getComponent().getClassName());
        assertEquals(email, activate.getStringExtra("send_email"));
        assertEquals("cherry123", activate.getStringExtra("send_email_pwd"));
        assertNotNull(backend.activationLink(email));
        // Logging in with the new address before its link is followed must return this exact code.
        assertEquals("01020208", AppHost.login("", email, "cherry123", "EMAIL"));
    }

    @Test
    public void leavingWhileRegisteringDropsTheAnswer() {
        ActivityController<RegisterPage> c = Robolectric.buildActivity(RegisterPage.class).setup();
        String email = "reg" + System.nanoTime() + "@cherryroam.test";
        register(c.get(), email, "cherry123", true, 0);
        // The page is torn down right after the tap, while the request may still be pending.
        c.pause().stop().destroy();
        // The latest dialog must close on its own after the page is gone, and only then is the
        // backend checked.
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(backend.activationLink(email));
        // The server still registered the address, but the destroyed page must not start
        // EmailActivatePage.
        assertNull(next());
    }

    @Test
    public void formChecksAndAnExistingUserStopRegistration() {
        Activity page = Robolectric.buildActivity(RegisterPage.class).setup().get();
        String email = "reg" + System.nanoTime() + "@cherryroam.test";
        // Each bad form must get its own tip: a malformed address, an empty password, an unchecked
        // agreement, a five-character password, then an address the backend already has.
        register(page, "a@b", "cherry123", true, R.string.please_input_a_correct_email);
        register(page, email, "", true, R.string.please_input_a_password);
        register(page, email, "cherry123", false, R.string.please_agree_to_the_user_agreement);
        register(page, email, "abc12", true, R.string.password_tip);
        register(page, "demo@cherryroam.test", "cherry123", true, R.string.the_user_already_exists);
        assertFalse(page.isFinishing());
        // No refused attempt may reach the server with the fresh address or start another page.
        assertNull(backend.activationLink(email));
        assertNull(next());
    }
}
