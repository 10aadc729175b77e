package app.callshow.helper;

/**
 * Names the kind of ad a callback is about, e.g. 20 DU interstitial, 21 DU native, 22 BatMobi
 * interstitial, 23 BatMobi native, 24 Admob interstitial, 14 Facebook splash native.
 */
public class AdInfo {
    private final int type;

    public AdInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
