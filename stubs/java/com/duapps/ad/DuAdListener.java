// Stand-in for the DU Ad Platform SDK (com.duapps.ad) native ad listener; only the members the app uses.
package com.duapps.ad;

public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
