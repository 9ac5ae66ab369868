/*
 * Checks that BuyMethodPage remembers a "don't prompt again" choice. With the box ticked, tapping
 * go-buy opens ShopChooseDestPage, and a BuyMethodPage built afterwards finishes at once and opens
 * that page itself. The second half depends on what the first tap stored, so the two parts can't
 * be split into separate tests or reordered.
 */
package com.lanrotor.cherryroam.activity.rate;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.packages.ShopChooseDestPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyMethodPageTest {

    @Test
    public void dontAskAgainGoesStraightToTheStoreNextTime() {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(BuyMethodPage.class).setup().get();
        // A first visit with no stored choice must stay open to show the prompt.
        assertFalse(page.isFinishing());
        ((CheckBox) page.findViewById(R.id.cbox_not_prompt)).setChecked(true);
        page.findViewById(R.id.btn_go_buy).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(ShopChooseDestPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        page = Robolectric.buildActivity(BuyMethodPage.class).setup().get();
        // The second instance finishes during setup, without any click.
        assertTrue(page.isFinishing());
        assertEquals(ShopChooseDestPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
