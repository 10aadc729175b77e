/*
 * Checks the launch path of the app. The launcher intent for the package must name SplashActivity.
 * After 20 simulated seconds the splash must have started MainActivity and be finishing. The main
 * screen must then show one tab per entry in mTitles, with each tab's custom tv_title view holding
 * the matching title. A ReplacementServer runs for the test, and its start(0) result is published
 * as the "callshow.server" system property, which is cleared again after the test.
 */
package com.welvelio.callshow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer();
        System.setProperty("callshow.server", server.start(0));
    }

    @After
    public void stopServer() {
        System.clearProperty("callshow.server");
        server.stop();
    }

    @Test
    public void launcherRunsSplashIntoMainWithTabs() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The splash is built from the launcher intent itself, so it starts the way a launcher tap
        // would.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Twenty simulated seconds let the splash's timed or posted work run before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The intent the splash started is used to build MainActivity, so the tab checks run on
        // that exact launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs_main);
        assertTrue(tabs.getTabCount() > 0);
        assertEquals(main.mTitles.size(), tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title);
            assertEquals(main.mTitles.get(i), title.getText().toString());
        }
    }
}
