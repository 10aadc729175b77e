/*
 * Runs CodeService's work directly on the test thread against a replacement server and checks what
 * it applies: enabled alarms re-armed, the country code and the config entry for it, the ad count
 * list, and a cached copy in code_ad.txt. The failure tests make single server paths fail and show
 * which source wins: the server's default entry when the country lookup fails, the cached file
 * when the config fetch fails, and the asset when there is no cache either. The io scheduler runs
 * inline, so database saves and reads finish before each assertion.
 */
package com.welvelio.callshow.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

import app.callshow.helper.AppPrefs;
import app.callshow.helper.FileUtils;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CodeServiceTest {
    private final CallShowApplication app = CallShowApplication.getInstance();
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        server = new ReplacementServer();
        // Each test gets its own server, published as callshow.server before the service runs.
        System.setProperty("callshow.server", server.start(0));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        System.clearProperty("callshow.server");
        server.stop();
    }

    private void runCodeService() {
        // Calls onHandleIntent with a null intent on the test thread after onCreate, so the work
        // is finished before the assertions.
        Robolectric.buildService(CodeService.class).create().get().onHandleIntent(null);
    }

    /**
     * Sets the alarm two minutes ahead, on every day 0 to 6, with snooze 5; only the switch
     * differs between calls.
     */
    private AlarmRingItem saveAlarm(GreenDaoHelper db, boolean on) {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        AlarmRingItem item = new AlarmRingItem();
        item.setHour(soon.get(Calendar.HOUR_OF_DAY));
        item.setMin(soon.get(Calendar.MINUTE));
        item.setRepeat("0,1,2,3,4,5,6");
        item.setRepeatSelect(true);
        item.setSnooze(5);
        item.setClockSwitch(on);
        // With the io hook from setUp, the save is done when subscribe returns.
        db.saveAlarmRing(item).subscribe();
        return item;
    }

    @Test
    public void reArmsOnlyEnabledAlarms() {
        GreenDaoHelper db = CallShowApplication.getApplicationComponent().getGreenDaoHelper();
        saveAlarm(db, true);
        saveAlarm(db, false);

        runCodeService();

        // Exactly one alarm is scheduled in all: the enabled one, and nothing else from this run.
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void appliesServerConfigForCountryAndCachesIt() {
        runCodeService();

        assertEquals("US", AppPrefs.getCountryCode());
        assertEquals("US", app.getCodeBean().getCountry_code());
        // The server's US entry carries two ad count items.
        assertEquals(2, app.getAdCountList().size());
        // The fetched config is also written to the app's files directory.
        assertTrue(new File(app.getFilesDir(), "code_ad.txt").isFile());
    }

    @Test
    public void failedCountryLookupStillAppliesServerDefault() {
        server.failPath("/json/");
        runCodeService();

        // With "/json/" failing, the country cannot be resolved, so the server's DEFAULT entry
        // applies with start time 10.
        assertEquals("DEFAULT", app.getCodeBean().getCountry_code());
        assertEquals(10, app.getCodeBean().getStart_time());
    }

    @Test
    public void failedConfigFetchFallsBackToCacheThenAsset() {
        server.failPath("/call2_ad.json");
        // A cached US entry with start time 7 is written before the run while "/call2_ad.json"
        // fails.
        FileUtils.writeInternalFile(app, "code_ad.txt",
                "[{\"country_code\":\"US\",\"start_time\":7,\"end_time\":23,\"ad_count\":[{\"cloud\":5}]}]");
        runCodeService();
        assertEquals(7, app.getCodeBean().getStart_time());

        // Clearing the ad count list and deleting the cache leaves the second run only the asset,
        // whose DEFAULT entry has start time 9.
        app.setAdCountList(null);
        new File(app.getFilesDir(), "code_ad.txt").delete();
        runCodeService();
        assertEquals("DEFAULT", app.getCodeBean().getCountry_code());
        assertEquals(9, app.getCodeBean().getStart_time());
    }
}
