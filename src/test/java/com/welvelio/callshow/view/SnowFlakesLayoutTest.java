/*
 * Runs SnowFlakesLayout through one whole snowfall and checks that its end listener fires once. A
 * hierarchy listener counts each flake view added, so the test can see the flakes come and go.
 * After the looper drains, at least the full 500 ms must have passed and no child views may be
 * left.
 */
package com.welvelio.callshow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnowFlakesLayoutTest {
    private int ends;
    private int flakes;

    @Test
    public void dropsFlakesForTheWholeTimingThenEndsOnce() {
        SnowFlakesLayout layout = new SnowFlakesLayout(RuntimeEnvironment.getApplication(), null);
        layout.init();
        layout.setWholeAnimateTiming(500);
        layout.setAnimateDuration(300);
        // Over a 500 ms snowfall, with a new flake every 100 ms and each falling for 300 ms, the
        // test asks for at least four flakes.
        layout.setGenerateSnowTiming(100);
        layout.setImageResourceID(android.R.drawable.star_on);
        layout.setEnableRandomCurving(true);
        layout.setEnableAlphaFade(true);
        layout.setFlakesEndListener(() -> ends++);
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flakes++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        long start = SystemClock.uptimeMillis();
        layout.startSnowing(0);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ends);
        assertTrue(SystemClock.uptimeMillis() - start >= 500);
        assertTrue(flakes >= 4);
        // Every flake view is expected to be removed again once the snowfall ends.
        assertEquals(0, layout.getChildCount());
    }
}
