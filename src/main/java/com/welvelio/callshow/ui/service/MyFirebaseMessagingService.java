/*
 * On each push, saves the message's sender value as the cloud message and passes it to
 * PushDialogHandler. CallShowScreenStateReceiver can then replay it when the screen turns on.
 */
package com.welvelio.callshow.ui.service;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.callshow.helper.AppPrefs;
import app.callshow.helper.PushDialogHandler;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String msg = remoteMessage.getFrom();
        if (!TextUtils.isEmpty(msg)) {
            AppPrefs.setCloudMessage(msg);
            PushDialogHandler.handleFcmMessage(this, msg);
        }
    }
}
