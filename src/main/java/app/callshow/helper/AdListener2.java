package app.callshow.helper;

/**
 * Ad callbacks; each does nothing until overridden. The int is the slot index (or position); the
 * three-argument onAdClosed also carries the position the ad was shown at.
 */
public class AdListener2 {
    public void onAdLoaded(AdInfo adInfo, int index) {
    }

    public void onAdLoadFailed(AdInfo adInfo, int index, String error) {
    }

    public void onAdShown(AdInfo adInfo, int index) {
    }

    public void onAdClicked(AdInfo adInfo, int index) {
    }

    public void onAdClosed(AdInfo adInfo, int index) {
    }

    public void onAdClosed(AdInfo adInfo, int index, String position) {
    }
}
