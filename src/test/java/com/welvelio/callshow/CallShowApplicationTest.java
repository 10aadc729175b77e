/*
 * Checks that the Robolectric application is the app's singleton with a built component. It also
 * checks that a minimal BaseActivity subclass receives an activity component and that the
 * foreground flag follows the activity's start and stop.
 */
package com.welvelio.callshow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.welvelio.callshow.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.ActivityComponent;

@RunWith(RobolectricTestRunner.class)
public class CallShowApplicationTest {

    public static class ScreenActivity extends BaseActivity {
        ActivityComponent component;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Sets the content view with no argument after super.onCreate, so the test's layout is
            // inflated during creation.
            setContentView();
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initializeInjector() {
            // Keeps the component the base class hands out, so the test can confirm it was built
            // during creation.
            component = getActivityComponent();
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void setupView() {
        }
    }

    @Test
    public void startsWithComponentAndTracksForeground() {
        CallShowApplication app = (CallShowApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CallShowApplication.getInstance());
        assertNotNull(CallShowApplication.getApplicationComponent());

        // create and start leave the activity started, and the foreground flag is expected to be
        // true then; stop turns it false.
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).create().start();
        assertNotNull(controller.get().component);
        assertTrue(CallShowApplication.isAppForeground);
        controller.stop();
        assertFalse(CallShowApplication.isAppForeground);
    }
}
