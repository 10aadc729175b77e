// Stand-in for the DU Ad Platform SDK (com.duapps.ad) InterstitialAd: load() makes an ad of its own
// (a placement id of 0 or less fails with code 1001), show() presents it and then closes it.
// Callbacks arrive on the main looper, like the SDK's.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final int pid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, int pid) {
        this.pid = pid;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (pid <= 0) {
                listener.onAdFail(1001);
                return;
            }
            loaded = true;
            listener.onAdReceive();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            listener.onAdPresent();
            listener.onAdDismissed();
        });
    }
}
