/*
 * Robolectric tests of the ad manager singleton, each using a fresh instance created after the
 * controller is initialised. They drive the loading and showing of full-screen and native ads
 * through the paused main looper, and advance that looper's clock to trigger timed refreshes and
 * reloads. They also check ids taken from settings, a config value read from a local file, the
 * banner's handling of a failed load, and the counting of install days.
 */
package app.callshow.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelio.adsplugin.R;
import com.welvelio.adsplugin.ads.BaiduAd;
import com.welvelio.adsplugin.ads.BatMobiAd;
import com.welvelio.callshow.ui.activity.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Application app;
    private AdManager adManager;

    @Before
    public void setUp() {
        // AdManager is a process singleton; each test starts it afresh the way the application does.
        app = RuntimeEnvironment.getApplication();
        // Nulling the static field makes getInstance below build a new manager, so ad state from
        // an earlier test is not reused.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        AdController.init(app);
        adManager = AdManager.getInstance(app);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper without advancing its clock, so posted
        // ad callbacks finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullScreenAdCloseReachesDefaultListenerWithPosition() {
        adManager.loadFullScreenAd();
        idle();
        assertTrue(adManager.isFullScreenAdReady());

        // Showing and then idling runs the ad through to its close path. The check takes the next
        // activity the application was asked to start, which should be LoadingActivity.
        adManager.showFullScreenAd("cloud_dialog");
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void nativeAdGoesIntoContainer() {
        FrameLayout container = new FrameLayout(app);
        adManager.loadNative();
        adManager.showNative(container, new FrameLayout.LayoutParams(-1, -2), "test_native");
        idle();

        // Exactly one child is expected in the container, and it must be the very view the manager
        // reports as its current ad.
        assertEquals(1, container.getChildCount());
        assertSame(adManager.getCurrentAd(), container.getChildAt(0));
    }

    /** Puts views in the window of a running activity, so they are shown on a lit screen. */
    private static void onScreen(View... views) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        for (View view : views) root.addView(view);
        activity.setContentView(root);
    }

    @Test
    public void nativesShownPastTheIntervalAreRefreshed() {
        long interval = AdManager.nativeRefreshInterval;
        // A zero interval makes any shown native ad due for refresh at once. The old value is
        // restored in finally so later tests keep the default.
        AdManager.nativeRefreshInterval = 0;
        try {
            adManager.loadNative();
            idle();
            ViewGroup baidu = (ViewGroup) ((BaiduAd) ReflectionHelpers.getField(adManager, "baiduAd")).getReadyNativeView();
            ViewGroup batMobi = (ViewGroup) ((BatMobiAd) ReflectionHelpers.getField(adManager, "batMobiAd")).getNativeAdView();
            // The first children are kept so their identity can be compared after the refresh.
            View baiduAd = baidu.getChildAt(0), batMobiAd = batMobi.getChildAt(0);
            onScreen(baidu, batMobi);
            // Advances the main looper's clock by 32 seconds, running every task due in that span,
            // including the refresh checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));

            assertNotSame(baiduAd, baidu.getChildAt(0));
            assertNotSame(batMobiAd, batMobi.getChildAt(0));
        } finally {
            AdManager.nativeRefreshInterval = interval;
        }
    }

    @Test
    public void clickedNativeReloadsWithTheIdTheSettingsNowGive() {
        adManager.loadNative();
        idle();
        // Changes the first configured item id; initAds then rebuilds the ad sources from the
        // changed settings before the native ad is shown.
        adManager.getSettings().baiduNativeConfig.items[0].id = "10003";
        adManager.initAds();
        FrameLayout container = new FrameLayout(app);
        adManager.showNative(container, new FrameLayout.LayoutParams(-1, -2), "test_native");
        onScreen(container);
        // Clicking the ignore button leads to a reload. Moving the looper on by 31 seconds lets it
        // finish, after which the title carries the new id.
        container.findViewById(R.id.ads_plugin_ignore_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertEquals("DU ad 10003", ((TextView) container.findViewById(R.id.ads_plugin_native_ad_title)).getText().toString());
    }

    @Test
    public void configValueFollowsLocalSettings() throws Exception {
        // With no settings file, the supplied default comes back.
        assertEquals("0", adManager.getConfigValue("hook_phone_ad", "0"));
        File settings = new File(app.getFilesDir(), "remote_config.properties");
        try (FileWriter writer = new FileWriter(settings)) {
            writer.write("hook_phone_ad=1\n");
        }
        // fetchRemoteConfig rereads the file so the new key is visible. After the file is deleted
        // it is fetched again, so later tests see no override.
        RemoteConfigManager.fetchRemoteConfig();
        assertEquals("1", adManager.getConfigValue("hook_phone_ad", "0"));

        settings.delete();
        RemoteConfigManager.fetchRemoteConfig();
    }

    @Test
    public void bannerHidesFrameOnFailedLoad() {
        FrameLayout frame = new FrameLayout(app);
        View placeholder = new View(app);
        AdBannerController banner = new AdBannerController(frame, placeholder, new int[]{0, 1});
        assertNull(adManager.getCurrentAd());
        frame.setVisibility(View.VISIBLE);

        // A failed load sets the banner frame to GONE and leaves the placeholder visible.
        banner.onAdLoadFailed(new AdInfo(7), 1, "no fill");

        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    @Test
    public void installDaysCountFromRecordedInstallTime() {
        // The recorded install time is three days and one second ago, which should count as 3
        // whole days.
        AppPrefs.setFirstInstallTime(String.valueOf(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L - 1000));
        assertEquals(3, AdCounters.getInstallDays());
    }
}
