// Stand-in for the DU Ad Platform SDK (com.duapps.ad) interstitial listener; only the members the app uses.
package com.duapps.ad;

public interface InterstitialListener {
    void onAdFail(int errorCode);

    void onAdReceive();

    void onAdDismissed();

    void onAdPresent();

    void onAdClicked();
}
