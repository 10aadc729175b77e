/*
 * Loads a native ad from the Facebook Audience Network SDK into a prebuilt splash view and reports
 * its state to an AdStateListener. refreshConfig reads the enable flag and placement from the ad
 * settings, and loadAd does nothing until those are set. loadAd creates a new NativeAd whose
 * listener fills the inflated layout once the ad arrives. The ad counts as ready only after the
 * cover image has loaded and its colors have been applied; onAdLoaded fires at that point. The
 * loading, adReady and clicked flags are shared by the SDK callbacks and by runnables posted to a
 * main-looper handler.
 */
package com.welvelio.adsplugin.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelio.adsplugin.R;
import com.welvelio.adsplugin.utils.ColorArt;
import com.welvelio.adsplugin.views.NativeAdContainer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.callshow.helper.AdInfo;
import app.callshow.helper.AdManager;
import plugin.common.AdStateListener;
import app.callshow.helper.BitmapBlur;
import app.callshow.helper.GameSettings;
import app.callshow.helper.ImageLoaderInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one NativeAd at a time and one container view, which is reused by every load.
 */
public class FBSplashAd{
	private Context mContext;
    private boolean loading;
    private boolean adEnabled;
    /**
     * Set once the cover colors are applied, and cleared on error or click; while it is true,
     * loadAd returns without sending a request.
     */
    private boolean adReady;
    private long startTimeMillis;
    private NativeAd nativeAd;
    private String placementId = "";
    private NativeAdContainer adContainer;
    private Handler mHandler;
    /**
     * Reset to false at each request and set on click, so it reflects only the current ad.
     */
    private boolean clicked;


    private AdStateListener splashListener;
    
    public FBSplashAd(Context mContext) {
    	this.mContext = mContext;
        initView();
        // Bound to the main looper so the color thread can hand view updates back to the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper()) {};
    }
    
    public void refreshConfig() {
        GameSettings appSetting = AdManager.getInstance(mContext).getSettings();
        // The flag is true only when ac is exactly 1; any other value, such as 0 or 2, turns the
        // splash ad off.
        adEnabled = (appSetting.splashConfig.ac == 1);

        placementId = appSetting.splashConfig.fb;
    }
    
    public void setSplashListener(AdStateListener listener) {
        this.splashListener = listener;
    }
    
    private void initView() {
    	// adContainer is still null when this runs, so the layout is inflated without a parent;
    	// its size comes from the params built below.
    	final View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.adsplugin_splash_native_layout, adContainer, false);
		

        // The ad area is 75% of the screen height, for example 1440 px on a 1920 px tall display.
        int adsViewheight = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.75f);
	    adContainer = new NativeAdContainer(mContext);
        FrameLayout.LayoutParams adsViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adsViewheight, Gravity.CENTER);
        adContainer.addView(contentView, adsViewLayoutParams);
    }

    /**
     * The guards run in order: missing placement, an ad already ready, a request in flight, then
     * disabled config.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        if ( adReady) {
            return;
        }
        if ( loading) {
            return;
        }
        if (!adEnabled) {
            return;
        }
        // Blocks repeat calls until onError or onAdLoaded clears it.
        loading = true;
        clicked = false;
        startTimeMillis = System.currentTimeMillis();
        // Destroys the previous SDK instance before it is replaced, so only one is live.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(mContext, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load clears both flags, which lets the next loadAd call try again.
                loading = false;
                adReady = false;
                if (splashListener != null) {
                    splashListener.onAdLoadFailed(new AdInfo(14), 0, adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", placementId, "加载成功");
                loading = false;
                // Drops any earlier view registration before this ad registers the same container.
                if (nativeAd != null) {
                	nativeAd.unregisterView();
                }

                final View adUnit = adContainer.findViewById(R.id.ads_plugin_native_ad_unit);
                final ImageView adIcon = (ImageView) adContainer.findViewById(R.id.ads_plugin_native_ad_icon);
                final TextView adTitle = (TextView) adContainer.findViewById(R.id.ads_plugin_native_ad_title);
                final ImageView adMedia = (ImageView) adContainer.findViewById(R.id.ads_plugin_native_ad_media);
                final TextView adCallToAction = (TextView) adContainer.findViewById(R.id.ads_plugin_native_ad_call_to_action);

                // Only the title, media and call-to-action respond to clicks; the icon does not.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(adMedia);
                clickableViews.add(adCallToAction);

                nativeAd.registerViewForInteraction(adContainer, clickableViews);

                if (adTitle != null) {
                    adTitle.setText(nativeAd.getAdTitle());
                }

                if (adCallToAction != null) {
                    adCallToAction.setText(nativeAd.getAdCallToAction());
                }

                NativeAd.Image adIconImage = nativeAd.getAdIcon();
                if (adIcon != null && adIconImage != null) {
                    NativeAd.downloadAndDisplayImage(adIconImage, adIcon);
                }

                // If the media view is missing, or the cover image fails or is cancelled,
                // applyColorsFromBitmap never runs. adReady then stays false and the listener gets
                // neither onAdLoaded nor a failure.
                if (adMedia != null) {
                    // Once the cover image is shown, tint the texts and background from its colors
                    ImageLoaderInitializer.initImageLoader(mContext).displayImage(nativeAd.getAdCoverImage().getUrl(), adMedia, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            applyColorsFromBitmap(bitmap, adCallToAction, adTitle, adUnit);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                }


                // The container is emptied first so repeated loads do not stack several AdChoices
                // views.
                LinearLayout adChoicesContainer = (LinearLayout) adContainer.findViewById(R.id.ads_plugin_ad_choices_container);
                if (adChoicesContainer != null) {
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(new AdChoicesView(mContext, nativeAd, true));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", placementId, "点击");
                // A click clears adReady, which is what allows a later loadAd to fetch a fresh ad.
                adReady = false;
                clicked = true;
                if (splashListener != null) {
                    splashListener.onAdClicked(new AdInfo(14), 0);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
        AdManager.getInstance(mContext).getAnalytics().logEvent("ADSDK_广告位", placementId, "请求");
    }

    /**
     * Colors the ad in two passes: the first uses the raw cover bitmap, and the second uses a
     * blurred copy.
     */
    private void applyColorsFromBitmap(final Bitmap bitmap, final TextView adCallToAction, final TextView adTitle, final View adUnit) {
        // Color extraction and blurring run off the UI thread; every view change is posted through
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ColorArt colorArt = new ColorArt(bitmap);
                final int backgroundColor = colorArt.getBackgroundColor();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unpacks the RGB channels of the color int. For 0xFFF0F0F0 this gives
                        // red, green and blue of 240 each, so the text turns black.
                        int red = (backgroundColor & 0xFF0000) >> 16;
                        int green = (backgroundColor & 0x00FF00) >> 8;
                        int blue = (backgroundColor & 0x0000FF);
                        // A background counts as light only when all three channels are at least
                        // 200. 0xFF3366CC gives 51, 102 and 204, so its text stays white.
                        if (red >= 200 && green >= 200 && blue >= 200) {
                            adTitle.setTextColor(Color.BLACK);
                            adCallToAction.setTextColor(Color.BLACK);
                        } else {
                            adTitle.setTextColor(Color.WHITE);
                            adCallToAction.setTextColor(Color.WHITE);
                        }
                        adUnit.setBackgroundColor(backgroundColor);
                        // Ready is signalled after the first pass, so the listener may show the ad
                        // before the blurred background arrives.
                        adReady = true;
                        if (splashListener != null) {
                            splashListener.onAdLoaded(new AdInfo(14), 0);
                        }
                    }
                });

                // Blurs with a radius of 10; if this returns null, the solid color from the first
                // pass remains.
                final Bitmap blurBitmap = BitmapBlur.blurBitmap(bitmap, 10.0F);
                if (blurBitmap != null) {
                    colorArt = new ColorArt(blurBitmap);
                    final int blurBackgroundColor = colorArt.getBackgroundColor();
                    // Posted to the same handler after the first runnable, so it runs later and
                    // overrides the first pass.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int red = (blurBackgroundColor & 0xFF0000) >> 16;
                            int green = (blurBackgroundColor & 0x00FF00) >> 8;
                            int blue = (blurBackgroundColor & 0x0000FF);
                            if (red >= 200 && green >= 200 && blue >= 200) {
                                adTitle.setTextColor(Color.BLACK);
                                adCallToAction.setTextColor(Color.BLACK);
                            } else {
                                adTitle.setTextColor(Color.WHITE);
                                adCallToAction.setTextColor(Color.WHITE);
                            }
                            // Replaces the solid color with the blurred image, with text contrast
                            // recomputed from the blurred colors.
                            adUnit.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                        }
                    });
                }

            }
        }).start();
    }

    
}
