// Stand-in for the BatMobi Etap SDK (com.briratia) native result: holds the ads it made; a registered
// view reports clicks.
package com.briratia;

import android.view.View;

import java.util.List;

public class EtapNative {
    private final List<Ad> ads;
    private final IAdListener listener;

    EtapNative(List<Ad> ads, IAdListener listener) {
        this.ads = ads;
        this.listener = listener;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, Ad ad) {
        view.setOnClickListener(v -> listener.onAdClicked());
    }
}
