/*
 * Robolectric tests for the page shown after a bind, which reads balance and data volume through
 * the legacy log-in session. legacyLogin performs that log-in directly through RequestHelper,
 * before the page is built, and returns the server's raw answer. With a good session the page
 * shows the figures and routes its two buttons. Without one, it sends the user to LoginPage.
 */
package com.lanrotor.cherryroam.activity.mydevice;

import android.app.Application;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.pay.RechargePage;
import com.lanrotor.cherryroam.http.HttpClientUtil;
import com.lanrotor.cherryroam.http.RequestHelper;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanrotor.cherryroam.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindDeviceSuccessTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.useBackend();
    }

    /** The legacy log-in (its session cookie kept in the app's store); returns the server's answer. */
    private static String legacyLogin(String email, String password) {
        // A one-element array lets the anonymous callback hand its result back to this method.
        String[] answer = new String[1];
        RequestHelper.login(email, password, "EMAIL", "", new HttpClientUtil.BaseTextHttpResponseHandler() {
            @Override
            public void doSuccessCallback(Header[] headers, String responseBody) {
                answer[0] = responseBody;
            }
        });
        // The answer arrives asynchronously; waitFor blocks until the callback has stored it.
        assertTrue(waitFor(() -> answer[0] != null));
        return answer[0];
    }

    @Test
    public void balanceAndVolumeFromTheLegacyServer() throws Exception {
        // A balance of 2000 is shown as 20.00 euros below, so the balance is counted in cents.
        String email = AppHost.newUser(2000);
        AppHost.backend.addPackage(email, "2001", "IN_USING"); // 1024 MB
        // "cherry123" is the password the test accounts accept, so this log-in succeeds with
        // "h_successful".
        assertEquals("h_successful", legacyLogin(email, "cherry123"));

        BindDeviceSuccess page = Robolectric.buildActivity(BindDeviceSuccess.class).setup().get();
        TextView volume = page.findViewById(R.id.tv_available_volume), balance = page.findViewById(R.id.tv_current_balance);
        // Both figures load asynchronously after setup, so each is polled until it matches.
        assertTrue(waitFor(() -> app.getString(R.string.eur_symbol, "20.00").equals(balance.getText().toString())));
        assertTrue(waitFor(() -> "1024.00MB".equals(volume.getText().toString())));
        page.findViewById(R.id.btn_top_up).performClick();
        assertEquals(RechargePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.btn_back_home).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notLoggedInGoesToLogin() throws Exception {
        // A wrong password gives "CA0002" and leaves no usable session, so the page built next
        // must open LoginPage.
        assertEquals("CA0002", legacyLogin(AppHost.newUser(2000), "wrong123"));
        Robolectric.buildActivity(BindDeviceSuccess.class).setup();
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(LoginPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
