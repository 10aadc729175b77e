/*
 * Opening WelcomeActivity must load the bundled index.html page into its WebView. Within 5
 * simulated seconds, ll_welcome must become visible, MainActivity must be started, and the welcome
 * screen must be finishing.
 */
package com.welvelio.callshow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.welvelio.callshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void showsPageThenOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("file:///android_asset/html/index.html", shadowOf((android.webkit.WebView) welcome.findViewById(R.id.webView_welcome)).getLastLoadedUrl());

        // Five seconds of simulated time on the main looper let the screen's timed switch to the
        // main screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_welcome).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
