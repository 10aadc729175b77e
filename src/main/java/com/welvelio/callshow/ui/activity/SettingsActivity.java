/*
 * Shows and edits two flash preferences kept in AppPrefs: an on/off switch and a speed mode from 1
 * to 5. Each tap in onClick writes the preference first and then calls showFlashSettings, which
 * redraws the whole panel from AppPrefs. The screen therefore always mirrors what is stored, and
 * the activity keeps no state of its own. The privacy item only opens a dialog and returns before
 * that redraw.
 */
package com.welvelio.callshow.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;

import app.callshow.helper.AppPrefs;

/**
 * Call flash on/off and its speed (AppPrefs flash mode 1-5, read by the call service through
 * getCallFlashInterval), and the privacy policy.
 */
public class SettingsActivity extends ToolsBarActivity {
    TextView mToolbarTitle;
    Toolbar mToolbar;
    AppBarLayout mAppbarLayout;
    LinearLayout mItemPrivacyPolicy;
    TextView mTvFlashOnOff;
    TextView mTvFlash1;
    TextView mTvFlash2;
    TextView mTvFlash3;
    TextView mTvFlash4;
    TextView mTvFlash5;
    LinearLayout mFlashContainer;

    /**
     * Static entry point, so callers start this screen without building the intent themselves.
     */
    public static void goActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void setupView() {
    }

    @Override
    protected void initData() {
        showFlashSettings();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_privacy_policy:
                new AlertDialog.Builder(this).setTitle(R.string.privacy_policy)
                        .setMessage(R.string.privacy_policy_content).setPositiveButton(R.string.yes, null).show();
                // This is return, not break: the dialog changes no preference, so the redraw below
                // is skipped.
                return;
            case R.id.tv_flash_on_off:
                // Flips the stored value, so a second tap switches it back.
                AppPrefs.setSwitchCallFlash(!AppPrefs.isSwitchCallFlash());
                break;
            case R.id.tv_flash_1:
                AppPrefs.setCallFlashMode(1);
                break;
            case R.id.tv_flash_2:
                AppPrefs.setCallFlashMode(2);
                break;
            case R.id.tv_flash_3:
                AppPrefs.setCallFlashMode(3);
                break;
            case R.id.tv_flash_4:
                AppPrefs.setCallFlashMode(4);
                break;
            case R.id.tv_flash_5:
                AppPrefs.setCallFlashMode(5);
                break;
        }
        // Runs after every id except the privacy item's; an id not listed here just redraws the
        // current state.
        showFlashSettings();
    }

    private void showFlashSettings() {
        boolean on = AppPrefs.isSwitchCallFlash();
        mTvFlashOnOff.setText(on ? R.string.call_flash_on : R.string.call_flash_off);
        // When flash is off, the speed row is hidden but the mode is not reset, so the chosen
        // speed returns when flash is turned back on.
        mFlashContainer.setVisibility(on ? View.VISIBLE : View.GONE);
        TextView[] speeds = {mTvFlash1, mTvFlash2, mTvFlash3, mTvFlash4, mTvFlash5};
        for (int i = 0; i < speeds.length; i++) {
            // Index i stands for mode i + 1. For example, a stored mode 3 colours mTvFlash3 (index
            // 2) with the accent and the other four dark grey; a stored value outside 1–5
            // highlights none.
            boolean selected = AppPrefs.getCallFlashMode() == i + 1;
            speeds[i].setTextColor(ContextCompat.getColor(this, selected ? R.color.colorAccent : R.color.black_333333));
        }
    }
}
