/*
 * Callbacks for an ad's load, failed load (with error text) and click, each passing the ad's info
 * and index.
 */
package plugin.common;

import app.callshow.helper.AdInfo;

public interface AdStateListener {
    void onAdLoaded(AdInfo adInfo, int index);

    void onAdLoadFailed(AdInfo adInfo, int index, String error);

    void onAdClicked(AdInfo adInfo, int index);
}
