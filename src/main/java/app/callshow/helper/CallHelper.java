/*
 * Answers or ends the ringing call through TelecomManager when the Android version and the
 * ANSWER_PHONE_CALLS permission allow it. Otherwise answering falls back to posting event 16 on
 * RxBus, while rejecting does nothing.
 */
package app.callshow.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

/**
 * Answers or rejects the ringing call. Without the answer permission, answering goes through the
 * call notification's answer action, which NotificationService fires on event 16.
 */
public class CallHelper {

    @SuppressLint("MissingPermission")
    public static void answerCall(Context context) {
        // The && short-circuits, so the permission check runs only on API 26 or later, where
        // acceptRingingCall exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && canAnswer(context)) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
        } else {
            RxBus.getInstance().post(new EventMessage(16));
        }
    }

    @SuppressLint("MissingPermission")
    public static void rejectCall(Context context) {
        // endCall needs API 28; on older versions or without the permission, this method has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && canAnswer(context)) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        }
    }

    /**
     * checkSelfPermission needs API 23, which both callers already guarantee through their version
     * checks.
     */
    private static boolean canAnswer(Context context) {
        return context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED;
    }
}
