// Stand-in for the Crashlytics crash-reporting kit (com.crashlytics.android); it has no members the app uses.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
