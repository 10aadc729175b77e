/*
 * Keeps one shared logger for the process, made from the application context on the first
 * getInstance. Each logEvent becomes a Facebook app event named by the category, with the action
 * and optional label as string parameters.
 */
package com.welvelio.callshow.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/** Sends analytics events (category, action, optional label) to Facebook app events. */
public class FacebookAnalytics {
    private static FacebookAnalytics instance;
    private final AppEventsLogger logger;

    private FacebookAnalytics(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        logger = AppEventsLogger.newLogger(context.getApplicationContext());
    }

    public static synchronized FacebookAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookAnalytics(context);
        }
        return instance;
    }

    public void logEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        // A null label is left out rather than sent.
        if (label != null) {
            params.putString("label", label);
        }
        logger.logEvent(category, params);
    }
}
