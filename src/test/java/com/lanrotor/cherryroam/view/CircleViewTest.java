/*
 * Robolectric tests, run with native graphics, for two circle views made in code rather than
 * inflated from a layout. Each test sets a label, a number and a tip longer than the ring, then
 * hands the view to one shared helper. The helper first measures the view with no size limit and
 * expects 200 by 200. It then attaches the view to an activity, draws it, and expects its private
 * tip offset to rise by exactly 1 after 50 ms of main-looper time.
 */
package com.lanrotor.cherryroam.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleViewTest {

    @Test
    public void aHomeCircleBuiltInCodeHasTheDefaultSizeAndItsLongTipScrollsOneStepAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeCircleView circle = new HomeCircleView(activity);
        circle.setData("Left", "12", "a tip far too long to fit inside the ring, so it scrolls");
        assertDefaultSizeAndOneScrollStep(activity, circle);
    }

    @Test
    public void aPackageCircleBuiltInCodeHasTheDefaultSizeAndItsLongTipScrollsOneStepAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageCircleView circle = new PackageCircleView(activity);
        circle.setData("Europe 5 GB", "310", "a tip far too long to fit inside the ring, so it scrolls");
        assertDefaultSizeAndOneScrollStep(activity, circle);
    }

    private static void assertDefaultSizeAndOneScrollStep(Activity activity, View circle) {
        // UNSPECIFIED with size 0 sets no limit, so the 200 seen on both sides must come from the
        // view's own default size.
        circle.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(200, circle.getMeasuredWidth());
        assertEquals(200, circle.getMeasuredHeight());

        activity.setContentView(circle);
        // Idling runs the messages queued by attaching and laying out the view, so they finish
        // before any drawing or reading.
        shadowOf(getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // If each draw queued its own scroll step, several steps would run within the 50 ms and
        // the offset would grow by more than 1.
        for (int i = 0; i < 3; i++) circle.draw(canvas); // other redraws, e.g. the number animation
        float offset = ReflectionHelpers.getField(circle, "tipsLeftOffset");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // The delta is 0, so the match must be exact: an offset of 0 must read 1 after the idle.
        assertEquals(offset + 1, (float) ReflectionHelpers.getField(circle, "tipsLeftOffset"), 0f);
    }
}
