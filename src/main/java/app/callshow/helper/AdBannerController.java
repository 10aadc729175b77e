/*
 * Shows or hides an ad container and its placeholder in step with ad load callbacks for a set of
 * ad positions. The constructor picks fallback mode when the ad manager has no current ad. It then
 * shows the container at once, unless it is in fallback mode and none of the listed positions has
 * an ad ready. Later, onAdLoaded can show the container and onAdLoadFailed can hide it, and both
 * share adLoaded and useFallback. The placeholder always takes the opposite visibility.
 */
package app.callshow.helper;

import android.view.View;
import android.widget.FrameLayout;

public class AdBannerController extends AdListener2 {
    protected FrameLayout mFlAd;
    protected View placeholderView;
    protected int[] adPositions;
    protected boolean useFallback;
    private boolean adLoaded;

    public AdBannerController(FrameLayout mFlAd, View placeholderView, int[] adPositions) {
        this.mFlAd = mFlAd;
        this.placeholderView = placeholderView;
        this.adPositions = adPositions;
        AdManager adManager = AdManager.getInstance(mFlAd.getContext());
        if (adManager.getCurrentAd() != null) {
            useFallback = false;
        } else {
            useFallback = true;
        }

        if (useFallback && !AdController.isAnyAdReady(adPositions)) {
            setAdVisibility(View.GONE);
            adLoaded = false;
        } else {
            setAdVisibility(View.VISIBLE);
            adLoaded = true;
            AdController.playRotateAnimation(mFlAd);
        }
    }

    @Override
    public void onAdLoaded(AdInfo adInfo, int position) {
        super.onAdLoaded(adInfo, position);
        // For types 2, 3, 4, 6 and 15, a position that is one of adPositions shows the container
        // and returns early, leaving useFallback unchanged. An unmatched position for those types,
        // and type 12, fall through to show the container and clear useFallback. Any other type
        // changes nothing.
        switch (adInfo.getType()) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 15:
                for (int adPosition : adPositions) {
                    if (adPosition == position) {
                        setAdVisibility(View.VISIBLE);
                        adLoaded = true;
                        AdController.playRotateAnimation(mFlAd);
                        return;
                    }
                }
                break;

            case 12:
                break;

            default:
                return;
        }
        useFallback = false;
        setAdVisibility(View.VISIBLE);
        adLoaded = true;
        AdController.playRotateAnimation(mFlAd);
    }

    @Override
    public void onAdLoadFailed(AdInfo adInfo, int position, String error) {
        super.onAdLoadFailed(adInfo, position, error);
        switch (adInfo.getType()) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 12:
            case 15:
            case 18:
                for (int adPosition : adPositions) {
                    if (adPosition == position) {
                        // Hides only while in fallback mode and before any load has succeeded, so
                        // a failure after an ad has been shown leaves it visible.
                        if (useFallback && !adLoaded) setAdVisibility(View.GONE);
                        break;
                    }
                }
                break;

            default:
                break;
        }
    }

    private void setAdVisibility(int visibility) {
        if (mFlAd != null) mFlAd.setVisibility(visibility);
        // Any value other than VISIBLE, such as GONE, makes the placeholder VISIBLE.
        if (placeholderView != null) placeholderView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
