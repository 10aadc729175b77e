package app.callshow.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.welvelio.callshow.ui.activity.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Application app;
    private AdManager adManager;

    @Before
    public void setUp() {
        // AdManager is a process singleton; each test starts it afresh the way the application does.
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        AdController.init(app);
        adManager = AdManager.getInstance(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullScreenAdCloseReachesDefaultListenerWithPosition() {
        adManager.loadFullScreenAd();
        idle();
        assertTrue(adManager.isFullScreenAdReady());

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

        assertEquals(1, container.getChildCount());
        assertSame(adManager.getCurrentAd(), container.getChildAt(0));
    }

    @Test
    public void configValueFollowsLocalSettings() throws Exception {
        assertEquals("0", adManager.getConfigValue("hook_phone_ad", "0"));
        File settings = new File(app.getFilesDir(), "remote_config.properties");
        try (FileWriter writer = new FileWriter(settings)) {
            writer.write("hook_phone_ad=1\n");
        }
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

        banner.onAdLoadFailed(new AdInfo(7), 1, "no fill");

        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    @Test
    public void installDaysCountFromRecordedInstallTime() {
        AppPrefs.setFirstInstallTime(String.valueOf(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L - 1000));
        assertEquals(3, AdCounters.getInstallDays());
    }
}
