// Stand-in for the Facebook SDK's FacebookSdk (not rebuilt): nothing to start here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
