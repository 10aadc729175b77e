/*
 * Wraps the app's key-value preferences. Each public accessor maps one fixed key to a typed read
 * or write through PrefsHelper, always passing the application instance. Absent keys read as
 * false, 0 or null unless a getter passes its own default. Other classes share state through these
 * keys. For example, AdController reads and resets the hook-call flag and the ad load failure
 * counter.
 */
package app.callshow.helper;

import android.text.TextUtils;

import com.welvelio.callshow.CallShowApplication;

/**
 * 应用偏好设置
 */

public class AppPrefs {
    private static void putString(String k, String v) {
        PrefsHelper.putString(CallShowApplication.getInstance(), k, v);
    }

    private static void putInt(String k, int v) {
        PrefsHelper.putInt(CallShowApplication.getInstance(), k, v);
    }

    private static int getInt(String k) {
        return getInt(k, 0);
    }

    private static int getInt(String k, int defaultValue) {
        return PrefsHelper.getInt(CallShowApplication.getInstance(), k, defaultValue);
    }

    private static String getString(String k) {
        return PrefsHelper.getString(CallShowApplication.getInstance(), k, null);
    }

    private static void putBoolean(String k, boolean value) {
        PrefsHelper.putBoolean(CallShowApplication.getInstance(), k, value);
    }

    /**
     * Returns a boxed Boolean; the public getters unbox it.
     */
    private static Boolean getBoolean(String k) {
        return getBoolean(k, false);
    }

    private static Boolean getBoolean(String k, boolean defaultValue) {
        return PrefsHelper.getBoolean(CallShowApplication.getInstance(), k, defaultValue);
    }

    private static void putLong(String k, long v) {
        PrefsHelper.putLong(CallShowApplication.getInstance(), k, v);
    }

    private static Long getLong(String k) {
        return PrefsHelper.getLong(CallShowApplication.getInstance(), k, 0L);
    }

    /**
     * 总开关 是否设置开启
     *
     * @param v boolean
     */
    public static void setSwitchCallShow(boolean v) {
        putBoolean("switch_call_show", v);
    }

    /**
     * 我们的来电显示开关是否开启
     *
     * @return boolean
     */
    public static boolean isSwitchCallShow() {
        return getBoolean("switch_call_show");
    }

    /**
     * 是否支持闪光
     *
     * @param v boolean
     */
    public static void setSwitchCallFlash(boolean v) {
        putBoolean("switch_call_flash", v);
    }

    /* 是否支持闪光 */
    public static boolean isSwitchCallFlash() {
        return getBoolean("switch_call_flash");
    }

    /**
     * 设置闪光模式
     *
     * @param v int
     */
    public static void setCallFlashMode(int v) {
        putInt("call_flash_mode", v);
    }

    /**
     * 闪光模式,默认 3
     *
     * @return
     */
    public static int getCallFlashMode() {
        // Default mode 3 gives a 100 ms interval through modeToInterval.
        return getInt("call_flash_mode", 3);
    }

    /**
     * 闪光的时间间隔
     *
     * @return
     */
    public static int getCallFlashInterval() {
        return modeToInterval(getCallFlashMode());
    }

    /**
     * Modes 1 to 4 give 300, 200, 100 and 50 ms; any other mode, including 0, gives 400 ms.
     */
    public static int modeToInterval(int mode) {
        int time = 400;
        switch (mode) {
            case 1:
                time = 300;
                break;
            case 2:
                time = 200;
                break;
            case 3:
                time = 100;
                break;
            case 4:
                time = 50;
                break;
            default:
                break;
        }
        return time;
    }

    /**
     * APP 启动次数加一
     */
    public static void incrementAppStartCount() {
        // Reads then writes back one more, so the first call on a fresh install stores 1.
        int val = getAppStartCount();
        val++;
        putInt("app_start_count", val);
    }

    /**
     * 获取APP启动的次数
     *
     * @return
     */
    public static int getAppStartCount() {
        return getInt("app_start_count");
    }

    /**
     * 记录首页入场广告是否显示过
     */
    public static void setHomeEnterAdShown(boolean v) {
        putBoolean("is_home_enter_ad_show", v);
    }

    /**
     * homepage 是否显示过 入场广告
     *
     * @return {@link #setHomeEnterAdShown(boolean)}
     */
    public static boolean isHomeEnterAdShown() {
        return getBoolean("is_home_enter_ad_show");
    }

    public static long getServiceTime() {
        return getLong("service_time");
    }

    public static void setServiceTime(long time) {
        putLong("service_time", time);
    }

    /**
     * 国家代码
     *
     * @param c String
     */
    public static void setCountryCode(String c) {
        // Same key as saveCountryCode, so either setter changes what getCountryCode returns.
        putString("country_code", c);
    }

    public static void setCountryIso(String s) {
        putString("country_iso", s);
    }

    public static String getCountryName() {
        return getString("country_name");
    }

    public static void setCountryName(String countryName) {
        putString("country_name", countryName);
    }

    public static void setFirstInstallTime(String installTime) {
        putString("first_install_time", installTime);
    }

    public static String getFirstInstallTime() {
        return getString("first_install_time");
    }

    public static void setTempDate(String tempDate) {
        putString("temp_date", tempDate);
    }

    public static String getTempDate() {
        return getString("temp_date");
    }

    //设置第二天显示广告
    public static void setOtherDayShowAd(int otherDay) {
        putInt("other_day_show_ad", otherDay);
    }

    public static int getOtherDayShowAd() {
        return getInt("other_day_show_ad");
    }

    /**
     * Read by AdController before retrying failed loads and set back to false there when an ad
     * completes.
     */
    public static void setHookCallAd(boolean isHookCallAd) {
        putBoolean("hook_call_ad", isHookCallAd);
    }

    public static boolean isHookCallAd() {
        return getBoolean("hook_call_ad", false);
    }

    public static void setScreenOff(boolean isScreenOff) {
        putBoolean("is_screen_off", isScreenOff);
    }

    public static boolean isScreenOff() {
        return getBoolean("is_screen_off", false);
    }

    /**
     * Incremented on each delayed retry in AdController and reset to 0 when the ad completes.
     */
    public static void setAdLoadFailedCount(int value) {
        putInt("ad_load_failed_count", value);
    }

    public static int getAdLoadFailedCount() {
        return getInt("ad_load_failed_count", 0);
    }

    public static void setIntervalShowTime(long time) {
        putLong("inteverl_show_time", time);
    }

    public static long getIntervalShowTime() {
        return getLong("inteverl_show_time");
    }

    /**
     * Builds a comma-separated list: with nothing stored, adding "7" writes "7", then adding "9"
     * gives "7,9". Duplicates are not checked, so adding "7" again gives "7,9,7".
     */
    public static void addLikeThemeId(String themeId) {
        if (TextUtils.isEmpty(AppPrefs.getLikeThemeIds())) {
            putString("like_theme_ids", themeId);
        } else {
            putString("like_theme_ids", AppPrefs.getLikeThemeIds() + "," + themeId);
        }
    }

    /**
     * Overwrites the whole stored list in one step.
     */
    public static void setLikeThemeIds(String value) {
        putString("like_theme_ids", value);
    }

    public static String getLikeThemeIds() {
        return getString("like_theme_ids");
    }

    public static int getShowDialogCount() {
        return getInt("show_dialog_count");
    }

    public static void setShowDialogCount(int count) {
        putInt("show_dialog_count", count);
    }

    public static boolean isAdPreparedSuccess() {
        return getBoolean("ad_prepared_success");
    }

    public static void setAdPreparedSuccess(boolean success) {
        putBoolean("ad_prepared_success", success);
    }

    public static String getCloudMessage() {
        return getString("cloud_Message");
    }

    /**
     * Keys are case-sensitive, so the getter must use the same "cloud_Message" spelling.
     */
    public static void setCloudMessage(String cloudMessage) {
        putString("cloud_Message", cloudMessage);
    }

    public static void setAdFrom(int from) {
        putInt("ad_from", from);
    }

    public static void setLastAutoshowDialogTime(long time) {
        putLong("last_autoshow_dialog_time", time);
    }

    public static long getLastAutoshowDialogTime() {
        return getLong("last_autoshow_dialog_time");
    }

    public static void saveCountryCode(String code) {
        putString("country_code", code);
    }

    public static String getCountryCode() {
        return getString("country_code");
    }


    public static int getAutodialogShowCount() {
        return getInt("autodialog_show_count", 0);
    }

    public static void setAutodialogShowCount(int num) {
        putInt("autodialog_show_count", num);
    }

    public static int getThemeAdCount() {
        return getInt("theme_ad_count", 0);
    }

    public static void setThemeAdCount(int num) {
        putInt("theme_ad_count", num);
    }

    public static long getLastCloudDialogTime() {
        return getLong("last_cloud_dialog_time");
    }

    public static void setLastCloudDialogTime(long time) {
        putLong("last_cloud_dialog_time", time);
    }

    public static void setAutodialogShowing(boolean isShow) {
        putBoolean("autodialog_isshow", isShow);
    }

    public static boolean isAutodialogShowing() {
        return getBoolean("autodialog_isshow", false);
    }

    public static void setExitAppAdCount(int count) {
        putInt("exitapp_ad_count", count);
    }

    public static int getExitAppAdCount() {
        return getInt("exitapp_ad_count", 0);
    }

    public static void setEnterAppAdCount(int count) {
        putInt("enterapp_ad_count", count);
    }

    public static int getEnterAppAdCount() {
        return getInt("enterapp_ad_count", 0);
    }

    /**
     * Defaults to true, unlike most booleans here, so a fresh install reports a first open until
     * false is stored.
     */
    public static boolean isFeatureFirstOpen() {
        return PrefsHelper.getBoolean(CallShowApplication.getInstance(), "feature_first_open", true);
    }

    public static void setFeatureFirstOpen(boolean isFirst) {
        PrefsHelper.putBoolean(CallShowApplication.getInstance(), "feature_first_open", isFirst);
    }

    public static boolean isNeedUpdate() {
        return getBoolean("is_need_update", false);
    }

    public static void setNeedUpdate(boolean isNeedUpdate) {
        putBoolean("is_need_update", isNeedUpdate);
    }

    /**
     * Also defaults to true until set.
     */
    public static boolean isFirstIntoApp() {
        return getBoolean("is_first_into_app", true);
    }

    public static void setFirstIntoApp(boolean isFirstIntoApp) {
        putBoolean("is_first_into_app", isFirstIntoApp);
    }

}
