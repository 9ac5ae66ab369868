/*
 * Tests SMSValidatePage, the code step of phone sign-up. The page opens with its get-code button
 * cooling down, sends a code on request, and takes the code typed or from a broadcast; on success
 * it logs the user in and opens BindDevicePage2. The backend keys codes by country code plus
 * number, "33" + number, and lets tests read or expire the code it sent. User info is reset before
 * each test and logged out after it, since it outlives a single test.
 */
package com.lanrotor.cherryroam.activity.register;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2;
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

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SMSValidatePageTest {
    private Application app;
    private BackendServer backend;
    /**
     * A fresh number for each test instance: "6" followed by nanoTime modulo 100000000. For
     * example, 123456789 % 100000000 = 23456789 gives "623456789", and leading zeros of the
     * remainder are dropped, so the number can be shorter.
     */
    private final String number = "6" + System.nanoTime() % 100000000L;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = AppHost.useBackend();
        // Each test starts from empty user info rather than a login left by another test.
        DataTransfer.getTransfer(app).updateUserInfoData(new UserInfoData());
    }

    /** The page as the phone form would start it; waits out the first cooldown and asks for a code. */
    private Activity openAndGetCode() {
        Intent intent = new Intent(app, SMSValidatePage.class).putExtra("mobile", number).putExtra("countryCode", "33")
                .putExtra("password", "cherry123").putExtra("registerCountry", "FR");
        Activity page = Robolectric.buildActivity(SMSValidatePage.class, intent).setup().get();
        View get = page.findViewById(R.id.btn_get_sms);
        // The button is disabled as the page opens, and 60 seconds of looper time must be enough
        // to enable it.
        assertFalse(get.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppHost.expectTip(page, R.id.btn_get_sms, R.string.register_get_sms_success);
        // Requesting a code starts the cooldown again.
        assertFalse(get.isEnabled());
        return page;
    }

    private static void confirm(Activity page, String code, int tip) {
        ((EditText) page.findViewById(R.id.et_sms_code)).setText(code);
        AppHost.expectTip(page, R.id.btn_confirm, tip);
    }

    /** Logged out again: the user data is one object for the whole JVM. */
    @After
    public void logOut() {
        DataTransfer.getTransfer(RuntimeEnvironment.getApplication()).getUserInfo().setLoginStatu(false);
    }

    @Test
    public void textedCodeFillsTheFieldRegistersAndOpensBinding() {
        Activity page = openAndGetCode();
        String code = backend.smsCode("33" + number);
        // The page must take the code out of this message text and fill the field with it.
        app.sendBroadcast(new Intent("com.lanrotor.cherryroam.sms_reciver").putExtra("SMS_CONTEXT",
                "Your CherryRoam verification code is " + code + "."));
        shadowOf(getMainLooper()).idle();
        assertEquals(code, ((EditText) page.findViewById(R.id.et_sms_code)).getText().toString());
        page.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppHost.waitFor(page::isFinishing));
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(BindDevicePage2.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("needSkip", false));
        UserInfoData user = DataTransfer.getTransfer(app).getUserInfo();
        assertTrue(user.getLoginStatu());
        // The stored user code is the country code joined to the number.
        assertEquals("33" + number, user.getUser_code());
    }

    @Test
    public void emptyWrongAndExpiredCodesAreRefused() {
        Activity page = openAndGetCode();
        String code = backend.smsCode("33" + number);
        confirm(page, "", R.string.please_input_a_sms);
        // This picks a six-digit code that differs from the one sent, whatever that was.
        confirm(page, code.equals("111111") ? "222222" : "111111", R.string.sms_code_error);
        backend.expireSms("33" + number);
        // After expiry the right code must be refused as expired, not as wrong.
        confirm(page, code, R.string.verification_code_is_expired);
        assertFalse(page.isFinishing());
        // After only refused confirmations, logging in with this number must return this exact
        // code.
        assertEquals("01020204", AppHost.login("33", number, "cherry123", "PHONE"));
    }
}
