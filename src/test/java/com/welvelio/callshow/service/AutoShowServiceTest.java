/*
 * Fires the alarms that AutoShowService schedules when created and checks what each one starts.
 * setUp puts static app state in a known form and installs a CodeBean parsed from JSON. fire finds
 * scheduled alarms by intent action, sends them, runs the main looper and returns the next started
 * activity. The auto-show popup must open once, stay closed when fired again right away, and open
 * again after the interval has passed.
 */
package com.welvelio.callshow.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.CodeBean;
import com.welvelio.callshow.ui.activity.AutoShowActivity;
import com.welvelio.callshow.ui.receiver.CallShowScreenStateReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import app.callshow.helper.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AutoShowServiceTest {
    private final CallShowApplication app = CallShowApplication.getInstance();

    @Before
    public void setUp() {
        shadowOf(app).clearStartedServices();
        CallShowApplication.isAppForeground = false;
        // Both static flags are set to app in background and screen on before the service is
        // created.
        CallShowScreenStateReceiver.isScreenOff = false;
        // Hours 0 to 23 cover every hour of the day. The 31 minutes used later exceed dialog_time
        // 30, and dialog_need_ad false is expected back as the showAd extra.
        CodeBean bean = new Gson().fromJson("{\"country_code\":\"US\",\"start_time\":0,\"end_time\":23,"
                + "\"ad_count\":[{\"theme\":2,\"dialog_time\":30,\"dialog_need_ad\":false}]}", CodeBean.class);
        app.setCodeBean(bean);
        app.setAdCountList(bean.getAd_count());
        // Creating the service schedules the alarms that fire looks up.
        Robolectric.buildService(AutoShowService.class).create();
    }

    private Intent fire(String action) throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void autoShowAlarmOpensPopupOnlyOncePerInterval() throws Exception {
        Intent popup = fire("android.alarm.autoshow.action");
        assertEquals(AutoShowActivity.class.getName(), popup.getComponent().getClassName());
        assertFalse(popup.getBooleanExtra("showAd", true));
        assertEquals(1, AppPrefs.getAutodialogShowCount());
        // Created and destroyed so the popup activity's lifecycle runs before the second alarm.
        Robolectric.buildActivity(AutoShowActivity.class, popup).create().destroy();

        // A second alarm right away starts nothing.
        assertNull(fire("android.alarm.autoshow.action"));

        // 31 × 60 × 1000 = 1,860,000 ms moves the last popup time back 31 minutes, past
        // dialog_time 30, so the next alarm opens the popup again.
        AppPrefs.setLastAutoshowDialogTime(System.currentTimeMillis() - 31 * 60 * 1000);
        assertEquals(AutoShowActivity.class.getName(), fire("android.alarm.autoshow.action").getComponent().getClassName());
    }

    @Test
    public void getCodeAlarmStartsCodeService() throws Exception {
        fire("android.alarm.getcode.action");
        // The getcode alarm starts CodeService rather than an activity.
        assertEquals(CodeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
