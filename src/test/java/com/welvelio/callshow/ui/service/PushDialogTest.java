/*
 * Drives the dialog push topic through MyFirebaseMessagingService under Robolectric and checks
 * whether the CallShowService that the push starts then opens CloudDialogActivity. setUp resets
 * the shared static flags and the AdManager singleton, then loads a full-screen ad, so every test
 * starts from the same state. config installs the hour window and the dialog cap. push starts the
 * messaging service, then hands off to runStartedCallShowService, which runs any started service
 * and returns the next started activity, or null when none opened.
 */
package com.welvelio.callshow.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.CodeBean;
import com.welvelio.callshow.ui.activity.CloudDialogActivity;
import com.welvelio.callshow.ui.receiver.CallShowScreenStateReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.callshow.helper.AdController;
import app.callshow.helper.AdCounters;
import app.callshow.helper.AdManager;

@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {
    private final CallShowApplication app = CallShowApplication.getInstance();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
        shadowOf(app).clearStartedServices();
        CallShowApplication.isAppForeground = false;
        CallShowScreenStateReceiver.isScreenOff = false;
        // Clearing the singleton field makes getInstance build a new AdManager, so ad state from
        // an earlier test does not carry over.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        AdController.init(app);
        AdManager.getInstance(app).loadFullScreenAd();
        // Runs the main-looper tasks that the ad load queued before any test body starts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void config(int startHour, int endHour, int cloudCap) {
        // For config(0, 23, 0) this parses
        // {"start_time":0,"end_time":23,"ad_count":[{"cloud":0,"dialog_time":0,"dialog_need_ad":true}]}.
        CodeBean bean = new Gson().fromJson("{\"start_time\":" + startHour + ",\"end_time\":" + endHour
                + ",\"ad_count\":[{\"cloud\":" + cloudCap + ",\"dialog_time\":0,\"dialog_need_ad\":true}]}", CodeBean.class);
        app.setCodeBean(bean);
        app.setAdCountList(bean.getAd_count());
    }

    /** Runs the service that the last step started, if any, and returns the activity it opened. */
    private Intent runStartedCallShowService() {
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(CallShowService.class, service).create().startCommand(0, 1);
            // Lets the work the service posted finish before the started activity is read.
            idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent push() {
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent().putExtra("from", "/topics/call_flash2_dialog")).create().startCommand(0, 1);
        return runStartedCallShowService();
    }

    @Test
    public void dialogTopicInsideWindowOpensCloudDialogUpToItsCap() {
        config(0, 23, 0);
        assertEquals(CloudDialogActivity.class.getName(), push().getComponent().getClassName());
        // With a cloud value of 0, the first push is still expected to open the dialog and the
        // second to open nothing.
        assertNull(push());
    }

    @Test
    public void dialogTopicOutsideWindowOpensNothing() {
        // Picks the hour half a day from now: at hour 9 this gives 21, so the window from 21 to 21
        // leaves the current hour outside it.
        int hour = (AdCounters.getCurrentHour() + 12) % 24;
        config(hour, hour, 5);
        assertNull(push());
    }

    @Test
    public void messageWhileScreenOffIsReplayedOnScreenOn() {
        config(0, 23, 5);
        Robolectric.buildService(CallShowService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // While the screen is off, the push is expected to open nothing. The screen-on broadcast
        // below is expected to start CallShowService again, and running that service opens the
        // dialog.
        assertNull(push());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(CloudDialogActivity.class.getName(), runStartedCallShowService().getComponent().getClassName());
    }
}
