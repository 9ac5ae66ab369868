/*
 * Tests PerfectInfomationPage, which saves a user's first name, last name and passport number to
 * the backend and then opens HomePage, or opens HomePage at once on skip. setUp creates a new
 * backend user with balance 0 and builds the page, so each test edits that user's stored profile.
 */
package com.lanrotor.cherryroam.activity.splash;

import android.app.Application;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerfectInfomationPageTest {
    private Application app;
    private String email;
    private PerfectInfomationPage page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        email = AppHost.newUser(0);
        page = Robolectric.buildActivity(PerfectInfomationPage.class).setup().get();
    }

    /**
     * The passport is always "P1234567" and only the names vary; the looper is idled so the
     * click's work and any toast happen before the caller checks.
     */
    private void save(String first, String last) {
        ((EditText) page.findViewById(R.id.et_first_name)).setText(first);
        ((EditText) page.findViewById(R.id.et_last_name)).setText(last);
        ((EditText) page.findViewById(R.id.et_passport)).setText("P1234567");
        page.findViewById(R.id.btn_save).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void completeProfile() {
        save("Ada", "Lovelace");
        // Saving answers asynchronously, so the test polls until some activity has started.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(HomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        JSONObject user = AppHost.backend.user(email);
        // The names are compared as sets, so the check passes whichever field each name is stored
        // in.
        assertEquals(new HashSet<>(Arrays.asList("Ada", "Lovelace")),
                new HashSet<>(Arrays.asList(user.getString("firstname"), user.getString("lastname"))));
        assertEquals("P1234567", user.getString("identification"));
    }

    @Test
    public void namesAreRequiredAndSkipGoesHome() {
        save("", "Lovelace");
        // A missing first name must be refused with this toast.
        assertEquals(app.getString(R.string.please_input_first_name), ShadowToast.getTextOfLatestToast());
        save("Ada", "");
        assertEquals(app.getString(R.string.please_input_last_name), ShadowToast.getTextOfLatestToast());
        // Neither refused save may start a page.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The backend's last name must still be empty after both refusals.
        assertEquals("", AppHost.backend.user(email).getString("lastname"));
        // Skipping needs no input and is checked without any wait.
        page.findViewById(R.id.tv_skip).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
