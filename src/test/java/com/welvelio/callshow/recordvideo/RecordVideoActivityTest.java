package com.welvelio.callshow.recordvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.DiyVideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.callshow.helper.EventMessage;
import app.callshow.helper.PlayVideoFragment;
import app.callshow.helper.RxBus;
import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordVideoActivityTest.RecordingMediaRecorder.class)
public class RecordVideoActivityTest {

    /** Robolectric's recorder writes nothing: this one leaves a file where the recording goes. */
    @Implements(MediaRecorder.class)
    public static class RecordingMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[16]);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private final List<EventMessage> events = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        subscription = RxBus.getInstance().toObservable(EventMessage.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
        RxJavaHooks.reset();
        ShadowCamera.clearCameraInfo();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecordVideoActivity recorder;

    private PlayVideoFragment record() {
        recorder = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        View button = recorder.findViewById(R.id.recorder_videobtn);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        idle();
        return (PlayVideoFragment) recorder.getSupportFragmentManager().findFragmentByTag(PlayVideoFragment.TAG);
    }

    @Test
    public void finishedRecordingOpensPreviewAndUseSavesIt() {
        PlayVideoFragment preview = record();
        assertNotNull(preview);
        preview.getView().findViewById(R.id.video_use).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<DiyVideoBean> videos = CallShowApplication.getApplicationComponent().getGreenDaoHelper().getDiyVideoList().toBlocking().single();
        assertEquals(1, videos.size());
        assertTrue(new File(videos.get(0).getPath()).exists());
        assertTrue(recorder.isFinishing());
        EventMessage last = events.get(events.size() - 1);
        assertEquals(33, last.what);
        assertEquals(1, last.position);
    }
}
