/*
 * Checks that ExpandLayout opens to the height of its content and closes to zero. The panel holds
 * a single 120-pixel child inside a wrap-content frame. initExpand fixes the starting state, and
 * expand or collapse only reach their end height once the main looper's clock has moved past the
 * animation.
 */
package com.welvelio.callshow.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExpandLayoutTest {

    @Test
    public void expandsToContentHeightAndCollapsesToZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandLayout panel = new ExpandLayout(activity, null);
        panel.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        FrameLayout root = new FrameLayout(activity);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);

        panel.initExpand(false, activity);
        assertEquals(0, panel.getLayoutParams().height);

        panel.expand();
        // Advancing the main looper by 500 ms lets the animation run to its end before the height
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(120, panel.getLayoutParams().height);

        panel.collapse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, panel.getLayoutParams().height);

        // Here the height is asserted without idling, so initExpand(true) must set the full 120
        // pixels at once.
        panel.initExpand(true, activity);
        assertEquals(120, panel.getLayoutParams().height);
    }
}
