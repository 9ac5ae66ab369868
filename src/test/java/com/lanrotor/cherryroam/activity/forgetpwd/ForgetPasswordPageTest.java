/*
 * Exercises the forgotten-password flow end to end against the stub backend. The login page hands
 * its typed e-mail to the form, and the form's OK closes it and opens the set-password page. That
 * page opens the mailbox in a browser page whose finish reports success. The test plays the user's
 * part by posting the reset link's token straight to the backend with OkHttp, then logs in with
 * the new password. User data is reset before each test and logged out after, because it lives in
 * one shared object.
 */
package com.lanrotor.cherryroam.activity.forgetpwd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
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

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordPageTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = AppHost.useBackend();
        // Clears any login left in the shared user data, so the form starts without a remembered
        // account unless a test logs in first.
        DataTransfer.getTransfer(app).updateUserInfoData(new UserInfoData());
    }

    private static String text(Activity page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    /** Logged out again: the user data is one object for the whole JVM. */
    @After
    public void logOut() {
        DataTransfer.getTransfer(RuntimeEnvironment.getApplication()).getUserInfo().setLoginStatu(false);
    }

    @Test
    public void resetMailLinkChangesThePasswordAndClosesTheForm() throws Exception {
        // A fresh address on each run keeps the users added to the backend from colliding.
        String email = "fp" + System.nanoTime() + "@cherryroam.test";
        backend.addActivatedUser(new JSONObject().fluentPut("userCode", email).fluentPut("email", email)
                .fluentPut("registerType", "EMAIL"), "cherry123");
        Activity login = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity forget = Robolectric.buildActivity(ForgetPasswordPage.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(email, text(forget, R.id.et_email));
        forget.findViewById(R.id.btn_ok).performClick();
        // The form closes asynchronously after OK, so the test polls for it instead of checking at
        // once.
        assertTrue(AppHost.waitFor(forget::isFinishing));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SetPasswordPage.class.getName(), next.getComponent().getClassName());
        assertEquals("EMAIL", next.getStringExtra("from_where"));

        Activity set = Robolectric.buildActivity(SetPasswordPage.class, next).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.layout_content_email).getVisibility());
        View resend = set.findViewById(R.id.btn_resent);
        assertFalse(resend.isEnabled());
        // idleFor moves the main looper's clock on 15 seconds, so any timed work the page queued
        // runs before resend is pressed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        String firstLink = backend.resetLink(email);
        resend.performClick();
        // Pressing resend disables the button again, and the backend now holds a link different
        // from the first.
        assertTrue(AppHost.waitFor(() -> !resend.isEnabled()));
        assertNotEquals(firstLink, backend.resetLink(email));

        set.findViewById(R.id.btn_go_email).performClick();
        Intent mailbox = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(BrowserPage.class.getName(), mailbox.getComponent().getClassName());
        // The token is read from the current link, since the resend replaced the first one.
        String done, token = HttpUrl.get(backend.resetLink(email)).queryParameter("token");
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "/user/resetpwd")
                .post(new FormBody.Builder().add("token", token).add("password", "newpass12").build()).build()).execute()) {
            // OkHttp follows redirects, so this is the URL of the final request, the page the
            // browser would end on after the reset.
            done = r.request().url().toString();
        }
        Activity browser = Robolectric.buildActivity(BrowserPage.class, mailbox).setup().get();
        WebView web = browser.findViewById(R.id.webView_email);
        // Reporting that page as loaded makes the browser page set RESULT_OK.
        shadowOf(web).getWebViewClient().onPageFinished(web, done);
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // The set-password page finishes once the browser's success result is delivered.
        shadowOf(set).receiveResult(mailbox, Activity.RESULT_OK, null);
        assertTrue(set.isFinishing());
        // The login with the new password returns the same code as the successful login in the
        // next test.
        assertEquals("00000000", AppHost.login("", email, "newpass12", "EMAIL"));
    }

    @Test
    public void emptyOrUnknownAccountStaysOnTheForm() {
        // A successful login makes the form prefill that account's e-mail.
        assertEquals("00000000", AppHost.login("", "demo@cherryroam.test", "cherry123", "EMAIL"));
        Activity page = Robolectric.buildActivity(ForgetPasswordPage.class).setup().get();
        assertEquals("demo@cherryroam.test", text(page, R.id.et_email));
        ((EditText) page.findViewById(R.id.et_email)).setText(" ");
        // A blank value is refused with the please-input tip.
        AppHost.expectTip(page, R.id.btn_ok, R.string.please_input_your_email_address);
        ((EditText) page.findViewById(R.id.et_email)).setText("nobody@cherryroam.test");
        // An address the backend does not know is refused with the user-not-exist tip, and nothing
        // is started.
        AppHost.expectTip(page, R.id.btn_ok, R.string.the_user_not_exist);
        assertFalse(page.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
