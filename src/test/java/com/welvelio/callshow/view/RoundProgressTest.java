/*
 * Checks that RoundProgress calls its end listener exactly once after the given duration. Nothing
 * fires during startAnim itself. Draining the main looper runs the delayed work, and the looper's
 * clock is expected to have advanced by at least the full 5000 ms.
 */
package com.welvelio.callshow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundProgressTest {
    private int ends;

    @Test
    public void tellsListenerOnceWhenTimeIsUp() {
        RoundProgress ring = new RoundProgress(RuntimeEnvironment.getApplication(), null);
        ring.setEndAnimListener(() -> ends++);
        long start = SystemClock.uptimeMillis();
        ring.startAnim(5000);
        assertEquals(0, ends);

        // idle runs queued and delayed main-looper tasks, moving the clock forward to each one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ends);
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);
    }
}
