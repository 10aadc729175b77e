/*
 * Holds an on/off flag, an ad id and a listener for an ad gallery; loadConfig copies the flag and
 * id from AdManager's settings.
 */
package com.welvelio.adsplugin.ads;

import android.content.Context;

import app.callshow.helper.AdListener2;
import app.callshow.helper.AdManager;
import app.callshow.helper.GameSettings;

public class FBAdGallery {
    private boolean enabled;
    private String fbId = "";
    private Context mContext;

    public FBAdGallery(Context context) {
        mContext = context;
    }

    /**
     * The flag is on only when fbAdGallery.enable equals exactly 1; until this is called, enabled
     * is false and fbId keeps its initial value.
     */
    public void loadConfig() {
        GameSettings gameSettings = AdManager.getInstance(mContext).getSettings();
        enabled = gameSettings.fbAdGallery.enable == 1;
        fbId = gameSettings.fbAdGallery.fbAdId;
    }

    private AdListener2 listener;

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }
}
