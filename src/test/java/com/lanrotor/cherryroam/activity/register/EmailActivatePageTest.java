/*
 * Walks EmailActivatePage from a freshly registered address to BindDevicePage2: resending the
 * mail, opening the mailbox in BrowserPage, and following the activation link. The test reads
 * activation links from the backend and fetches one with OkHttp, so the link is followed before
 * the browser reports its finished page. Results pass back by hand, with the browser's result
 * delivered to the activation page through receiveResult.
 */
package com.lanrotor.cherryroam.activity.register;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2;
import com.lanrotor.cherryroam.stubserver.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailActivatePageTest {

    /** Logged out again: the user data is one object for the whole JVM. */
    @After
    public void logOut() {
        DataTransfer.getTransfer(RuntimeEnvironment.getApplication()).getUserInfo().setLoginStatu(false);
    }

    @Test
    public void nextWaitsForTheMailLinkThenOpensBinding() throws Exception {
        BackendServer backend = AppHost.useBackend();
        Application app = RuntimeEnvironment.getApplication();
        // notYet is passed in as the page's tip extra and is also expected back when the user
        // presses next too early.
        String email = AppHost.registerEmail("cherry123"), notYet = app.getString(R.string.email_activate_activity_line_1_2);
        Intent intent = new Intent(app, EmailActivatePage.class).putExtra("send_email", email)
                .putExtra("send_email_pwd", "cherry123").putExtra("gotoemail_tip", notYet);
        Activity page = Robolectric.buildActivity(EmailActivatePage.class, intent).setup().get();
        // Before the link is followed, the next button must only show the not-yet tip and leave
        // the page open.
        AppHost.expectTip(page, R.id.btn_line_13_email_activate, R.string.email_activate_activity_line_1_2);
        assertFalse(page.isFinishing());

        String firstLink = backend.activationLink(email);
        AppHost.expectTip(page, R.id.btn_line_11_email_activate, R.string.resent_email_tip);
        // Resending must issue a different link from the one already mailed.
        assertNotEquals(firstLink, backend.activationLink(email));
        assertFalse(page.findViewById(R.id.btn_line_11_email_activate).isEnabled());
        // The resend button stays disabled for a cooldown, and advancing the main looper 15
        // seconds must enable it again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(page.findViewById(R.id.btn_line_11_email_activate).isEnabled());

        page.findViewById(R.id.btn_line_7_email_activate).performClick();
        shadowOf(getMainLooper()).idle();
        Intent mailbox = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(BrowserPage.class.getName(), mailbox.getComponent().getClassName());
        assertEquals(email, mailbox.getStringExtra("send_email"));
        // the user follows the mail's link; the mailbox page ends on the server's success page
        String done;
        // OkHttp follows redirects by default, so the final request's URL is the page the link
        // lands on.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.activationLink(email)).build()).execute()) {
            done = r.request().url().toString();
        }
        Activity browser = Robolectric.buildActivity(BrowserPage.class, mailbox).setup().get();
        WebView web = browser.findViewById(R.id.webView_email);
        // Reporting that landing page as finished must set the browser's result to RESULT_OK and
        // show a dialog whose ok button closes the browser.
        shadowOf(web).getWebViewClient().onPageFinished(web, done);
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        AppHost.clickDialog(R.id.textok_btn);
        assertTrue(browser.isFinishing());

        shadowOf(page).receiveResult(mailbox, Activity.RESULT_OK, null);
        // Receiving RESULT_OK makes the page finish, after which it must have started binding with
        // needSkip set.
        assertTrue(AppHost.waitFor(page::isFinishing));
        Intent bind = shadowOf(page).getNextStartedActivity();
        assertEquals(BindDevicePage2.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("needSkip", false));
    }
}
