/*
 * Wraps an ad SDK's interstitial and native ads in per-slot state built from the ad settings held
 * by AdManager. Each slot keeps one SDK ad object, its loaded and loading flags, and timestamps.
 * Callers enable loading, call the load methods, poll the ready checks, then show an interstitial
 * or take a native slot's container view. SDK callbacks flip the slot flags, forward events to the
 * AdListener2 tagged AdInfo(20) for interstitials or AdInfo(21) for natives, and log analytics
 * events. Once a native view is handed out, a NativeRefreshTask polls its container every second
 * and reloads the ad after it has been seen long enough or clicked.
 */
package com.welvelio.adsplugin.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.adsplugin.R;
import com.welvelio.adsplugin.views.NativeAdContainer;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.InterstitialAd;
import com.duapps.ad.InterstitialListener;

import app.callshow.helper.AdListener2;
import app.callshow.helper.AdInfo;
import app.callshow.helper.AdManager;
import app.callshow.helper.GameSettings;
import app.callshow.helper.ImageLoaderInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds no locks; slot flags are written both by the public methods and by SDK callbacks, and only
 * the native loaded callback is moved onto the main thread, through mHandler, before it touches
 * views.
 */
public class BaiduAd {

    private Context mContext;

    /**
     * Stays null until the settings list at least one interstitial, and every method that reads it
     * checks for null first; the native list, by contrast, is created in the constructor and is
     * never null, only possibly empty.
     */
    private InterstitialSlot[] interstitialSlots;
    private ArrayList<NativeAdSlot> nativeAdSlots;

    /**
     * May stay null; every callback checks it before forwarding an event.
     */
    private AdListener2 listener;

    /**
     * Both flags start false, so no request goes out until the matching setter enables it; they
     * gate only new requests, not ads that are already loaded.
     */
    private boolean nativeLoadEnabled;
    private boolean interstitialLoadEnabled;

    /**
     * Main-thread handler used to run the native loaded callback on the UI thread, where it
     * inflates and binds views.
     */
    private Handler mHandler;

    // -1: no interstitial requested yet, -2: time to the first interstitial already reported
    private long firstLoadTime = -1;

    /**
     * Builds one slot per configured entry, taking the first count items from the settings; ids
     * are stored as strings and only parsed to ints when a load is attempted.
     */
    public BaiduAd(Context ctx) {
        nativeAdSlots = new ArrayList<>();
        this.mContext = ctx;
        mHandler = new Handler(Looper.getMainLooper());
        GameSettings gameSettings = AdManager.getInstance(mContext).getSettings();

        // With a zero count or no items, interstitialSlots stays null and every interstitial
        // method becomes a no-op.
        if (gameSettings.baiduInterstitialConfig.count > 0 && gameSettings.baiduInterstitialConfig.items != null) {
            interstitialSlots = new InterstitialSlot[gameSettings.baiduInterstitialConfig.count];
            for (int i = 0; i < interstitialSlots.length; i++) {
                interstitialSlots[i] = new InterstitialSlot();
                interstitialSlots[i].id = gameSettings.baiduInterstitialConfig.items[i].id;
            }
        }

        if (gameSettings.baiduNativeConfig.count > 0 && gameSettings.baiduNativeConfig.items != null) {
            for (int i = 0; i < gameSettings.baiduNativeConfig.count; i++) {
                NativeAdSlot nativeAdSlot = new NativeAdSlot();
                nativeAdSlot.adId = gameSettings.baiduNativeConfig.items[i].id;
                nativeAdSlot.width = gameSettings.baiduNativeConfig.items[i].width;
                nativeAdSlot.height = gameSettings.baiduNativeConfig.items[i].height;
                nativeAdSlots.add(nativeAdSlot);
            }
        }
    }

    /**
     * Reconciles the slots with the current settings: a different count rebuilds the whole set,
     * while an equal count replaces only the slots whose id changed, so unchanged slots keep their
     * loaded ads. Settings with a zero count or no items leave the existing slots as they are
     * instead of clearing them.
     */
    public void refreshAdSlots() {
        GameSettings gameSettings = AdManager.getInstance(mContext).getSettings();

        if (gameSettings.baiduInterstitialConfig.count > 0 && gameSettings.baiduInterstitialConfig.items != null) {
            if (interstitialSlots == null || interstitialSlots.length != gameSettings.baiduInterstitialConfig.count) {
                interstitialSlots = new InterstitialSlot[gameSettings.baiduInterstitialConfig.count];
                for (int i = 0; i < interstitialSlots.length; i++) {
                    interstitialSlots[i] = new InterstitialSlot();
                    interstitialSlots[i].id = gameSettings.baiduInterstitialConfig.items[i].id;
                }
            } else {
                // A replaced interstitial slot starts with fresh flags and no ad object, so it
                // shows nothing until loadInterstitial is called for it again.
                for (int i = 0; i < interstitialSlots.length; i++) {
                    if (!interstitialSlots[i].id.equals(gameSettings.baiduInterstitialConfig.items[i].id)) {
                        interstitialSlots[i] = new InterstitialSlot();
                        interstitialSlots[i].id = gameSettings.baiduInterstitialConfig.items[i].id;
                    }
                }
            }
        }

        if (gameSettings.baiduNativeConfig.count > 0 && gameSettings.baiduNativeConfig.items != null) {
            if (nativeAdSlots.size() != gameSettings.baiduNativeConfig.count) {
                nativeAdSlots.clear();
                for (int i = 0; i < gameSettings.baiduNativeConfig.count; i++) {
                    NativeAdSlot nativeAdSlot = new NativeAdSlot();
                    nativeAdSlot.adId = gameSettings.baiduNativeConfig.items[i].id;
                    nativeAdSlot.width = gameSettings.baiduNativeConfig.items[i].width;
                    nativeAdSlot.height = gameSettings.baiduNativeConfig.items[i].height;
                    nativeAdSlots.add(nativeAdSlot);
                }
            } else {
                // Native slots are updated in place rather than replaced, so their container and
                // flags carry over; a changed id drops the ad object made for the old id.
                for (int i = 0; i < nativeAdSlots.size(); i++) {
                    if (!nativeAdSlots.get(i).adId.equals(gameSettings.baiduNativeConfig.items[i].id)) {
                        NativeAdSlot nativeAdSlot = nativeAdSlots.get(i);
                        nativeAdSlot.adId = gameSettings.baiduNativeConfig.items[i].id;
                        nativeAdSlot.width = gameSettings.baiduNativeConfig.items[i].width;
                        nativeAdSlot.height = gameSettings.baiduNativeConfig.items[i].height;
                        // Clearing nativeAd makes the next loadNative create an ad object and
                        // listener for the new id; the loaded flag is not reset here.
                        nativeAdSlot.nativeAd = null;
                    }
                }
            }
        }
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void setNativeLoadEnabled(boolean nativeLoadEnabled) {
        this.nativeLoadEnabled = nativeLoadEnabled;
    }

    public void setInterstitialLoadEnabled(boolean interstitialLoadEnabled) {
        this.interstitialLoadEnabled = interstitialLoadEnabled;
    }


    /**
     * True when at least one native slot has finished loading; native ads get no expiry check,
     * unlike interstitials.
     */
    public boolean hasNativeAd() {
        if (nativeAdSlots.size() != 0) {
            for (int i = 0; i < nativeAdSlots.size(); i++) {
                if (nativeAdSlots.get(i).loaded) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Bounds-checked, so any out-of-range or negative index gives false instead of throwing.
     */
    public boolean isNativeReady(int index) {
        return nativeAdSlots.size() != 0 && index < nativeAdSlots.size() && index >= 0 && nativeAdSlots.get(index).loaded;
    }

    /**
     * An interstitial counts only if it is loaded and younger than
     * AdManager.interstitialExpireTime; if that were 3600000 ms, an ad loaded 3599000 ms ago would
     * pass and one loaded 3600000 ms ago would not.
     */
    public boolean hasInterstitialAd() {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i++) {
                if (interstitialSlots[i].loaded && System.currentTimeMillis() - interstitialSlots[i].loadedAt < AdManager.interstitialExpireTime) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInterstitialReady(int index) {
        return interstitialSlots != null && index < interstitialSlots.length && index >= 0 && interstitialSlots[index].loaded && System.currentTimeMillis() - interstitialSlots[index].loadedAt < AdManager.interstitialExpireTime;
    }

    /**
     * Returns the container of the first loaded slot in index order. The first time a slot is
     * handed out, it schedules a NativeRefreshTask for 30 seconds later, and refreshScheduled
     * stops later calls from stacking more tasks. A loaded slot's container is created in the same
     * main-thread step that sets loaded.
     */
    public View getReadyNativeView() {
        if (nativeAdSlots.size() == 0) {
            return null;
        } else {
            for (int i = 0; i < nativeAdSlots.size(); i++) {
                if (nativeAdSlots.get(i).loaded) {
                    NativeAdSlot slot = nativeAdSlots.get(i);
                    if (!slot.refreshScheduled) {
                        slot.refreshScheduled = true;
                        slot.container.postDelayed(new NativeRefreshTask(slot, i), 30000);
                    }
                    return slot.container;
                }
            }
            return null;
        }
    }

    /**
     * Works like getReadyNativeView but for one slot, returning null for an out-of-range index or
     * a slot not yet loaded.
     */
    public View getNativeView(int index) {
        if (nativeAdSlots.size() == 0) {
            return null;
        } else {
            if (index >= 0 && index < nativeAdSlots.size()) {
                NativeAdSlot slot = nativeAdSlots.get(index);
                if (slot.loaded) {
                    if (!slot.refreshScheduled) {
                        slot.refreshScheduled = true;
                        slot.container.postDelayed(new NativeRefreshTask(slot, index), 30000);
                    }
                    return slot.container;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Shows the first slot in index order that has an ad object and is loaded and unexpired, and
     * does nothing if none qualifies.
     */
    public void showInterstitial() {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i++) {
                if (interstitialSlots[i].interstitialAd != null && isInterstitialReady(i)) {
                    showInterstitialAt(i);
                    break;
                }
            }
        }
    }

    /**
     * The loop only matches the slot equal to index, so an out-of-range index falls through
     * silently. Unlike showInterstitial, this path checks only the loaded flag, not expiry.
     */
    public void showInterstitialAt(int index) {
        if (interstitialSlots != null) {
            AdManager.getInstance(mContext).getSettings();
            for (int i = 0; i < interstitialSlots.length; i++) {
                if (index == i) {
                    try {
                        if (interstitialSlots[i].interstitialAd != null && interstitialSlots[i].loaded) {
                            AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", interstitialSlots[index].id, "打开");
                            // loaded is cleared before show() so the same ad is not shown twice
                            // and hasInterstitialAd turns false until the slot reloads; if show()
                            // throws, the slot stays unloaded and the exception message is logged.
                            interstitialSlots[i].loaded = false;
                            interstitialSlots[i].interstitialAd.show();
                        }
                    } catch (Exception e) {
                        AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告", "错误", e.getMessage());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Requests every slot; loadInterstitial itself skips slots that are fresh, already loading or
     * without an id.
     */
    public void loadAllInterstitials() {
        if (interstitialSlots != null) {
            for (int i = 0; i < interstitialSlots.length; i++) {
                loadInterstitial(i);
            }
        }
    }

    /**
     * Starts a load only when the slot has an id, is not already loading, loading is enabled, and
     * the slot is either unloaded or older than interstitialExpireTime. An out-of-range index
     * returns at once.
     */
    public void loadInterstitial(final int index) {
        if (interstitialSlots == null || index < 0 || index >= interstitialSlots.length) {
            return;
        }
        long now = System.currentTimeMillis();
        final InterstitialSlot slot = interstitialSlots[index];
        if (!TextUtils.isEmpty(slot.id) && (!slot.loaded || System.currentTimeMillis() - interstitialSlots[index].loadedAt >= AdManager.interstitialExpireTime) && !slot.loading && interstitialLoadEnabled) {
            int id = 0;
            try {
                // The SDK takes a numeric placement id: "1234" parses to 1234, while a non-numeric
                // id returns here before the slot is marked loading.
                id = Integer.parseInt(slot.id);
            } catch (Exception e) {
                return;
            }
            slot.loading = true;
            slot.requestStart = now;
            // Records only the first request made by this instance; onAdReceive reports the time
            // from it to the first successful load once, then sets -2 so this check never fires
            // again.
            if (firstLoadTime == -1) {
                firstLoadTime = now;
            }
            // The ad object and its listener are created once per slot and reused for later loads.
            // The listener captures slot and index, so a slot replaced by refreshAdSlots gets a
            // new object with its own listener.
            if (slot.interstitialAd == null) {
                slot.interstitialAd = new InterstitialAd(mContext, id);

                slot.interstitialAd.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onAdFail(int errorCode) {
                        // Clearing both flags lets a later loadInterstitial retry this slot.
                        slot.loaded = false;
                        slot.loading = false;
                        if (listener != null) {
                            listener.onAdLoadFailed(new AdInfo(20), index, "errorCode=" + errorCode);
                        }
                        AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告_错误", slot.id, "errorCode=" + errorCode);
                    }

                    @Override
                    public void onAdReceive() {
                        AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", slot.id, "加载成功");
                        slot.loaded = true;
                        slot.loading = false;
                        slot.errorCount = 0;
                        // loadedAt starts the expiry window checked by hasInterstitialAd,
                        // isInterstitialReady and loadInterstitial.
                        slot.loadedAt = System.currentTimeMillis();
                        if (listener != null) {
                            listener.onAdLoaded(new AdInfo(20), index);
                        }
                        // Load time is sent in whole seconds, so a request started 2500 ms earlier
                        // gives 2500 / 1000 = 2; the first-interstitial timing below is sent in
                        // raw milliseconds.
                        long cost = (System.currentTimeMillis() - slot.requestStart) / 1000;
                        AdManager.getInstance(mContext).getAnalytics().sendTimingEvent("ADSDK_广告", "Baidu全屏加载时间", cost);
                        if (firstLoadTime != -2) {
                            AdManager.getInstance(mContext).getAnalytics().sendTimingEvent("ADSDK_广告", "Baidu第一个全屏", System.currentTimeMillis() - firstLoadTime);
                            firstLoadTime = -2;
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        if (listener != null) {
                            listener.onAdClosed(new AdInfo(20), index);
                        }
                        // Besides the listener, AdManager is told which slot index closed.
                        AdManager.getInstance(mContext).onInterstitialClosed(index);
                        AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", slot.id, "关闭_FULL");
                    }

                    @Override
                    public void onAdPresent() {
                        if (listener != null) {
                            listener.onAdShown(new AdInfo(20), index);
                        }
                        AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", slot.id, "显示_FULL");
                    }

                    @Override
                    public void onAdClicked() {
                        AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", slot.id, "点击");
                        if (listener != null) {
                            listener.onAdClicked(new AdInfo(20), index);
                        }
                    }
                });
            }

            // If load() throws, loading is reset so the slot can be requested again; the analytics
            // event after load() is logged only when load() returns normally.
            try {
                slot.interstitialAd.load();
                AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", slot.id, "请求");
            } catch (Exception e) {
                slot.loading = false;
                AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告", "错误", e.getMessage());
            }
        }
    }

    public void loadAllNatives() {
        if (nativeAdSlots.size() != 0) {
            for (int i = 0; i < nativeAdSlots.size(); i++) {
                loadNative(i);
            }
        }
    }

    /**
     * Skips slots that are already loaded, already loading or without an id, and returns when
     * native loading is disabled, so loaded must be cleared, as NativeRefreshTask does, before a
     * slot can reload. Each accepted request resets impressed and clicked and stamps requestTime,
     * which the refresh task measures against.
     */
    public void loadNative(final int index) {
        if (nativeAdSlots.size() == 0 || index < 0 || index >= nativeAdSlots.size()) return;
        final NativeAdSlot slot = nativeAdSlots.get(index);
        if (TextUtils.isEmpty(slot.adId) || slot.loaded || slot.loading || !nativeLoadEnabled) {
            return;
        }
        int adId = 0;
        try {
            adId = Integer.parseInt(slot.adId);
        } catch (Exception e) {
            return;
        }
        slot.loading = true;
        slot.impressed = false;
        slot.requestTime = System.currentTimeMillis();
        slot.clicked = false;
        if (slot.nativeAd == null) {
            slot.nativeAd = new DuNativeAd(mContext, adId);
            // The listener is attached once, when the ad object is created; later loads of the
            // same slot reuse it.
            slot.nativeAd.setMobulaAdListener(new DuAdListener() {
                @Override
                public void onError(DuNativeAd duNativeAd, AdError adError) {
                    // Clearing both flags lets the slot be requested again; unlike interstitial
                    // failures, nothing is logged to analytics here.
                    slot.loading = false;
                    slot.loaded = false;
                    if (listener != null) {
                        listener.onAdLoadFailed(new AdInfo(21), index, adError.getErrorMessage());
                    }
                }

                @Override
                public void onAdLoaded(final DuNativeAd duNativeAd) {
                    // The SDK callback is reposted to the main thread because everything below
                    // creates or changes views.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", slot.adId, "加载成功");
                            slot.loaded = true;
                            slot.loading = false;
                            // remove previous ad, clear container, reload a new ad view
                            if (slot.nativeAd != null) {
                                // unregisterView runs on the slot's ad object before the views are
                                // rebuilt and registered again below.
                                slot.nativeAd.unregisterView();
                            }
                            // The container is created on the first successful load and reused
                            // afterwards, so a view already handed out by getNativeView shows the
                            // new ad in place.
                            if (slot.container == null) {
                                slot.container = new NativeAdContainer(mContext);
                            }
                            slot.container.removeAllViews();
                            LayoutInflater inflater = LayoutInflater.from(mContext);
                            int resId = R.layout.adsplugin_native_250_ad_layout_baidu;
                            // Picks the layout from the configured height: 80 selects the 80
                            // layout, -2 the match-parent one, and any unlisted value such as 100
                            // keeps the 250 default.
                            switch (slot.height) {
                                case 50:
                                    resId = R.layout.adsplugin_native_50_ad_layout_baidu;
                                    break;
                                case 80:
                                    resId = R.layout.adsplugin_native_80_ad_layout_baidu;
                                    break;
                                case 150:
                                    resId = R.layout.adsplugin_native_150_ad_layout_baidu;
                                    break;
                                case 180:
                                    resId = R.layout.adsplugin_native_180_ad_layout_baidu;
                                    break;
                                case 250:
                                    resId = R.layout.adsplugin_native_250_ad_layout_baidu;
                                    break;
                                case 300:
                                    resId = R.layout.adsplugin_native_300_ad_layout_baidu;
                                    break;
                                case -2:
                                    resId = R.layout.adsplugin_native_match_parent_ad_layout_baidu;
                            }
                            View adsPluginAdRoot = inflater.inflate(resId, slot.container, false);
                            int w = FrameLayout.LayoutParams.MATCH_PARENT;
                            // Width is configured in dp and converted to pixels, so 320 at density
                            // 2.0 gives 640 px; MATCH_PARENT (-1) is passed through unconverted.
                            if (slot.width != FrameLayout.LayoutParams.MATCH_PARENT) {
                                w = (int) (slot.width * mContext.getResources().getDisplayMetrics().density);
                            }
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    w, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                            slot.container.addView(adsPluginAdRoot, layoutParams);

                            View nativeAdUnit = adsPluginAdRoot.findViewById(R.id.ads_plugin_native_ad_unit);

                            AdManager.getInstance(mContext);
                            // Per-index colour overrides come from AdManager's static arrays; when
                            // an index is past an array's end, the layout's own colour is kept.
                            if (AdManager.nativeBackgroundColors != null && index < AdManager.nativeBackgroundColors.length) {
                                nativeAdUnit.setBackgroundColor(AdManager.nativeBackgroundColors[index]);
                            }
                            boolean changeTextColor = false;
                            int color = Color.parseColor("#aaaaaa");
                            if (AdManager.nativeTextColors != null && index < AdManager.nativeTextColors.length) {
                                color = AdManager.nativeTextColors[index];
                                changeTextColor = true;
                            }
                            ImageView nativeAdIcon = (ImageView) adsPluginAdRoot.findViewById(R.id.ads_plugin_native_ad_icon);
                            TextView nativeAdTitle = (TextView) adsPluginAdRoot.findViewById(R.id.ads_plugin_native_ad_title);
                            ImageView nativeAdCoverImage = (ImageView) adsPluginAdRoot.findViewById(R.id.ads_plugin_native_ad_cover_image);
                            TextView nativeAdBody = (TextView) adsPluginAdRoot.findViewById(R.id.ads_plugin_native_ad_body);
                            TextView nativeAdCallToAction = (TextView) adsPluginAdRoot.findViewById(R.id.ads_plugin_native_ad_call_to_action);

                            GameSettings gameSettings = AdManager.getInstance(mContext).getSettings();
                            Random random = new Random();
                            // r is uniform over 0 to 99, so with fullClickPercent at 30 about 30%
                            // of loads register the whole container; the rest pass a list holding
                            // only the view with id ads_plugin_ignore_btn.
                            int r = random.nextInt(100);
                            // the whole container is clickable only for a share of the impressions
                            if (r < gameSettings.adSettings.fullClickPercent) {
                                slot.nativeAd.registerViewForInteraction(slot.container);
                            } else {
                                List<View> clickView = new ArrayList<>();
                                clickView.add(adsPluginAdRoot.findViewById(R.id.ads_plugin_ignore_btn));
                                slot.nativeAd.registerViewForInteraction(slot.container, clickView);
                            }

                            if (nativeAdTitle != null) {
                                nativeAdTitle.setText(duNativeAd.getTitle());
                                if (changeTextColor) {
                                    nativeAdTitle.setTextColor(color);
                                }
                            }
                            if (nativeAdBody != null) {
                                String desc = duNativeAd.getShortDesc();
                                // Skips a null description and the literal text "null", leaving
                                // the body view's existing text.
                                if (desc != null && !desc.equals("null")) {
                                    nativeAdBody.setText(desc);
                                }
                                if (changeTextColor) {
                                    nativeAdBody.setTextColor(color);
                                }
                            }
                            if (nativeAdCallToAction != null) {
                                nativeAdCallToAction.setText(duNativeAd.getCallToAction());
                            }

                            // A null URL or a layout without the matching view skips the image
                            // request.
                            String iconUrl = duNativeAd.getIconUrl();
                            if (nativeAdIcon != null && iconUrl != null) {
                                ImageLoaderInitializer.initImageLoader(mContext).displayImage(iconUrl, nativeAdIcon);
                            }

                            if (nativeAdCoverImage != null) {
                                String coverUrl = duNativeAd.getImageUrl();
                                if (coverUrl != null) {
                                    ImageLoaderInitializer.initImageLoader(mContext).displayImage(coverUrl, nativeAdCoverImage);
                                }
                            }

                            // The listener hears of the load only after every view is bound.
                            if (listener != null) {
                                listener.onAdLoaded(new AdInfo(21), index);
                            }
                        }
                    });
                }

                @Override
                public void onClick(DuNativeAd duNativeAd) {
                    // clicked makes the next NativeRefreshTask check reload the slot at once,
                    // whatever the screen or timing state.
                    slot.clicked = true;
                    AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", slot.adId, "点击");
                    if (listener != null) {
                        listener.onAdClicked(new AdInfo(21), index);
                    }
                }
            });
        }

        // load() runs for both new and reused ad objects; onAdLoaded or onError later clears
        // loading.
        slot.nativeAd.load();
        AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", slot.adId, "请求");
    }

    /**
     * Polling loop for a handed-out native view. Each run posts the next run one second later on
     * the container, so one chain continues while refreshScheduled is set. It reloads when the
     * screen is on, the container is shown, nativeRefreshInterval has passed since the last
     * request and an earlier run marked the ad impressed, or at once after a click.
     */
    class NativeRefreshTask implements Runnable {

        private NativeAdSlot slot;
        private int index;

        public NativeRefreshTask(NativeAdSlot slot, int index) {
            this.slot = slot;
            this.index = index;
        }

        @Override
        public void run() {
            if (slot.container != null) {
                // If nativeRefreshInterval were 60000 ms, a visible ad requested 59 s ago would
                // wait, and at 60 s would reload provided an earlier run had marked it impressed.
                if (((AdManager.getInstance(mContext).isScreenOn() && slot.container.isShown()) &&
                        System.currentTimeMillis() - slot.requestTime >= AdManager.nativeRefreshInterval &&
                        slot.impressed) || slot.clicked) {
                    // loaded is cleared so loadNative's guard lets the request through. While it
                    // runs, the ready checks treat the slot as not ready, but the old view stays
                    // in the container until the new ad arrives.
                    slot.loaded = false;
                    slot.loading = false;
                    loadNative(index);
                    // The chain continues after a reload, so the new ad is watched the same way.
                    slot.container.postDelayed(new NativeRefreshTask(slot, index), 1000);
                } else if (slot.refreshScheduled) {
                    // A check that finds the ad on a lit screen counts it as impressed.
                    if (AdManager.getInstance(mContext).isScreenOn() && slot.container.isShown()) {
                        slot.impressed = true;
                    }
                    slot.container.postDelayed(new NativeRefreshTask(slot, index), 1000);
                }
            }
        }
    }

    /**
     * Mutable state for one interstitial placement; id is the placement id kept as a string, and
     * loaded and loading are toggled by loadInterstitial, showInterstitialAt and the SDK listener.
     */
    class InterstitialSlot {

        public String id;
        public boolean loaded;
        public boolean loading;
        public int errorCount;
        /**
         * loadedAt and requestStart are epoch milliseconds taken from System.currentTimeMillis.
         */
        public long loadedAt;
        public long requestStart;
        public InterstitialAd interstitialAd;
    }


    /**
     * State for one native placement. The container outlives individual ads and is reused for each
     * reload. width is in dp or MATCH_PARENT, and height chooses the layout.
     */
    class NativeAdSlot {

        private boolean loaded;
        private boolean loading;
        private String adId;
        private DuNativeAd nativeAd;
        private NativeAdContainer container;
        private int width;
        private int height;
        /**
         * impressed is set only by NativeRefreshTask and cleared by each accepted loadNative
         * request.
         */
        private boolean impressed;
        private long requestTime;
        /**
         * Set once when the view is first handed out and never cleared in this class, so each slot
         * object gets a single refresh chain.
         */
        private boolean refreshScheduled;
        private boolean clicked;
    }
}
