/*
 * Drives video capture on one SizeSurfaceView. Creating the surface opens the camera of the chosen
 * facing and starts its preview. startRecord hands that camera to a MediaRecorder writing a new
 * MP4 under savePath, and stopRecord, a size or time limit, or the surface's destruction ends it.
 * The state goes from idle to recording to finished, and only reset returns it to idle.
 */
package app.callshow.helper;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;

import com.welvelio.callshow.recordvideo.SizeSurfaceView;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Camera preview on the surface and MediaRecorder into a new file of the save directory. Progress
 * and the finished file go to the RecordCallback.
 */
public class RecordManager implements SurfaceHolder.Callback, MediaRecorder.OnInfoListener {

    /**
     * Torch wanted (1) or not (0); kept across screens and cameras.
     */
    public static int flashMode;

    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_FINISHED = 2;

    private final String savePath;
    private final SizeSurfaceView surfaceView;
    private final RecordCallback callback;
    private final Handler handler = new Handler();
    /**
     * maxSize is in bytes and maxTime in milliseconds, as MediaRecorder takes them; 0, the
     * default, sets no limit.
     */
    private long maxSize;
    private int maxTime;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera camera;
    private Camera.Size videoSize;
    private MediaRecorder mediaRecorder;
    private String outPath;
    private long startTime;
    private int state = STATE_IDLE;

    /**
     * Reports the time since startRecord, then reschedules itself every 1000 ms until stopRecord
     * removes it; for example, ticks arrive at about 1000, 2000 and 3000 ms.
     */
    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            callback.onRecordTime(SystemClock.uptimeMillis() - startTime);
            handler.postDelayed(this, 1000);
        }
    };

    public RecordManager(Activity activity, String savePath, SizeSurfaceView surfaceView, RecordCallback callback) {
        this.savePath = savePath;
        this.surfaceView = surfaceView;
        this.callback = callback;
        surfaceView.getHolder().addCallback(this);
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    /**
     * 1 when the open camera has no torch (e.g. the front camera), else 0.
     */
    public int getFlashMode() {
        if (camera == null) {
            return 1;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH) ? 0 : 1;
    }

    public void setFlashMode(int mode) {
        flashMode = mode;
        applyFlash();
    }

    public void switchFacing(ImageButton facingButton) {
        if (Camera.getNumberOfCameras() < 2) {
            facingButton.setVisibility(View.GONE);
            return;
        }
        if (state == STATE_RECORDING) {
            return;
        }
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The current camera is released before the other one opens, because openCamera assigns
        // the camera field anew.
        releaseCamera();
        openCamera();
    }

    public void startRecord() {
        if (state != STATE_IDLE) {
            return;
        }
        // A camera already opened by the surface is reused; otherwise one open attempt is made
        // here, and if it fails the result is onRecordError.
        if (camera == null) {
            openCamera();
        }
        if (camera == null) {
            callback.onRecordError();
            return;
        }
        outPath = new File(savePath, "VID" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // The camera must be unlocked before setCamera hands it to the recorder, and
            // releaseRecorder locks it again. The setters follow MediaRecorder's required order:
            // sources, then output format, then encoders and sizes, then prepare and start.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 3 * 1024 * 1024 = 3,145,728 bits per second for the video track.
            mediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
            mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
            // Playback rotation hint of 90 degrees for the back camera and 270 for the front, to
            // match the portrait preview set in openCamera.
            mediaRecorder.setOrientationHint(facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setOutputFile(outPath);
            if (maxTime > 0) {
                mediaRecorder.setMaxDuration(maxTime);
            }
            if (maxSize > 0) {
                mediaRecorder.setMaxFileSize(maxSize);
            }
            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // Any failure while configuring or starting frees the recorder and relocks the camera,
            // and the state stays idle, so another start may be tried.
            releaseRecorder();
            callback.onRecordError();
            return;
        }
        state = STATE_RECORDING;
        startTime = SystemClock.uptimeMillis();
        callback.startRecord();
        handler.postDelayed(timeTicker, 1000);
    }

    /**
     * Ends the recording; with finished true the file goes to onRecordFinished, else it is deleted.
     */
    public void stopRecord(boolean finished) {
        if (state != STATE_RECORDING) {
            return;
        }
        handler.removeCallbacks(timeTicker);
        boolean saved = true;
        try {
            // MediaRecorder.stop() throws a RuntimeException when no valid data was captured, such
            // as a stop right after start; the file then counts as not saved.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            saved = false;
        }
        releaseRecorder();
        // The state becomes finished even when the file is thrown away, so reset is still needed
        // before the next start.
        state = STATE_FINISHED;
        File file = new File(outPath);
        // The file is kept only when the caller asked for it, the stop succeeded and the file
        // exists. Otherwise it is deleted and the callback gets onRecordError, and this includes
        // stops from surfaceDestroyed and reset.
        if (finished && saved && file.exists()) {
            callback.onRecordFinished(outPath);
        } else {
            file.delete();
            callback.onRecordError();
        }
    }

    /**
     * Drops the last recording and gets ready for a new one.
     */
    public void reset() {
        // A running recording is stopped and its file deleted, and the check below also deletes a
        // file kept from an earlier finished recording.
        stopRecord(false);
        if (state == STATE_FINISHED) {
            new File(outPath).delete();
        }
        state = STATE_IDLE;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Reaching the limit set by setMaxDuration or setMaxFileSize ends the recording and keeps
        // the file.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            stopRecord(true);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecord(false);
        releaseCamera();
    }

    private void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Opens the first camera whose facing matches; when none matches, camera stays null and
        // startRecord reports an error.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(i);
                    Camera.Parameters parameters = camera.getParameters();
                    List<Camera.Size> sizes = CameraUtils.getSupportedPreviewSizes(camera);
                    Collections.sort(sizes, new CameraUtils.SizeComparator());
                    // videoSize ends as the last size, in the comparator's order, with a height of
                    // at most 720, or as the first size when none qualifies; for example, heights
                    // 480, 720 and 1080 in that order give 720.
                    videoSize = sizes.get(0);
                    for (Camera.Size size : sizes) {
                        if (size.height <= 720) {
                            videoSize = size;
                        }
                    }
                    parameters.setPreviewSize(videoSize.width, videoSize.height);
                    camera.setParameters(parameters);
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(surfaceView.getHolder());
                    camera.startPreview();
                    // Reapplies the static flashMode, so the torch choice carries over to the
                    // newly opened camera.
                    applyFlash();
                } catch (Exception e) {
                    // A failure partway frees whatever opened, leaving camera null, and the method
                    // returns without trying another camera.
                    releaseCamera();
                }
                return;
            }
        }
    }

    private void applyFlash() {
        // A getFlashMode result of 1 means this camera has no torch, so the parameters are left
        // alone.
        if (camera == null || getFlashMode() == 1) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flashMode == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            // Takes the camera back from the recorder after the unlock in startRecord, so the
            // preview and a later recording can use it.
            camera.lock();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
