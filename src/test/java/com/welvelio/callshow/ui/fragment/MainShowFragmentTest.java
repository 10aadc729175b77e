/*
 * Robolectric tests that launch MainActivity against a ReplacementServer and check the theme grid,
 * the theme detail screen's download and apply flow, and recovery when the server fails. Before
 * each test the server address goes into a system property, download records left by earlier tests
 * are cleared, setFeatureFirstOpen(false) is applied, and the activity is built. waitFor() sleeps
 * and advances the main looper clock in 20 ms steps so delayed posts fire too. It never asserts,
 * so each test checks the result itself. card() finds a grid card by its title text, and
 * stateIcon() reads which resource that card's state icon was created from.
 */
package com.welvelio.callshow.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.ApplyThemeByPersonActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.callshow.helper.AppPrefs;
import app.callshow.helper.DownloadQueue;
import app.callshow.helper.DownloadTask;
import app.callshow.helper.DownloadTaskMap;

@RunWith(RobolectricTestRunner.class)
public class MainShowFragmentTest {
    private ReplacementServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = new ReplacementServer();
        System.setProperty("callshow.server", server.start(0));
        // Statics outlive a test under Robolectric: forget downloads that other tests finished.
        DownloadTaskMap.getInstance().getTasks().clear();
        // The private "records" map of the DownloadQueue singleton is reached by reflection and
        // emptied.
        Field records = DownloadQueue.class.getDeclaredField("records");
        records.setAccessible(true);
        ((Map<?, ?>) records.get(DownloadQueue.getInstance())).clear();
        AppPrefs.setFeatureFirstOpen(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        System.clearProperty("callshow.server");
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds. idleFor moves the looper clock forward 20 ms, so delayed runnables
        // run, not only those already due. On timeout it returns silently.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The grid card whose title is this text. */
    private View card(String title) {
        ViewGroup grid = main.findViewById(R.id.xcv_mainshow);
        // Only children now attached to the grid are searched, so a card scrolled out of view
        // gives null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.theme_name);
            if (name != null && title.contentEquals(name.getText())) return grid.getChildAt(i);
        }
        return null;
    }

    private int stateIcon(String title) {
        // getCreatedFromResId is the resource id the drawable was loaded from, which lets tests
        // compare it with mipmap ids. card(title) must not be null here, or this throws
        // NullPointerException.
        return shadowOf(((ImageView) card(title).findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void themeFromTheGridOpensDownloadsAppliesAndIsMarkedCurrent() throws Exception {
        waitFor(() -> card("Neon Rings") != null && card("Red Pulse") != null);
        // At the start the local theme "Dazzling Light" carries the apply icon and the remote
        // "Neon Rings" the not-downloaded icon.
        assertEquals(R.mipmap.btn_home_apply, stateIcon("Dazzling Light"));
        assertEquals(R.mipmap.btn_home_undownload, stateIcon("Neon Rings"));

        card("Neon Rings").performClick();
        // The click only records an intent; Robolectric does not launch the activity, so the test
        // builds ThemeActivity from that intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        ThemeActivity detail = Robolectric.buildActivity(ThemeActivity.class, open).setup().get();
        View apply = detail.findViewById(R.id.btn_apply);
        // The apply button is awaited as the sign that the download has finished.
        waitFor(() -> apply.getVisibility() == View.VISIBLE);
        // Theme id 15 ties together the card, the task key "theme_15", the saved file path, and
        // later the current theme id.
        DownloadTask task = DownloadTaskMap.getInstance().getTask("theme_15");
        assertEquals(5, task.progress.status);
        assertTrue(task.progress.filePath.endsWith("theme_15/theme_15.mp4"));

        apply.performClick();
        // Advancing the clock 4 seconds lets delayed work after the apply click run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(15, CallShowApplication.getApplicationComponent().getThemeManager().getCurrentThemeId());
        assertEquals(main.getString(R.string.current_theme), ((TextView) apply).getText().toString());
        // After applying, the icons swap: the new theme gets the apply icon and the previous one
        // drops to downloaded.
        assertEquals(R.mipmap.btn_home_apply, stateIcon("Neon Rings"));
        assertEquals(R.mipmap.btn_home_downloaded, stateIcon("Dazzling Light"));

        detail.findViewById(R.id.iv_apply_to_different_people).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debouncer accept clicks again
        Intent perContact = shadowOf(detail).getNextStartedActivity();
        assertEquals(ApplyThemeByPersonActivity.class.getName(), perContact.getComponent().getClassName());
        // The per-contact screen receives the chosen ThemeBean as the parcelable extra "theme".
        assertEquals(15, ((ThemeBean) perContact.getParcelableExtra("theme")).getThemeId());
    }

    @Test
    public void failedDownloadOffersRetry() throws Exception {
        // The video path of theme 15 is given to failPath before the grid loads, so the download
        // on the detail screen is expected to fail.
        server.failPath("/media/theme_15.mp4");
        waitFor(() -> card("Neon Rings") != null);
        card("Neon Rings").performClick();
        ThemeActivity detail = Robolectric.buildActivity(ThemeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = null;
        // The detail activity holds several fragments. The one whose user-visible hint is true is
        // taken as the page on screen; if none matches, page stays null and the next lookup
        // throws.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) page = fragment.getView();
        }
        View retry = page.findViewById(R.id.download_again);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Once the download has failed, the retry control shows and the progress view is gone.
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
    }

    private void loadMore(XRecyclerView grid) {
        // Scrolls to the last adapter position, the footer, then reports an idle scroll so the
        // grid asks for the next page.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void failedRefreshShowsLocalThemesAndFailedPageIsAskedAgain() throws Exception {
        XRecyclerView grid = main.findViewById(R.id.xcv_mainshow);
        waitFor(() -> card("Red Pulse") != null);
        // The port is kept so the server can restart on it later and the address in the property
        // stays valid.
        int port = URI.create(System.getProperty("callshow.server")).getPort();
        server.stop();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The error path is invoked directly rather than through a real refresh.
            if (fragment instanceof MainShowFragment) ((MainShowFragment) fragment).showLoadMoreError(); // refresh failed
        }
        // Only one card is left between header and footer, so the remote cards loaded earlier are
        // gone.
        assertEquals(3, grid.getAdapter().getItemCount()); // header, the local theme, footer
        assertTrue(card("Dazzling Light") != null);

        loadMore(grid);
        String error = main.getString(R.string.server_err);
        // With the server down, loading more is expected to show the server_err toast.
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        server.start(port);
        // After the restart, the same failed page is requested again and brings "Ocean Wave".
        loadMore(grid);
        waitFor(() -> card("Ocean Wave") != null);
        assertTrue(card("Ocean Wave") != null);
    }
}
