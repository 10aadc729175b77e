/*
 * Robolectric tests for CallShowService that change the TelephonyManager call state and check how
 * the service reacts. They run with fake contacts and call-log providers, a fake camera with a
 * flash, and a TelecomManager shadow that counts answer and end calls. A ringing number gets a
 * CallShowView overlay through the window manager, showing the contact's name and either the
 * default theme or one bound to that contact in the database; answering, rejecting or going
 * off-hook removes it. After a call, the service opens the after-call or missed-call screen, and
 * with the flash switch on the torch flashes while ringing and stops when idle. waitFor() polls
 * while draining the main looper, and await() takes the first value an Rx Observable emits.
 */
package com.welvelio.callshow.ui.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ApplyThemeByPerson;
import com.welvelio.callshow.bean.BlackInfoBean;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.MissCallActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.ui.view.MyVideoView;
import com.welvelio.callshow.ui.view.callshow.CallShowView;
import com.welvelio.callshow.ui.view.callshow.theme.ApplyThemeByPersonTheme;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.callshow.helper.AppPrefs;
import app.callshow.helper.EventMessage;
import app.callshow.helper.FlashScheduler;
import app.callshow.helper.RemoteConfigManager;
import app.callshow.helper.RxBus;
import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallShowServiceTest.RecordingTelecom.class)
public class CallShowServiceTest {
    /**
     * FakeContacts resolves only this number in a phone lookup; any other number finds no contact.
     */
    private static final String NUMBER = "5551234";
    /**
     * Static so the FakeCallLog provider, which Robolectric creates from its class, can read rows
     * that tests add. setUp clears it. Each row follows FakeCallLog's columns: number, type, new
     * flag, date.
     */
    private static final List<Object[]> callLog = new ArrayList<>();

    /** Counts the calls CallHelper makes on TelecomManager. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecom extends ShadowTelecomManager {
        /**
         * Static counters, reset in setUp, since Robolectric creates the shadow instances itself.
         */
        static int accepted;
        static int ended;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            // super is not called, so besides the count nothing happens.
            accepted++;
        }

        @Implementation
        @Override
        public boolean endCall() {
            // Counts the call and always reports success.
            ended++;
            return true;
        }
    }

    /** One contact, Ann (_ID 7) with NUMBER, for every contacts query; no photo. */
    public static class FakeContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // && binds tighter than ||, so null comes back for a phone lookup of any other number,
            // for a null projection, or for any URI whose path contains "photo". Example:
            // /phone_lookup/5550000 gives null; /phone_lookup/5551234 gives a row.
            if (uri.getPath().startsWith("/phone_lookup/") && !uri.getLastPathSegment().equals(NUMBER)
                    || projection == null || uri.getPath().contains("photo")) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // Each requested column is filled by name: "_id" and "contact_id" get 7L,
                // "display_name" gets "Ann", "data1" gets NUMBER, and any other column gets null.
                row[i] = column.equals("_id") || column.equals("contact_id") ? (Object) 7L
                        : column.equals("display_name") ? "Ann" : column.equals("data1") ? NUMBER : null;
            }
            cursor.addRow(row);
            // Selection, arguments and sort order are ignored, so every answered query has exactly
            // this one row.
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The call log rows in callLog, newest first. */
    public static class FakeCallLog extends FakeContacts {
        /**
         * The no-op write methods are inherited. The uri, projection, selection and sort are
         * ignored; the same four columns always come back, with rows in the order tests added
         * them.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                    CallLog.Calls.NEW, CallLog.Calls.DATE});
            for (Object[] row : callLog) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application component, the same GreenDaoHelper the app gets there.
     */
    private final GreenDaoHelper dao = CallShowApplication.getApplicationComponent().getGreenDaoHelper();
    private TelephonyManager telephony;
    private CameraManager cameras;
    private ServiceController<CallShowService> service;

    @Before
    public void setUp() {
        // ANSWER_PHONE_CALLS is not granted here; answerPostsTheAnswerEventAndRejectEndsTheCall
        // grants it only before its reject step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        // The fakes are registered under the real authorities, so the app's queries on
        // ContactsContract and CallLog URIs reach them.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(FakeCallLog.class, CallLog.AUTHORITY);
        callLog.clear();
        RecordingTelecom.accepted = RecordingTelecom.ended = 0;
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" reports a flash as available, so flash code can find a torch and the shadow
        // tracks its torch mode.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(flash)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        // The call-show switch is turned on before the service starts.
        AppPrefs.setSwitchCallShow(true);
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1.
        service = Robolectric.buildService(CallShowService.class).create().startCommand(0, 1);
        // Setup waits until the contact manager has found Ann for NUMBER, so later rings do not
        // race the contact load.
        waitFor(() -> CallShowApplication.getContactManager().findContact(NUMBER) != null);
    }

    @After
    public void tearDown() {
        // FlashScheduler is a static singleton that outlives the test, so flashing is stopped and
        // its flash state set back to 2.
        FlashScheduler.getInstance().stopFlashing();
        FlashScheduler.getInstance().setFlashState(2);
    }

    private static void waitFor(Callable<Boolean> condition) {
        try {
            // Up to 300 rounds of 10 ms, about 3 seconds. An exception thrown by the condition or
            // by sleep becomes an AssertionError, so callers need no throws clause; a failed
            // assertTrue is an Error and passes through as is.
            for (int i = 0; i < 300 && !condition.call(); i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            assertTrue(condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<View> overlays() {
        // The window manager shadow tracks every view added through it, which is how the call
        // overlay is seen.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    /** Rings NUMBER and returns the call screen's top theme once the overlay shows. */
    private View ring() {
        // The TelephonyManager shadow passes the new state and number to registered listeners.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        waitFor(() -> !overlays().isEmpty());
        ViewGroup callShow = (ViewGroup) overlays().get(0);
        assertTrue(callShow instanceof CallShowView);
        // The last child is drawn on top, so it is the theme actually shown.
        return callShow.getChildAt(callShow.getChildCount() - 1);
    }

    private static <T> T await(Observable<T> work) {
        List<T> result = new ArrayList<>();
        // Every emitted value is collected; once the first arrives, the subscription ends and that
        // value is returned. If none arrives in time, waitFor fails the test.
        Subscription subscription = work.subscribe(result::add);
        waitFor(() -> !result.isEmpty());
        subscription.unsubscribe();
        return result.get(0);
    }

    @Test
    public void ringingContactShowsNameAndOwnTheme() throws Exception {
        View theme = ring();
        // Before any binding the contact gets the default theme, not a per-contact one.
        assertFalse(theme instanceof ApplyThemeByPersonTheme);
        assertEquals("Ann", ((TextView) theme.findViewById(R.id.number)).getText().toString());
        // Going off-hook must remove the overlay.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        shadowOf(getMainLooper()).idle();
        assertTrue(overlays().isEmpty());

        File video = new File(app.getFilesDir(), "own.mp4");
        // An empty file is enough, since only its path is compared later.
        new FileOutputStream(video).close();
        ThemeBean own = new ThemeBean();
        own.setThemeId(42);
        own.setItemType(2);
        own.setVideoUrl(video.getPath());
        await(dao.saveThemes(Arrays.asList(own)));
        // Binds contact _ID 7, the one FakeContacts returns for NUMBER, to theme 42 saved above.
        await(dao.saveApplyThemeByPersons(Arrays.asList(new ApplyThemeByPerson(7L, 42))));
        // Going back to idle first makes the next RINGING a new state change.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        theme = ring();
        assertTrue(theme instanceof ApplyThemeByPersonTheme);
        MyVideoView videoView = theme.findViewById(R.id.mvv_call_show);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
    }

    @Test
    public void answerPostsTheAnswerEventAndRejectEndsTheCall() {
        List<Integer> events = new ArrayList<>();
        // Every EventMessage.what posted on RxBus is collected while the accept icon is clicked;
        // 16 is the value expected.
        Subscription subscription = RxBus.getInstance().toObservable(EventMessage.class).subscribe(e -> events.add(e.what));
        ring().findViewById(R.id.accept_icon).performClick();
        subscription.unsubscribe();
        assertTrue(events.contains(16));
        assertTrue(overlays().isEmpty());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // The permission is granted before the reject click, after which the counted endCall is
        // expected exactly once.
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        ring().findViewById(R.id.reject_icon).performClick();
        assertEquals(1, RecordingTelecom.ended);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void torchFlashesWhileRingingAndStopsOnIdle() {
        // The call-flash switch is turned on before ringing.
        AppPrefs.setSwitchCallFlash(true);
        ring();
        waitFor(() -> shadowOf(cameras).getTorchMode("0"));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        shadowOf(getMainLooper()).idle();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void afterIdleTheAfterCallScreenOpensWithTheNumber() throws Exception {
        ring();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // Advancing the clock 5 seconds lets a delayed start of the after-call screen fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UnHookCallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NUMBER, intent.getStringExtra("number"));
        assertEquals("UN_HOOK", intent.getStringExtra("flag"));

        ReplacementServer server = new ReplacementServer();
        // A server is started only for this part, since the area text on the after-call screen is
        // awaited with it running and country code US saved.
        System.setProperty("callshow.server", server.start(0));
        try {
            AppPrefs.saveCountryCode("US");
            ActivityController<UnHookCallActivity> screen = Robolectric.buildActivity(UnHookCallActivity.class, intent).setup();
            TextView area = screen.get().findViewById(R.id.tv_area);
            waitFor(() -> area.getVisibility() == View.VISIBLE);
            assertEquals("Springfield, US", area.getText().toString());
            assertEquals("Ann", ((TextView) screen.get().findViewById(R.id.tv_phone_name)).getText().toString());
            screen.get().findViewById(R.id.tv_view_more).performClick();
            shadowOf(getMainLooper()).idle(); // lets ButterKnife's debouncer accept clicks again
            Intent more = shadowOf(app).getNextStartedActivity();
            // Several activities may have been started; entries are taken until a MainActivity
            // intent is found or none are left.
            while (more != null && !MainActivity.class.getName().equals(more.getComponent().getClassName())) {
                more = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(more);
            assertTrue(more.getBooleanExtra("from_unhook", false));
            assertTrue(screen.get().isFinishing());
        } finally {
            System.clearProperty("callshow.server");
            server.stop();
        }
    }

    @Test
    public void missedCallOpensTheMissedCallScreen() {
        ring();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // A missed, new call from NUMBER logged now.
        callLog.add(new Object[]{NUMBER, CallLog.Calls.MISSED_TYPE, 1, System.currentTimeMillis()});
        // Observers of the call-log URI are notified, after which the service is expected to read
        // the row through FakeCallLog.
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MissCallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NUMBER, intent.getStringExtra("number"));
        TextView name = Robolectric.buildActivity(MissCallActivity.class, intent).setup().get().findViewById(R.id.tv_phone_name);
        waitFor(() -> name.getText().toString().equals("Ann"));
    }

    @Test
    public void missedCallScreenShowsTheLoggedNumber() {
        // No ring comes first: a missed call from a number that is not a contact still opens the
        // screen with the logged number.
        callLog.add(new Object[]{"5550000", CallLog.Calls.MISSED_TYPE, 1, System.currentTimeMillis()});
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("5550000", shadowOf(app).getNextStartedActivity().getStringExtra("number"));
    }

    @Test
    public void outgoingCallIsTimedFromOffHook() {
        // callDuration is static, so it is reset before going off-hook and straight back to idle;
        // the measured time must stay under 60000 ms.
        CallShowService.callDuration = 0;
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(CallShowService.callDuration < 60000);
    }

    @Test
    public void destroyedServiceHearsNoCalls() {
        service.destroy();
        // Services recorded so far are cleared, so any started after the destroy would show up
        // here.
        shadowOf(app).clearStartedServices();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void blacklistedNumberGetsNoOverlay() {
        // A blacklist entry matching Ann's contact id 7 and NUMBER.
        BlackInfoBean black = new BlackInfoBean();
        black.setName("Ann");
        black.setContactsId(7L);
        black.setPhoneNumber(NUMBER);
        await(dao.addBlackInfo(black));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits for notification id 3 and then checks that no overlay was added.
        waitFor(() -> shadowOf(notifications).getNotification(3) != null);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void afterCallScreenOpensWithAnEmptyAdCountList() throws Exception {
        File settings = new File(app.getFilesDir(), "remote_config.properties");
        // hook_phone_ad=1 is written to remote_config.properties in the files dir, then the config
        // is fetched again before the screen is built.
        try (FileWriter writer = new FileWriter(settings)) {
            writer.write("hook_phone_ad=1\n");
        }
        RemoteConfigManager.fetchRemoteConfig();
        // An empty ad count list must not make the after-call screen finish on creation.
        CallShowApplication.getInstance().setAdCountList(new ArrayList<>());
        try {
            Intent intent = new Intent(app, UnHookCallActivity.class).putExtra("number", NUMBER).putExtra("flag", "OFF_HOOK");
            assertFalse(Robolectric.buildActivity(UnHookCallActivity.class, intent).setup().get().isFinishing());
        } finally {
            // The file is deleted, the config fetched again and the ad list set to null, so these
            // changes do not carry into later tests.
            settings.delete();
            RemoteConfigManager.fetchRemoteConfig();
            CallShowApplication.getInstance().setAdCountList(null);
        }
    }
}
