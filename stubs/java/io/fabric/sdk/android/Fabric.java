// Stand-in for Fabric (io.fabric.sdk.android), which starts crash-reporting kits; only the members the app uses.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
