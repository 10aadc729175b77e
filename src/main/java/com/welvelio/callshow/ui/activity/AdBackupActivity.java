package com.welvelio.callshow.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import app.callshow.helper.AdManager;
import app.callshow.helper.ThemeManager;

import javax.inject.Inject;

/**
 * Opened by AdController when a hang-up ad has played through while the app is in the background:
 * shows the next full-screen ad at position "ad_back" and closes.
 */
public class AdBackupActivity extends Activity {
    @Inject
    public ThemeManager mThemeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance(this).showFullScreenAd("ad_back");
        finish();
    }
}
