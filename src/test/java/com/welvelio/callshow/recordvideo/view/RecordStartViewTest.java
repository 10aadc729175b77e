/*
 * Drives RecordStartView with raw touch events and counts the start and stop callbacks it reports;
 * pause is not counted.
 */
package com.welvelio.callshow.recordvideo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordStartViewTest {
    /**
     * Created with a null attribute set and never attached or laid out, so touches go straight to
     * onTouchEvent.
     */
    private final RecordStartView button = new RecordStartView(RuntimeEnvironment.getApplication(), null);
    private int starts;
    private int stops;

    @Before
    public void setUp() {
        button.setOnRecordButtonListener(new RecordStartView.OnRecordButtonListener() {
            @Override
            public void onRecordStart() {
                starts++;
            }

            @Override
            public void onRecordStop() {
                stops++;
            }

            @Override
            public void onRecordPause() {
            }
        });
    }

    private void touch(int action) {
        // Each call uses a fresh MotionEvent at (10, 10) with time 0.
        button.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void holdRecordsAndReleaseStopsUntilReset() {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        // A second press after the release does not start again, so starts stays 1 until reset.
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(1, starts);
        assertEquals(1, stops);

        // reset re-arms the button, so the next press gives the second start.
        button.reset();
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(2, starts);
    }

    @Test
    public void maxTimeStopsOnce() {
        button.setMaxTime(1000);
        touch(MotionEvent.ACTION_DOWN);
        // Idles 1200 ms of looper time, past the 1000 set as max time; the release that follows
        // must not report a second stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        touch(MotionEvent.ACTION_UP);
        assertEquals(1, stops);
    }
}
