package app.callshow.helper;

/** Asked before an ad is shown that the user did not ask for. */
public interface AdShowGate {
    boolean allowShowAd();
}
