// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads) AdListener; only the members the app
// uses, each doing nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
