// Stand-in for the BatMobi Etap SDK (com.briratia) ad listener; only the members the app uses.
package com.briratia;

public interface IAdListener {
    void onAdLoadFinish(Object ad);

    void onAdError(AdError error);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}
