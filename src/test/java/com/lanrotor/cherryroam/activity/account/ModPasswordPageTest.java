/*
 * Checks the password change page in two ways. The first test reaches the page from the personal
 * info page, changes the password, and confirms that the backend stores the MD5 of the new one and
 * accepts it at login. The second test steps through the page's local checks in the order they
 * fire. It then shows that a wrong current password is refused by the backend and leaves the
 * stored hash unchanged. Both tests type into the three fields, press OK and run the main looper.
 */
package com.lanrotor.cherryroam.activity.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.stubserver.BackendServer;
import com.lanrotor.cherryroam.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModPasswordPageTest {
    /**
     * These fields are set again before each test: the application context and the backend that
     * useBackend returns.
     */
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = AppHost.useBackend();
    }

    /** Types the current, new and repeated password and presses OK; returns the tip shown. */
    private static String submit(Activity page, String current, String fresh, String again) {
        ((EditText) page.findViewById(R.id.et_password)).setText(current);
        ((EditText) page.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) page.findViewById(R.id.et_new_repassword)).setText(again);
        page.findViewById(R.id.btn_ok).performClick();
        // Runs the main looper so that the page's click handling and any tip it posts finish
        // before the tip is read.
        shadowOf(getMainLooper()).idle();
        return AppHost.tip();
    }

    @Test
    public void changedPasswordIsStoredAndThePageCloses() throws Exception {
        // Logs in a user whose code is used later to read that user's record from the backend.
        String code = AppHost.loginProfileUser(false);
        Activity info = PersonalInfoPageTest.loadedPage();
        info.findViewById(R.id.layout_password).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ModPasswordPage.class.getName(), next.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from the expected type 0.
        assertEquals(0, next.getIntExtra(ModPasswordPage.EXTRA_TYPE, -1));

        Activity page = Robolectric.buildActivity(ModPasswordPage.class, next).setup().get();
        submit(page, "cherry123", "berry456", "berry456");
        // The backend answers off the main thread, so the test polls until the success dialog's
        // text view exists.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textok_tv) != null));
        assertEquals(app.getString(R.string.reset_password_successfully), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.textok_tv)).getText().toString());
        // The backend keeps the password as an MD5 hex string, and the case of the hex digits may
        // differ, so the comparison ignores case.
        assertTrue(MD5Util.GetMD5Code("berry456").equalsIgnoreCase(backend.user(code).getString("pwd")));
        // Only a tap on the success dialog's button finishes the page.
        AppHost.clickDialog(R.id.textok_btn);
        assertTrue(page.isFinishing());
        // "00000000" is the success result code, so logging in with the new password proves that
        // the change reached the backend.
        assertEquals("00000000", AppHost.login("", code, "berry456", "EMAIL"));
    }

    @Test
    public void checksComeInOrderAndAWrongOldPasswordIsRefused() throws Exception {
        String code = AppHost.loginProfileUser(false);
        Activity page = Robolectric.buildActivity(ModPasswordPage.class).setup().get();
        // Each line below passes the checks above it and fails the next one, which pins down the
        // order in which the checks fire.
        assertEquals(app.getString(R.string.please_input_a_password), submit(page, "", "", ""));
        // The new password " " is filtered to an empty string, so it fails as a missing new
        // password.
        assertEquals(app.getString(R.string.please_input_new_password), submit(page, "cherry123", " ", "x"));
        assertEquals(app.getString(R.string.please_input_new_confirm_password), submit(page, "cherry123", "x", ""));
        // The current password is length-checked before the new one: "abc" has fewer than 6
        // characters, so it fails even though "berry456" is valid.
        assertEquals(app.getString(R.string.Password_length_is_at_least_6_digits), submit(page, "abc", "berry456", "berry456"));
        // The underscore survives the input filter, so it reaches the character rule and gives
        // password_tip.
        assertEquals(app.getString(R.string.password_tip), submit(page, "cherry123", "berry_456", "berry456"));
        assertEquals(app.getString(R.string.Password_length_is_at_least_6_digits), submit(page, "cherry123", "b4", "b4"));
        // The repeated password goes through the same character rule as the new one.
        assertEquals(app.getString(R.string.password_tip), submit(page, "cherry123", "berry456", "berry_456"));
        assertEquals(app.getString(R.string.input_the_passwords_differ), submit(page, "cherry123", "berry456", "berry457"));
        // spaces and Chinese characters never reach the new-password fields
        ((EditText) page.findViewById(R.id.et_new_password)).setText("ab c\u5bc6123");
        // The space and the non-Latin character are dropped as they are typed, so "ab c?123"
        // becomes "abc123".
        assertEquals("abc123", ((EditText) page.findViewById(R.id.et_new_password)).getText().toString());
        // The stored hash is taken before the wrong attempt, so the test can show that the attempt
        // changed nothing.
        String stored = backend.user(code).getString("pwd");

        ((EditText) page.findViewById(R.id.et_password)).setText("wrong123");
        ((EditText) page.findViewById(R.id.et_new_password)).setText("berry456");
        ((EditText) page.findViewById(R.id.et_new_repassword)).setText("berry456");
        // All local checks pass here, so the refusal comes from the backend's old-password check.
        AppHost.expectTip(page, R.id.btn_ok, R.string.old_password_error);
        assertEquals(stored, backend.user(code).getString("pwd"));
    }
}
