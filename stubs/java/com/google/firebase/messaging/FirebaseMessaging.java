// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging) topic subscriptions; there is no
// push server, so subscribing does nothing (messages arrive through FirebaseMessagingService's intent).
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }
}
