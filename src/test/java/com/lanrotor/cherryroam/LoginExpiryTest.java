/*
 * Robolectric tests of lost logins against the backend replacement AppHost starts. One test logs
 * in, opens a page whose request gets the legacy not-logged-in answer, and expects islogin cleared
 * and LoginPage started in a new task. The other starts logged out and expects a password change
 * to lead to LoginPage and a token-needing query never to call back.
 */
package com.lanrotor.cherryroam;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lanrotor.cherryroam.activity.account.ModPasswordPage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.mydevice.BindDeviceSuccess;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryUserInfo;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Call;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login expiry: the legacy "notlogin" answer, and calls that need a token made without one. */
@RunWith(RobolectricTestRunner.class)
public class LoginExpiryTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.useBackend();
        AppHost.useBackend();
        // Each test starts from blank user data, so no token from an earlier login carries over.
        DataTransfer.getTransfer(app).updateUserInfoData(new UserInfoData());
    }

    /** Logged out again: the user data is one object for the whole JVM. */
    @After
    public void logOut() {
        DataTransfer.getTransfer(RuntimeEnvironment.getApplication()).getUserInfo().setLoginStatu(false);
    }

    @Test
    public void legacyNotloginAnswerClearsTheLoginAndOpensLoginPage() {
        // This login sets the islogin preference, so the later wait can only pass if the expiry
        // handling clears it.
        assertEquals("00000000", AppHost.login("", "demo@cherryroam.test", "cherry123", "EMAIL"));
        assertTrue(SharedPreferencesUtils.getBoolean(app, "islogin"));
        // the legacy server keeps its own session cookie, which this app never got
        Robolectric.buildActivity(BindDeviceSuccess.class).setup();
        // waitFor runs the main looper for up to 5 s, giving the page's asynchronous request time
        // to come back and be handled.
        assertTrue(AppHost.waitFor(() -> !SharedPreferencesUtils.getBoolean(app, "islogin")));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void callsNeedingATokenAreNotSentWithoutOne() {
        // No login in this test: setUp left blank user data, so the page has no token.
        Activity page = Robolectric.buildActivity(ModPasswordPage.class).setup().get();
        ((EditText) page.findViewById(R.id.et_password)).setText("cherry123");
        ((EditText) page.findViewById(R.id.et_new_password)).setText("newpass12");
        ((EditText) page.findViewById(R.id.et_new_repassword)).setText("newpass12");
        page.findViewById(R.id.btn_ok).performClick();
        // Running the looper lets the click's posted work finish, so the start of LoginPage is
        // recorded before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        boolean[] called = new boolean[1];
        new QueryUserInfo() {
            @Override
            public void uOnResponse(OutParameter out) {
                called[0] = true;
            }

            @Override
            public void uOnNetError(Call call, Exception e) {
                called[0] = true;
            }
        }.asynPost();
        // The wait has to time out: neither callback may run within 5 s, so the request was
        // neither answered nor failed.
        assertFalse(AppHost.waitFor(() -> called[0]));
        // No further LoginPage start and still logged out: the query that was never sent set off
        // no expiry handling.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(DataTransfer.getTransfer(app).getUserInfo().getLoginStatu());
    }
}
