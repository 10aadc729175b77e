// Stand-in for the Crashlytics crash-reporting kit (com.crashlytics.android); only the members the app uses.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    /** Reports a caught exception; here it goes to the log. */
    public static void logException(Throwable throwable) {
        throwable.printStackTrace();
    }
}
