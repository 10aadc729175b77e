/*
 * Holds one process-wide wrapper around FirebaseAnalytics, created on the first getInstance from
 * the application context. Each logEvent sends an event named by the category, with the action
 * and, when given, the label as string parameters.
 */
package com.welvelio.callshow.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Sends the app's analytics events (category, action, optional label) to Firebase Analytics. */
public class Firebase {
    private static Firebase instance;
    private final FirebaseAnalytics analytics;

    private Firebase(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized, so two threads asking at once still share a single instance.
     */
    public static synchronized Firebase getInstance(Context context) {
        if (instance == null) {
            instance = new Firebase(context);
        }
        return instance;
    }

    public void logEvent(String category, String action) {
        // The two-argument form sends no label parameter.
        logEvent(category, action, null);
    }

    public void logEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        if (label != null) {
            params.putString("label", label);
        }
        analytics.logEvent(category, params);
    }
}
