/*
 * Tests how GuidePage leaves its last page. A click or a leftward drag there finishes the guide
 * and clears the ISFIRSTGUID preference, while a click on an earlier page does nothing. Where a
 * drag leads depends on IS_GUIDE_PROCESSED: GuideUserSelectPage while it is unset, HomePage once
 * it is true.
 */
package com.lanrotor.cherryroam.activity.splash;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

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

/** GuidePage started by intent, as an outside caller would: three pages, dragging past the last one leaves. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

    /** Drags the pager from right to left on its last page; returns the page the guide went to. */
    private String dragPastTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        GuidePage guide = Robolectric.buildActivity(GuidePage.class, new Intent(app, GuidePage.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last of the three pages without animation, and idling lets the
        // pager settle before touches arrive.
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        // Event times are measured from now, so the pager sees a fresh gesture.
        long t = SystemClock.uptimeMillis();
        // The touch runs across the vertical middle of the pager.
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        // Ten moves go from x 280 down to 100 in 20-pixel steps, at 20, 40, … 200 ms after the
        // down at x 300, making a 200-pixel leftward drag past the last page.
        for (int x = 280; x >= 100; x -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        // Leaving must clear the first-guide flag, which is read with true as the default so an
        // unset flag fails the check.
        assertFalse(SharedPreferencesUtils.getBoolean(app, "ISFIRSTGUID", true));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks the pager (as a key or accessibility click does) on this page; true if the guide then left. */
    private boolean clickOnPage(int page) {
        Application app = RuntimeEnvironment.getApplication();
        GuidePage guide = Robolectric.buildActivity(GuidePage.class, new Intent(app, GuidePage.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(page, false);
        shadowOf(getMainLooper()).idle();
        // performClick runs the pager's click handling without any touch.
        pager.performClick();
        shadowOf(getMainLooper()).idle();
        return guide.isFinishing();
    }

    @Test
    public void aClickGoesHomeFromTheLastPageOnly() {
        assertFalse(clickOnPage(1));
        // A click that didn't leave must not clear the first-guide flag.
        assertTrue(SharedPreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "ISFIRSTGUID", true));
        assertTrue(clickOnPage(2));
        assertEquals(HomePage.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastTheLastPageToUserSelectThenHomeOnceTheGuideIsDone() {
        assertEquals(GuideUserSelectPage.class.getName(), dragPastTheEnd());
        // Marking the guide processed changes where the same drag leads.
        SharedPreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_GUIDE_PROCESSED", true);
        assertEquals(HomePage.class.getName(), dragPastTheEnd());
    }
}
