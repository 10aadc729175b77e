/*
 * Checks that dragging TapeView changes the picked minute value one step per 12 dp of travel and
 * keeps it between 1 and 30. Each drag is a down, a move and an up at a fixed y. The listener
 * records the last value reported.
 */
package com.welvelio.callshow.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapeViewTest {
    private final TapeView tape = new TapeView(RuntimeEnvironment.getApplication(), null);
    /**
     * Converts 12 dp to pixels with the screen density, the width of one step on the tape.
     */
    private final float spacing = 12 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
    private int picked;

    private void drag(float dx) {
        tape.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        tape.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500 + dx, 10, 0));
        tape.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500 + dx, 10, 0));
    }

    @Test
    public void draggingPicksMinutesWithinOneToThirty() {
        tape.setOnValueChangeListener(value -> picked = value);
        tape.setValue(10);

        // Dragging left three steps raises 10 to 13. Dragging right 2.4 steps brings 13 to 11, so
        // 10.6 rounds to the nearest step. The two 100-step drags stop at 30 and at 1.
        drag(-3 * spacing);
        assertEquals(13, picked);
        drag(2.4f * spacing);
        assertEquals(11, picked);
        drag(-100 * spacing);
        assertEquals(30, picked);
        drag(100 * spacing);
        assertEquals(1, picked);
    }
}
