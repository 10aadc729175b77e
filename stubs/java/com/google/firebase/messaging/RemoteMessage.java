// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), built from the
// delivering intent's extras; only the members the app uses.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }
}
