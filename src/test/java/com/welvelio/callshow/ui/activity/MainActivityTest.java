/*
 * Robolectric tests for the main screen's call-show and call-flash switches, overlay-permission
 * request, rate dialog, share and feedback items, settings screen, back-key exit dialog and exit
 * ad. Before each test a ReplacementServer is started and the string from start(0) is published as
 * the "callshow.server" system property. The user is then marked as returning, and MainActivity is
 * built through setup(). After each test the property is cleared and the server stopped. Helpers
 * click a view and then advance the main looper 300 ms, unwrap the intent inside a chooser, and
 * collect views of one type from a view tree.
 */
package com.welvelio.callshow.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvelio.adsplugin.ads.AdNetwork;
import com.welvelio.callshow.R;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callshow.helper.AdInfo;
import app.callshow.helper.AdListener2;
import app.callshow.helper.AdManager;
import app.callshow.helper.AppPrefs;
import app.callshow.helper.CommonUtils;
import app.callshow.helper.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private ReplacementServer server;

    @After
    public void stopServer() {
        // The property is cleared before stopping so later tests do not see the address of a
        // stopped server.
        System.clearProperty("callshow.server");
        server.stop();
    }

    @Before
    public void startReturningUser() throws Exception {
        server = new ReplacementServer();
        System.setProperty("callshow.server", server.start(0));
        // The first-open flag is turned off and the start count raised twice before setup(),
        // because setup() drives the activity through onCreate to onResume, which reads these
        // values.
        AppPrefs.setFeatureFirstOpen(false);
        AppPrefs.incrementAppStartCount();
        AppPrefs.incrementAppStartCount();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * The 300 ms of simulated time lets work posted or delayed by the click handler run before the
     * caller asserts.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Pops the next started activity, asserts it is a chooser, and returns the intent it wraps.
     * The started intent is consumed, so two calls read two separate launches.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    @Test
    public void switchesStoreTheirValues() {
        // With overlay permission granted, each toggle writes straight through to AppPrefs, and
        // both switches are checked on and off.
        ShadowSettings.setCanDrawOverlays(true);
        SwitchCompat callShow = main.findViewById(R.id.call_show_switch);
        SwitchCompat callFlash = main.findViewById(R.id.call_flash_switch);
        callShow.setChecked(true);
        assertTrue(AppPrefs.isSwitchCallShow());
        callShow.setChecked(false);
        assertFalse(AppPrefs.isSwitchCallShow());
        callFlash.setChecked(true);
        assertTrue(AppPrefs.isSwitchCallFlash());
        callFlash.setChecked(false);
        assertFalse(AppPrefs.isSwitchCallFlash());
    }

    @Test
    public void callShowSwitchAsksForOverlayPermission() {
        // Without overlay permission, checking the switch starts ACTION_MANAGE_OVERLAY_PERMISSION
        // for a result and leaves the pref false. A cancelled result unchecks the switch again.
        ShadowSettings.setCanDrawOverlays(false);
        SwitchCompat callShow = main.findViewById(R.id.call_show_switch);
        callShow.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertFalse(AppPrefs.isSwitchCallShow());
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(callShow.isChecked());

        callShow.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Second round: permission is granted before RESULT_OK arrives. Pause and resume run
        // before the switch and the pref are expected to read true.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertTrue(callShow.isChecked());
        assertTrue(AppPrefs.isSwitchCallShow());
    }

    /**
     * Opens the rate dialog, clicks the stars-th TextView that is not a Button, then presses the
     * first Button. Button extends TextView, hence the filter. For stars = 3, skip(2) picks the
     * third plain TextView. With stars = 0, no star is clicked.
     */
    private void rate(int stars) {
        click(main, R.id.item_rate_us);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        if (stars > 0) find(root, TextView.class, new ArrayList<>()).stream()
                .filter(v -> !(v instanceof Button)).skip(stars - 1).findFirst().get().performClick();
        find(root, Button.class, new ArrayList<>()).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateResultLeadsToToastFeedbackOrStore() {
        // No star gives a toast and leaves the dialog open, so the test dismisses it by hand.
        // Three stars send a feedback mail chooser and close the dialog. Five stars open the store
        // link.
        rate(0);
        assertEquals(main.getString(R.string.rate_dialog_rate_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        rate(3);
        assertEquals("message/rfc822", chosen().getType());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        rate(5);
        assertEquals("market://details?id=com.example.imobicallflash", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareAndFeedbackSendTheirIntents() {
        // Share sends plain text naming the app and ending in a store link. Feedback sends a mail
        // to exactly one address.
        click(main, R.id.item_share_friend);
        Intent share = chosen();
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Call Show"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.example.ringlight"));

        click(main, R.id.item_feedback);
        Intent mail = chosen();
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void settingsOpenAndStoreFlashSpeed() {
        // The settings intent is captured from the main screen and used to build SettingsActivity.
        // The on/off item toggles the flash pref and shows or hides the speed container. Speed
        // items 2 and 5 store intervals 200 and 400.
        click(main, R.id.item_settings);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        click(settings, R.id.tv_flash_on_off);
        assertTrue(AppPrefs.isSwitchCallFlash());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.flash_container).getVisibility());
        click(settings, R.id.tv_flash_2);
        assertEquals(200, AppPrefs.getCallFlashInterval());
        click(settings, R.id.tv_flash_5);
        assertEquals(400, AppPrefs.getCallFlashInterval());
        click(settings, R.id.tv_flash_on_off);
        assertFalse(AppPrefs.isSwitchCallFlash());
        assertEquals(View.GONE, settings.findViewById(R.id.flash_container).getVisibility());
    }

    @Test(timeout = 30000)
    public void dialogTextPutsACharacterWiderThanTheLineOnItsOwnLine() {
        // The TextView is never laid out, so its width is 0 and each character is wider than the
        // line. The expected text puts each character on its own line, and the 30 s timeout ends
        // the test if wrapping never moves past a character.
        TextView text = new TextView(main);
        text.setText("ab");
        assertEquals("a\nb", CommonUtils.wrapText(text));
    }

    @Test
    public void backKeyAsksThenFinishesOnConfirm() {
        // The back key only shows the ensure_exit_app dialog. The activity finishes only after
        // confirm is clicked and the looper has advanced.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ensure_exit_app), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyShowsAdmobExitAdAfterSplashPreload() throws Exception {
        // A local remote-config file with home_exit_ad=1 is written and loaded. The splash then
        // runs for 20 simulated seconds, and the test requires an Admob full-screen ad to be
        // loaded afterwards.
        File config = new File(main.getFilesDir(), "remote_config.properties");
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("home_exit_ad=1\n");
        }
        RemoteConfigManager.fetchRemoteConfig();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertTrue(AdManager.getInstance(main).isNetworkFullAdLoaded(AdNetwork.Admob));
            List<Integer> shown = new ArrayList<>();
            // Records the type of every ad shown. One back press must show exactly one ad, of type
            // 24, and raise the exit-ad count by one.
            AdManager.getInstance(main).setAdListener(new AdListener2() {
                @Override
                public void onAdShown(AdInfo adInfo, int index) {
                    shown.add(adInfo.getType());
                }
            });
            int exits = AppPrefs.getExitAppAdCount();

            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(Collections.singletonList(24), shown);
            assertEquals(exits + 1, AppPrefs.getExitAppAdCount());
            assertEquals(main.getString(R.string.ensure_exit_app),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
            // After the exit ad is shown, an Admob full-screen ad is expected to be loaded again.
            assertTrue(AdManager.getInstance(main).isNetworkFullAdLoaded(AdNetwork.Admob));
        } finally {
            // Removes the listener, deletes the config file and reloads the config, so later tests
            // run with the default remote config.
            AdManager.getInstance(main).setAdListener(null);
            config.delete();
            RemoteConfigManager.fetchRemoteConfig();
        }
    }
}
