/*
 * Starts two pages directly by intent and checks what they do. On the login/register chooser, each
 * button starts one page and the back image finishes it. The push alert page shows the title and
 * content extras it is given. The stub backend is set up first, as in the other page tests.
 */
package com.lanrotor.cherryroam.activity.common;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.register.RegisterPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pages nothing in the app opens, started by intent as an outside caller would. */
@RunWith(RobolectricTestRunner.class)
public class OutsideCallerPagesTest {
    /**
     * Initialised along with the test instance, which the Robolectric runner creates after its
     * environment is set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.useBackend();
    }

    private String click(LoginRegisterPage page, int id) {
        page.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns the class name of the activity the click started, and throws if it started
        // nothing.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginRegisterPageButtons() {
        LoginRegisterPage page = Robolectric.buildActivity(LoginRegisterPage.class, new Intent(app, LoginRegisterPage.class)).setup().get();
        assertEquals(LoginPage.class.getName(), click(page, R.id.btn_login));
        assertEquals(RegisterPage.class.getName(), click(page, R.id.btn_register));
        page.findViewById(R.id.iv_back_login_register).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void jpushAlertShowsTitleAndContent() {
        // The alert page reads its text from the plain "title" and "content" extras.
        Intent intent = new Intent(app, JPushAlertPage.class).putExtra("title", "Offer").putExtra("content", "Europe 5 GB");
        JPushAlertPage page = Robolectric.buildActivity(JPushAlertPage.class, intent).setup().get();
        assertEquals("Offer", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Europe 5 GB", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
    }
}
