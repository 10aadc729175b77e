/*
 * Drives the DIY video flow through real screens: MainActivity on its DIY tab, the grid cell that
 * asks for storage, camera and audio permissions, RecordVideoActivity, the save popup and the
 * PlayVideoFragment preview. Robolectric records started activities without running them, so each
 * next activity is built by hand from the recorded intent or class. Each test gets a back-facing
 * camera, a replacement server published as callshow.server, io work run on the calling thread,
 * and a MediaRecorder shadow that leaves a file behind. Results are checked in the database, on
 * disk, in the DIY tab's list and in the theme manager's current theme.
 */
package com.welvelio.callshow.recordvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.DiyVideoBean;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.fragment.DiyFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.callshow.helper.AppPrefs;
import app.callshow.helper.PlayVideoFragment;
import app.callshow.helper.ThemeListAdapter;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DiyVideoTest.RecordingMediaRecorder.class)
public class DiyVideoTest {

    /** Robolectric's recorder writes nothing: this one leaves a file where the recording goes. */
    @Implements(MediaRecorder.class)
    public static class RecordingMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            super.stop();
            // getOutputPath is the path the code under test gave the recorder. Writing 16 zero
            // bytes there is enough for the file to exist and be found later.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[16]);
            } catch (IOException e) {
                // Rethrown unchecked so that a write failure fails the test at stop rather than
                // later.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Order matters: the permission request is compared element by element, and the denied test
     * refuses the third entry, CAMERA.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private ReplacementServer server;
    private MainActivity main;
    private DiyFragment diy;

    @Before
    public void openDiyTab() throws Exception {
        // Work scheduled on the io scheduler runs on the calling thread, so database writes are
        // done before each assertion; the hook is reset in tearDown.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0, facing back, so the recorder finds a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        server = new ReplacementServer();
        System.setProperty("callshow.server", server.start(0));
        AppPrefs.setFeatureFirstOpen(false);
        // Built after the server property is set, so the activity starts with the server address
        // in place.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Selects the page whose item is a DiyFragment; if there is none, the pager stays on its
        // first page and diy stays null.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (((FragmentPagerAdapter) pager.getAdapter()).getItem(i) instanceof DiyFragment) pager.setCurrentItem(i);
        }
        idle();
        // The attached DiyFragment is taken from the fragment manager, so diy is the instance that
        // is actually shown.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiyFragment) diy = (DiyFragment) fragment;
        }
    }

    @After
    public void tearDown() {
        // Undoes the io hook and the camera entry so neither carries over to the next test.
        RxJavaHooks.reset();
        ShadowCamera.clearCameraInfo();
        System.clearProperty("callshow.server");
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the DIY tab's record cell. */
    private void clickDiyCell() {
        // Searches only the children the RecyclerView has laid out; the first DiyViewHolder gets
        // the click and the search stops.
        RecyclerView grid = diy.getView().findViewById(R.id.xcv_mainshow);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildViewHolder(grid.getChildAt(i)) instanceof ThemeListAdapter.DiyViewHolder) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        fail("no DIY cell in the grid");
    }

    /** Opens the recorder from the DIY tab, records, and saves the clip into the preview. */
    private PlayVideoFragment record() {
        clickDiyCell();
        // The cell asks for permissions rather than opening the recorder. new int[4] answers all
        // four with 0, which is PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[4]);
        // Consumes the recorded starts until RecordVideoActivity is found.
        assertTrue(recorderStarted());
        // The recorder is built fresh from its class rather than from the recorded intent, then
        // pressed and released once.
        RecordVideoActivity recorder = tapRecord(Robolectric.buildActivity(RecordVideoActivity.class).setup().get());
        // The save popup is found through the application shadow as the latest PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        idle();
        // Returns null when no fragment was added under PlayVideoFragment.TAG.
        return (PlayVideoFragment) recorder.getSupportFragmentManager().findFragmentByTag(PlayVideoFragment.TAG);
    }

    private static RecordVideoActivity tapRecord(RecordVideoActivity recorder) {
        View button = recorder.findViewById(R.id.recorder_videobtn);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return recorder;
    }

    @Test
    public void recorderAndPreviewRecreatedByTheSystemKeepTheRecording() {
        // recreate() right after setup puts the recorder through a system-style recreation before
        // anything is recorded.
        ActivityController<RecordVideoActivity> recorder = Robolectric.buildActivity(RecordVideoActivity.class).setup().recreate();
        tapRecord(recorder.get());
        // Saves the recording through the popup, which brings up the preview.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_save).performClick();
        idle();
        ((PlayVideoFragment) recorder.recreate().get().getSupportFragmentManager().findFragmentByTag(PlayVideoFragment.TAG)).performCancel();
        idle();
        // The preview restored by the second recreation was found by its tag and cancelled; the
        // path stored in the database must still sit directly in the app's external Movies
        // directory.
        assertEquals(recorder.get().getExternalFilesDir(Environment.DIRECTORY_MOVIES), new File(savedVideo().getPath()).getParentFile());
    }

    private static DiyVideoBean savedVideo() {
        List<DiyVideoBean> videos = CallShowApplication.getApplicationComponent().getGreenDaoHelper()
                .getDiyVideoList().toBlocking().single();
        // Fails unless exactly one video row exists, so each test may record only once.
        assertEquals(1, videos.size());
        return videos.get(0);
    }

    private int indexInTab(String path) {
        // Searches the DIY tab's adapter by video URL and returns -1 when the path is absent. The
        // tests expect an index above 0, not just a non-negative one.
        List<ThemeBean> themes = diy.adapter.getList();
        for (int i = 0; i < themes.size(); i++) {
            if (path.equals(themes.get(i).getVideoUrl())) return i;
        }
        return -1;
    }

    @Test
    public void finishedRecordingOpensPreviewAndUseMakesItCurrent() {
        PlayVideoFragment preview = record();
        assertNotNull(preview);

        // Use saves the clip and makes it the current theme.
        preview.getView().findViewById(R.id.video_use).performClick();
        // Gives three seconds of looper time for delayed work after Use, then one more idle for
        // what that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();

        DiyVideoBean video = savedVideo();
        assertTrue(new File(video.getPath()).exists());
        // The preview's activity is either already detached or finishing.
        assertTrue(preview.getActivity() == null || preview.getActivity().isFinishing());
        // The saved row's theme id must now be the theme manager's current theme.
        assertEquals(video.getThemeId(), diy.mThemeManager.getCurrentThemeId());
        assertTrue(indexInTab(video.getPath()) > 0);
    }

    @Test
    public void keepListsRecordingWithoutMakingItCurrent() {
        // Cancel keeps the clip in the list without applying it.
        record().getView().findViewById(R.id.video_cancel).performClick();
        idle();

        DiyVideoBean video = savedVideo();
        assertTrue(indexInTab(video.getPath()) > 0);
        assertNotEquals(video.getThemeId(), diy.mThemeManager.getCurrentThemeId());
    }

    @Test
    public void deleteFromThemeDetailRemovesEntryAndFile() throws InterruptedException {
        record().getView().findViewById(R.id.video_cancel).performClick();
        idle();
        DiyVideoBean video = savedVideo();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Asks each MainShowFragment's presenter for its next page; the loop below waits for
            // the theme manager to hold a new list.
            if (fragment instanceof MainShowFragment) ((MainShowFragment) fragment).themeListPresenter.loadNextPage();
        }
        List<ThemeBean> mainList = diy.mThemeManager.getThemeList();
        // Compares references, not contents: up to 250 rounds of 20 ms sleep plus an idle, about 5
        // s, until the theme manager holds a different list object.
        for (int i = 0; i < 250 && diy.mThemeManager.getThemeList() == mainList; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(mainList != diy.mThemeManager.getThemeList());

        // Opens the detail screen for the clip's position in the DIY tab list; the recorded intent
        // is then built into the activity by hand.
        ThemeActivity.start(main, indexInTab(video.getPath()), false);
        ThemeActivity detail = Robolectric.buildActivity(ThemeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Delete must remove the database row, the file on disk and the tab entry.
        detail.findViewById(R.id.ic_delete).performClick();
        idle();

        assertTrue(CallShowApplication.getApplicationComponent().getGreenDaoHelper().getDiyVideoList().toBlocking().single().isEmpty());
        assertFalse(new File(video.getPath()).exists());
        assertEquals(-1, indexInTab(video.getPath()));
    }

    private boolean recorderStarted() {
        // Consumes recorded starts up to and including the first one for RecordVideoActivity, so a
        // later call sees only what is left or started afterwards. Intents without a component
        // never match.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (RecordVideoActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    public void deniedPermissionsKeepRecorderClosed() {
        clickDiyCell();
        // Nothing may open before the permission answer arrives.
        assertFalse(recorderStarted());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Only the third permission, CAMERA, is denied, and that alone must keep the recorder
        // closed.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertFalse(recorderStarted());
    }
}
