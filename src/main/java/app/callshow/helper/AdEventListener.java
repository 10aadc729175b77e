/*
 * Callbacks for ad progress by slot index; AdManager calls onAdComplete whenever an interstitial
 * closes.
 */
package app.callshow.helper;

public interface AdEventListener {
    void onAdComplete(int index);

    void onAdStart(int index);

    void onAdClick(int index);

    void onAdReady();
}
