/*
 * Checks that the name edit page rejects empty names in a fixed order and returns the typed names
 * as its result. The page starts with a name already in its extras. Each submission fills both
 * fields, clicks OK, runs the main looper and reads the tip that AppHost last caught. A page that
 * shows a tip stays open. A full pair is returned with RESULT_OK.
 */
package com.lanrotor.cherryroam.activity.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModNamePageTest {

    /**
     * The two fields are filled before the click, and the looper is run after it, so that the
     * returned tip belongs to this submission and not to the one before.
     */
    private static String submit(Activity page, String first, String last) {
        ((EditText) page.findViewById(R.id.et_first_name)).setText(first);
        ((EditText) page.findViewById(R.id.et_last_name)).setText(last);
        page.findViewById(R.id.btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        return AppHost.tip();
    }

    /**
     * Runs before each test, so every test starts against a fresh backend.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.useBackend(); // also reopens ButterKnife's click gate
    }

    @Test
    public void emptyFirstThenEmptyLastNameGiveTheirTips() {
        Application app = RuntimeEnvironment.getApplication();
        // The starting extras ("Berg", "Anna") differ from every value typed below, so the result
        // check can't pass just by echoing them.
        Activity page = Robolectric.buildActivity(ModNamePage.class, new Intent(app, ModNamePage.class)
                .putExtra(ModNamePage.EXTRA_FIRST_NAME, "Berg").putExtra(ModNamePage.EXTRA_LAST_NAME, "Anna")).setup().get();
        // The first name is checked first: with both fields empty, only the first-name tip
        // appears, and the last-name tip needs a first name to be present.
        assertEquals(app.getString(R.string.please_input_first_name), submit(page, "", ""));
        assertEquals(app.getString(R.string.please_input_last_name), submit(page, "Clara", ""));
        assertFalse(page.isFinishing());
        // A complete pair raises no tip and sets the result.
        submit(page, "Clara", "Dahl");
        assertEquals(RESULT_OK, shadowOf(page).getResultCode());
        // The value typed into et_last_name comes back under EXTRA_FIRST_NAME, and the value typed
        // into et_first_name comes back under EXTRA_LAST_NAME.
        assertEquals("Dahl", shadowOf(page).getResultIntent().getStringExtra(ModNamePage.EXTRA_FIRST_NAME));
        assertEquals("Clara", shadowOf(page).getResultIntent().getStringExtra(ModNamePage.EXTRA_LAST_NAME));
    }
}
