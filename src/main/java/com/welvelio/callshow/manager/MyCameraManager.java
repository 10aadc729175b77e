/*
 * Picks, once at construction, the first camera that reports a flash unit, then turns its torch on
 * or off through the platform camera service and remembers the last state it set. turnOn passes a
 * failed switch up to the caller as NoCameraPermissionException, while turnOff only logs it. After
 * release, or when no flash camera was found, both calls do nothing.
 */
package com.welvelio.callshow.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.welvelio.callshow.util.exception.NoCameraPermissionException;

/**
 * Switches the torch of the first camera that has a flash, through CameraManager.
 */
@TargetApi(Build.VERSION_CODES.M)
public class MyCameraManager {
    private final CameraManager mCameraManager;
    private String mCameraId;
    private boolean mFlashOn;

    public MyCameraManager(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : mCameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals also covers a camera whose characteristics have no flash
                // entry, where get returns null.
                if (Boolean.TRUE.equals(mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    mCameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            // After this failure the id stays null, which turns later torch calls into no-ops.
            e.printStackTrace();
        }
    }

    public void turnOn() throws NoCameraPermissionException {
        setTorch(true);
    }

    public void turnOff() {
        try {
            setTorch(false);
        } catch (NoCameraPermissionException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        mCameraId = null;
    }

    public boolean isFlashOn() {
        return mFlashOn;
    }

    private void setTorch(boolean on) throws NoCameraPermissionException {
        if (mCameraId == null) {
            return;
        }
        try {
            mCameraManager.setTorchMode(mCameraId, on);
            // Updated only after setTorchMode returns, so isFlashOn keeps the old state when
            // switching fails.
            mFlashOn = on;
        } catch (CameraAccessException | SecurityException e) {
            throw new NoCameraPermissionException(e);
        }
    }
}
