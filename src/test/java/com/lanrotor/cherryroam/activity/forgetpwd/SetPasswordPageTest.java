/*
 * Drives the two password-reset pages, SetPasswordPage and SetPasswordActivity, in Robolectric
 * against the stub BackendServer. setUp registers a new activated phone user. open() starts a page
 * with that user's number, country code and registration type. reset() fills the three fields and
 * taps OK, and the result is read from a tip or, through okDialogText(), from the OK dialog. Each
 * test ends with a login through AppHost that proves whether the old or the new password is in
 * force. logOut() clears the login flag after every test so the next one starts logged out.
 */
package com.lanrotor.cherryroam.activity.forgetpwd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordPageTest {
    private Application app;
    private BackendServer backend;
    /**
     * "7" plus the remainder of nanoTime by 100000000, so at most nine digits. For example
     * nanoTime 123456789012 gives 56789012 and the number "756789012". The remainder is not
     * zero-padded, so 42 gives "742". JUnit builds a new instance for each test, so each test gets
     * its own number that the backend has not seen before.
     */
    private final String number = "7" + System.nanoTime() % 100000000L;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Kept so the tests can read the SMS code this backend issues.
        backend = AppHost.useBackend();
        // userCode is the country code "33" followed by the number, which is the same key
        // smsCode() is asked with later. "cherry123" is the old password that the refusal test
        // logs in with to show nothing changed.
        backend.addActivatedUser(new JSONObject().fluentPut("userCode", "33" + number).fluentPut("phone", number)
                .fluentPut("countryCode", "33").fluentPut("registerType", "PHONE"), "cherry123");
    }

    private <T extends Activity> T open(Class<T> page) {
        // These extras match the user from setUp, so the page acts on that account.
        Intent intent = new Intent(app, page).putExtra("FORGET_ACCOUNT", number)
                .putExtra("country_code_moblie", "33").putExtra("from_where", "PHONE");
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Types the new password, its confirmation and the code and taps OK; the tip with this id (0: none) must come. */
    private static void reset(Activity page, String password, String again, String code, int tip) {
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        ((EditText) page.findViewById(R.id.et_repassword)).setText(again);
        ((EditText) page.findViewById(R.id.et_sms_code)).setText(code);
        // A nonzero id means a local or backend refusal shown as a tip. With 0 the tap is plain,
        // for flows whose result comes as a dialog or a finishing page.
        if (tip != 0) {
            AppHost.expectTip(page, R.id.btn_ok, tip);
        } else {
            page.findViewById(R.id.btn_ok).performClick();
        }
    }

    /** Waits for the OK dialog (DialogUtil.createTextOKDialog) and returns its text. */
    private static String okDialogText() {
        // Polls because the dialog appears only after the page hears from the backend. Requiring
        // textok_tv stops some other showing dialog from passing.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textok_tv) != null));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textok_tv)).getText().toString();
    }

    /** Logged out again: the user data is one object for the whole JVM. */
    @After
    public void logOut() {
        // Only the login flag is reset; the other fields of the user info stay as they are.
        DataTransfer.getTransfer(RuntimeEnvironment.getApplication()).getUserInfo().setLoginStatu(false);
    }

    @Test
    public void smsCodeResetsThePassword() {
        SetPasswordPage page = open(SetPasswordPage.class);
        // A page opened with the phone extras must show the mobile layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_content_mobile).getVisibility());
        View get = page.findViewById(R.id.btn_get_sms);
        assertFalse(get.isEnabled());
        // Moves the main looper's clock on by 120 seconds so the page's wait runs out and the
        // button is enabled before the tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(120));
        get.performClick();
        // Disabled again after the tap, which shows the request went out and a new wait began.
        assertTrue(AppHost.waitFor(() -> !get.isEnabled()));
        String code = backend.smsCode("33" + number);
        // Simulates the incoming SMS. The next step reads the code from et_sms_code rather than
        // using the issued code, so the test passes only if the page's receiver pulled the code
        // out of "Code: …" into the field.
        app.sendBroadcast(new Intent("com.lanrotor.cherryroam.sms_reciver").putExtra("SMS_CONTEXT", "Code: " + code));
        // Delivers the broadcast queued on the main looper.
        shadowOf(getMainLooper()).idle();
        reset(page, "newpass12", "newpass12", ((EditText) page.findViewById(R.id.et_sms_code)).getText().toString(), 0);
        assertEquals(page.getString(R.string.reset_password_successfully), okDialogText());
        AppHost.clickDialog(R.id.textok_btn);
        assertTrue(page.isFinishing());
        // The new password must log in with the same code that the refusal test gets for the
        // unchanged old one.
        assertEquals("00000000", AppHost.login("33", number, "newpass12", "PHONE"));
    }

    @Test
    public void emptyShortDifferentAndWrongEntriesAreRefused() {
        SetPasswordPage page = open(SetPasswordPage.class);
        // The order matters because each call fills all three fields, and each later case only
        // gets past the check that refused the case before it. Here everything is empty.
        reset(page, "", "", "", R.string.please_input_new_password);
        reset(page, "newpass12", "", "", R.string.please_input_new_confirm_password);
        // A code of one space counts as empty.
        reset(page, "newpass12", "newpass12", " ", R.string.please_input_a_sms);
        // "new12" has five characters, one under the minimum.
        reset(page, "new12", "new12", "123456", R.string.Password_length_is_at_least_6_digits);
        reset(page, "newpass12", "newpass13", "123456", R.string.input_the_passwords_differ);
        // All local checks pass, but no code was requested in this test, so the backend refuses
        // "123456".
        reset(page, "newpass12", "newpass12", "123456", R.string.sms_code_error);
        assertFalse(page.isFinishing());
        // Nothing was reset, so the old password still logs in.
        assertEquals("00000000", AppHost.login("33", number, "cherry123", "PHONE"));
    }

    @Test
    public void olderPageResetsThroughTheLegacyCalls() {
        SetPasswordActivity page = open(SetPasswordActivity.class);
        TextView get = page.findViewById(R.id.btn_get_sms);
        get.performClick();
        // The button text ending in the seconds label shows the countdown started, which means the
        // code request was sent.
        assertTrue(AppHost.waitFor(() -> get.getText().toString().endsWith(page.getString(R.string.seconds))));
        String code = backend.smsCode("33" + number);
        // Picks a code that is certain to differ from the issued one: "111111", or "222222" when
        // the issued code is "111111".
        reset(page, "newpass12", "newpass12", code.equals("111111") ? "222222" : "111111", 0);
        // On this page a wrong code comes as an OK dialog, while SetPasswordPage shows it as a
        // tip.
        assertEquals(page.getString(R.string.sms_code_error), okDialogText());
        // The dialog is dismissed before the retry so it does not hide the next result.
        AppHost.clickDialog(R.id.textok_btn);
        // Here success comes as a tip, and the page then finishes.
        reset(page, "newpass12", "newpass12", code, R.string.reset_password_successfully);
        assertTrue(page.isFinishing());
        assertEquals("00000000", AppHost.login("33", number, "newpass12", "PHONE"));
    }
}
