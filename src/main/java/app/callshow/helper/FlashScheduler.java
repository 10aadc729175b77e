/*
 * Blinks the camera flash from one shared instance by toggling an on/off state on a single daemon
 * scheduler thread. startFlashing and setInterval store the timing and call restartScheduler,
 * which replaces any running executor and starts ticking immediately; stopFlashing shuts it down.
 * setFlashState drives the camera and creates the camera manager on demand. It is synchronized
 * because both the scheduler thread and outside callers reach it.
 */
package app.callshow.helper;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.manager.MyCameraManager;
import com.welvelio.callshow.util.exception.NoCameraPermissionException;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FlashScheduler {
    private MyCameraManager cameraManager;
    private int flashState = 0;
    private ScheduledThreadPoolExecutor scheduler;
    private int intervalMs = 2000; // 默认 2000ms
    private int flashLimitMs; // 闪烁限制时间
    private long mStartTime; // 记录开始时间

    private FlashScheduler() {
        // Private constructor to prevent instantiation
    }

    private static class InstanceHolder {
        private static final FlashScheduler INSTANCE = new FlashScheduler();
    }

    public static synchronized FlashScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void restartScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }

        // A fresh executor is needed because a shut-down one cannot be reused. Its daemon thread
        // does not keep the process alive.
        scheduler = new ScheduledThreadPoolExecutor(
                1,
                new PoolThreadFactory.Builder()
                        .setNameFormat("flash-schedule-pool-%d")
                        .setDaemon(true)
                        .build()
        );

        mStartTime = System.currentTimeMillis(); // 记录开始时间
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // With a limit set, ticks keep toggling flashState but switch the light off once
                // the limit has passed. For example, interval 500 and limit 3000 turn it on at 0,
                // 1000 and 2000 ms and keep it off from 3000 ms on.
                flashState = (flashState == 0) ? 1 : 0;

                if (flashLimitMs > 0) { // 只有在设定了闪烁时间限制时才进行检查
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - mStartTime < flashLimitMs) {
                        setFlashState(flashState);
                    } else {
                        setFlashState(0); // 关闭闪光灯
                    }
                } else {
                    setFlashState(flashState);
                }
            }
        }, 0, intervalMs, TimeUnit.MILLISECONDS);
    }

    public void setInterval(int intervalMs) {
        this.intervalMs = intervalMs;
        // Clears any limit, so the flash blinks until stopFlashing is called.
        this.flashLimitMs = 0;
        restartScheduler();
    }

    public synchronized void setFlashState(int state) {
        // 1 turns the light on. 2 turns it off and releases the camera, so the next call recreates
        // it. Any other value only turns it off. A missing camera permission is printed and
        // ignored.
        switch (state) {
            case 1: // 开启
                try {
                    if (cameraManager == null) {
                        cameraManager = new MyCameraManager(CallShowApplication.getInstance());
                    }

                    cameraManager.turnOn();
                } catch (NoCameraPermissionException e) {
                    e.printStackTrace();
                }
                break;
            case 2: // 释放
                if (cameraManager != null) {
                    cameraManager.turnOff();
                    cameraManager.release();
                    cameraManager = null;
                }
                break;
            default: // 关闭
                if (cameraManager != null) { // 关闭闪光灯但不释放资源
                    cameraManager.turnOff();
                }
                break;
        }
    }

    public void startFlashing(int intervalMs, int flashLimitMs) {
        this.intervalMs = intervalMs;
        this.flashLimitMs = flashLimitMs;
        restartScheduler();
    }

    /**
     * Stops the ticks without calling setFlashState, so the light keeps its last state until a
     * caller sets 0 or 2. The interval resets to 200 ms, not to the initial 2000.
     */
    public void stopFlashing() {
        flashState = 0;
        flashLimitMs = 0;
        mStartTime = 0;
        intervalMs = 200;

        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public synchronized boolean isFlashOn() {
        // Creates the camera manager if none exists, so merely asking can allocate it.
        if (cameraManager == null) {
            cameraManager = new MyCameraManager(CallShowApplication.getInstance());
        }
        return cameraManager.isFlashOn();
    }
}
