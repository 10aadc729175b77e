package app.callshow.helper;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.welvelio.adsplugin.ads.AdNetwork;
import com.welvelio.adsplugin.ads.BaiduAd;
import com.welvelio.adsplugin.ads.BatMobiAd;
import com.welvelio.adsplugin.ads.FBAdGallery;
import com.welvelio.adsplugin.ads.FBSplashAd;
import com.welvelio.callshow.util.FacebookAnalytics;
import com.welvelio.callshow.util.Firebase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's one entry to ads: the network settings, the DU and BatMobi wrappers (interstitials and
 * natives), the Admob interstitial, the FB splash and gallery, remote config reads and the ad
 * listeners.
 */
public class AdManager {
    /** An interstitial older than this (ms) no longer counts as ready. */
    public static long interstitialExpireTime = 60 * 60 * 1000;
    /** A shown native is reloaded once it is this old (ms). */
    public static long nativeRefreshInterval = 60 * 1000;
    public static int[] nativeBackgroundColors;
    public static int[] nativeTextColors;
    public static int[] adOffsets;
    public static int[] adWidths;
    public static FacebookAnalytics facebookAnalytics;
    public static Firebase firebase;

    private static AdManager instance;

    private final Context mContext;
    private final Analytics analytics = new Analytics();
    private GameSettings settings = new GameSettings();
    private BaiduAd baiduAd;
    private BatMobiAd batMobiAd;
    private FBSplashAd fbSplashAd;
    private FBAdGallery fbAdGallery;
    private InterstitialAd admobInterstitial;

    private AdListener2 defaultAdListener;
    private AdListener2 adListener;
    private AdEventListener adEventListener;
    private AdShowGate adShowGate;
    private String showPosition;
    private View currentAd;
    private FrameLayout pendingNativeContainer;
    private FrameLayout.LayoutParams pendingNativeParams;

    /** Every network reports here; events go on to the screen's listener and the default one. */
    private final AdListener2 dispatcher = new AdListener2() {
        @Override
        public void onAdLoaded(AdInfo adInfo, int index) {
            if (pendingNativeContainer != null && (adInfo.getType() == 21 || adInfo.getType() == 23)) {
                showNative(pendingNativeContainer, pendingNativeParams, null);
            }
            if (adListener != null) adListener.onAdLoaded(adInfo, index);
            if (defaultAdListener != null) defaultAdListener.onAdLoaded(adInfo, index);
        }

        @Override
        public void onAdLoadFailed(AdInfo adInfo, int index, String error) {
            if (adListener != null) adListener.onAdLoadFailed(adInfo, index, error);
            if (defaultAdListener != null) defaultAdListener.onAdLoadFailed(adInfo, index, error);
        }

        @Override
        public void onAdShown(AdInfo adInfo, int index) {
            if (adListener != null) adListener.onAdShown(adInfo, index);
            if (defaultAdListener != null) defaultAdListener.onAdShown(adInfo, index);
        }

        @Override
        public void onAdClicked(AdInfo adInfo, int index) {
            if (adListener != null) adListener.onAdClicked(adInfo, index);
            if (defaultAdListener != null) defaultAdListener.onAdClicked(adInfo, index);
        }

        @Override
        public void onAdClosed(AdInfo adInfo, int index) {
            if (adListener != null) adListener.onAdClosed(adInfo, index);
            if (defaultAdListener != null) defaultAdListener.onAdClosed(adInfo, index, showPosition);
        }
    };

    private AdManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Applies the settings given as JSON ("" = the ad_settings.json the app ships), then creates the
     * networks (their constructors read the settings back from here) and syncs them.
     */
    public void init(String settingsJson) {
        if (TextUtils.isEmpty(settingsJson)) {
            try (InputStream in = mContext.getAssets().open("ad_settings.json")) {
                settingsJson = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        settings = new Gson().fromJson(settingsJson, GameSettings.class);
        if (baiduAd == null) {
            baiduAd = new BaiduAd(mContext);
            batMobiAd = new BatMobiAd(mContext);
            fbSplashAd = new FBSplashAd(mContext);
            fbAdGallery = new FBAdGallery(mContext);
            admobInterstitial = new InterstitialAd(mContext);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    dispatcher.onAdLoaded(new AdInfo(24), 0);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    dispatcher.onAdLoadFailed(new AdInfo(24), 0, "errorCode=" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    dispatcher.onAdShown(new AdInfo(24), 0);
                }

                @Override
                public void onAdClosed() {
                    dispatcher.onAdClosed(new AdInfo(24), 0);
                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        admobInterstitial.setAdUnitId(settings.admobFull.id);
        initAds();
    }

    /** Brings the networks' slots in line with the settings and turns loading on. */
    public void initAds() {
        baiduAd.refreshAdSlots();
        baiduAd.setListener(dispatcher);
        baiduAd.setInterstitialLoadEnabled(true);
        baiduAd.setNativeLoadEnabled(true);
        batMobiAd.syncSlots();
        batMobiAd.setListener(dispatcher);
        batMobiAd.setInterstitialEnabled(true);
        batMobiAd.setNativeEnabled(true);
        fbAdGallery.loadConfig();
        fbAdGallery.setListener(dispatcher);
        fbSplashAd.refreshConfig();
        fbSplashAd.loadAd();
    }

    public GameSettings getSettings() {
        return settings;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public boolean isScreenOn() {
        return ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    /** The splash skips its ad countdown unless the splash ad is switched on. */
    public boolean shouldSkipSplash() {
        return settings.splashConfig.ac != 1;
    }

    /** The remote config value of key, or def when it has none. */
    public String getConfigValue(String key, String def) {
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    public void setDefaultAdListener(AdListener2 listener) {
        defaultAdListener = listener;
    }

    public void setAdListener(AdListener2 listener) {
        adListener = listener;
    }

    public void setAdEventListener(AdEventListener listener) {
        adEventListener = listener;
    }

    /** Kept for ads shown unasked; this manager shows full-screen ads only when a screen asks. */
    public void setAdShowGate(AdShowGate gate) {
        adShowGate = gate;
    }

    public void loadFullScreenAd() {
        baiduAd.loadAllInterstitials();
        batMobiAd.loadAllInterstitials();
        if (!admobInterstitial.isLoaded()) {
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public boolean isFullScreenAdReady() {
        return baiduAd.hasInterstitialAd() || batMobiAd.isAnyInterstitialReady();
    }

    /** Shows the first ready interstitial; its close reaches the default listener with position. */
    public void showFullScreenAd(String position) {
        showPosition = position;
        if (baiduAd.hasInterstitialAd()) {
            baiduAd.showInterstitial();
        } else if (batMobiAd.isAnyInterstitialReady()) {
            batMobiAd.showInterstitial();
        }
    }

    /** A network's interstitial at slot index closed: the full ad is complete; load the next. */
    public void onInterstitialClosed(int index) {
        if (adEventListener != null) {
            adEventListener.onAdComplete(index);
        }
        loadFullScreenAd();
    }

    /** Whether network's full ad (Admob, the only network named) is loaded. */
    public boolean isNetworkFullAdLoaded(AdNetwork network) {
        return network == AdNetwork.Admob && admobInterstitial.isLoaded();
    }

    /** Shows network's full ad when loaded; its close carries no position. */
    public void showNetworkFullAd(AdNetwork network) {
        if (isNetworkFullAdLoaded(network)) {
            showPosition = null;
            admobInterstitial.show();
        }
    }

    public void loadNative() {
        baiduAd.loadAllNatives();
        batMobiAd.loadAllNative();
    }

    /** Whether native slot index is ready on any network. */
    public boolean isAdLoaded(int index) {
        return baiduAd.isNativeReady(index) || batMobiAd.isNativeReady(index);
    }

    /**
     * Puts the ready native ad into container; with none ready, the next native that loads goes
     * there.
     */
    public void showNative(FrameLayout container, FrameLayout.LayoutParams params, String placementName) {
        View view = baiduAd.getReadyNativeView();
        if (view == null) {
            view = batMobiAd.getNativeAdView();
        }
        if (view == null) {
            pendingNativeContainer = container;
            pendingNativeParams = params;
            return;
        }
        pendingNativeContainer = null;
        if (view.getParent() != container) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, params);
        }
        currentAd = view;
    }

    /** The native ad view last put into a container, or null. */
    public View getCurrentAd() {
        return currentAd;
    }

    /** Sends ad events to Firebase and Facebook analytics, whichever are set. */
    public static class Analytics {
        public void logEvent(String category, String action, String label) {
            if (firebase != null) firebase.logEvent(category, action, label);
            if (facebookAnalytics != null) facebookAnalytics.logEvent(category, action, label);
        }

        public void sendTimingEvent(String category, String name, long value) {
            logEvent(category, name, String.valueOf(value));
        }
    }
}
