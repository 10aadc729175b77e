// Stand-in for the BatMobi Etap SDK (com.briratia) entry point: load() makes an interstitial or the
// requested number of native ads of its own, and reports on the main looper. Without init() or with an
// empty placement id the load fails.
package com.briratia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EtapLib {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static void load(final EtapBuild build) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IAdListener listener = build.mAdListener;
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(build.getPlacementId())) {
                listener.onAdError(new AdError("not initialised or no placement id"));
            } else if (build.getType() == EtapAdType.NATIVE.getType()) {
                List<Ad> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, build.mAdsNum); i++) {
                    ads.add(new Ad("BatMobi ad " + build.getPlacementId()));
                }
                listener.onAdLoadFinish(new EtapNative(ads, listener));
            } else {
                listener.onAdLoadFinish(new EtapInterstitial(listener));
            }
        });
    }
}
