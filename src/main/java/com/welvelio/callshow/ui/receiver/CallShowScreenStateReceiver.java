/*
 * Tracks screen on and off in a static flag and in AppPrefs. When the screen turns on and an ad is
 * marked ready, it replays the saved cloud message as a push dialog.
 */
package com.welvelio.callshow.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.callshow.helper.AppPrefs;
import app.callshow.helper.PushDialogHandler;

public class CallShowScreenStateReceiver extends BroadcastReceiver {

    /**
     * Static so other code can read the last screen state without this instance; set only on
     * SCREEN_ON and SCREEN_OFF, while other actions only touch AppPrefs.
     */
    public static boolean isScreenOff = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction() == null ? "" : intent.getAction();
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                isScreenOff = false;
                AppPrefs.setScreenOff(false);
                if (AppPrefs.isAdPreparedSuccess()) {
                    showPendingNotification(context);
                }
                break;
            case Intent.ACTION_SCREEN_OFF:
                isScreenOff = true;
                AppPrefs.setScreenOff(true);
                break;
            default:
                AppPrefs.setScreenOff(false);
                break;
        }
    }

    /**
     * The ready flag is cleared before the message is read, so each ready flag leads to at most
     * one replay.
     */
    private void showPendingNotification(Context context) {
        AppPrefs.setAdPreparedSuccess(false);
        String msg = AppPrefs.getCloudMessage();
        if (!TextUtils.isEmpty(msg)) {
            PushDialogHandler.handleFcmMessage(context, msg);
        }
    }
}
