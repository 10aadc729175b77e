// Stand-in for the BatMobi Etap SDK (com.briratia) interstitial: show() presents it and then closes it,
// reporting both on the main looper.
package com.briratia;

import android.os.Handler;
import android.os.Looper;

public class EtapInterstitial {
    private final IAdListener listener;
    private boolean loaded = true;

    EtapInterstitial(IAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShowed();
            listener.onAdClosed();
        });
    }
}
