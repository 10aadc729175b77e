/*
 * Puts one view on screen as a full-screen overlay window, above the lock screen too, and takes it
 * down again. A flag keeps at most one display active at a time.
 */
package com.welvelio.callshow.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Adds the call screen as a full-screen overlay window above everything, and removes it.
 */
public class ShowWindowManager {
    private final WindowManager mWindowManager;
    private boolean mShowing;

    public ShowWindowManager(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void display(View view) {
        // A second display call while a view is shown is ignored, so the window manager is never
        // asked to add a view twice.
        if (mShowing) {
            return;
        }
        // From API 26 on, apps can only use TYPE_APPLICATION_OVERLAY for overlays, and older
        // releases use TYPE_PHONE. The flags let the window appear over the keyguard and wake the
        // screen, and TRANSLUCENT lets the view draw with transparency.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(view, params);
        // Set only after addView, so if adding throws, the manager still counts as not showing.
        mShowing = true;
    }

    /**
     * Does nothing for a view that is not shown.
     */
    public void hide(View view) {
        if (mShowing) {
            mWindowManager.removeView(view);
            mShowing = false;
        }
    }
}
