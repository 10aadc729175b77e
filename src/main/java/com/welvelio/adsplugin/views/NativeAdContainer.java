package com.welvelio.adsplugin.views;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds a native ad's layout; the wrappers reuse one per slot. */
public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
