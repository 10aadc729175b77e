// Stand-in for the BatMobi Etap SDK (com.briratia) ad types; only the members the app uses.
package com.briratia;

public enum EtapAdType {
    INTERSTITIAL_320X480(1),
    NATIVE(2);

    private final int type;

    EtapAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
