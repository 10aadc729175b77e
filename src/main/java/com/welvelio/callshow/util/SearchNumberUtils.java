/*
 * Gathers the values sent with a number lookup: device id, Android id, app version name, saved
 * country code, and the number with separators removed. Each getter reads the system or
 * preferences at call time. The device id and version name fall back to an empty string when
 * unavailable.
 */
package com.welvelio.callshow.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import app.callshow.helper.AppPrefs;

/**
 * The device and app details sent with a number lookup.
 */
public class SearchNumberUtils {
    private final Context mContext;

    public SearchNumberUtils(Context context) {
        mContext = context;
    }

    /** Empty when the system does not give the device id to this app. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId() {
        try {
            String id = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getVersionName() {
        try {
            // Reads this app's own package, so the version is the installed one.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getCountryCode() {
        return AppPrefs.getCountryCode();
    }

    public String formatNumber(String number) {
        // stripSeparators keeps digits and dialable characters such as + * #; "(12) 34-56" becomes
        // "123456".
        return PhoneNumberUtils.stripSeparators(number);
    }
}
