/*
 * Subscribes the device to two push topics when the service is created. Whenever the instance-ID
 * token is refreshed, it logs the new token as a user_id analytics event.
 */
package com.welvelio.callshow.ui.service;

import android.util.Log;

import com.welvelio.callshow.util.Firebase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging.getInstance().subscribeToTopic("call_flash2_dialog");
        FirebaseMessaging.getInstance().subscribeToTopic("call_flash2_timing_dialog");

    }

    @Override
    public void onTokenRefresh() {
        // getToken can return null before a token exists; the value is passed on unchanged.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        Firebase.getInstance(this).logEvent("user_id", token);
        Log.i("MyFirebaseIIDService", "sendRegistrationToServer");
    }
}
