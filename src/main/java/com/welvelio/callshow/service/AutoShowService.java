/*
 * Keeps a long-lived service that periodically tries to open AutoShowActivity and periodically
 * restarts CodeService. On creation it registers a private receiver for two custom broadcast
 * actions and sets repeating wakeup alarms for them, half-hourly and hourly. The refresh action
 * starts CodeService, which sets the CodeBean and ad-count list on CallShowApplication. The other
 * action, and each start command, runs the gate in showCallShowDialog. That gate reads this
 * config, stored counters and the foreground and screen flags before launching the activity.
 */
package com.welvelio.callshow.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.AdCountBean;
import com.welvelio.callshow.ui.activity.AutoShowActivity;
import com.welvelio.callshow.ui.receiver.CallShowScreenStateReceiver;

import app.callshow.helper.AdCounters;
import app.callshow.helper.AppPrefs;

import java.util.List;

public class AutoShowService extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy; the filter admits only the two alarm
     * actions, so anything that is not the getcode action is the autoshow action.
     */
    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.alarm.getcode.action".equals(intent.getAction())) {
                startService(new Intent(context, CodeService.class));
            } else {
                showCallShowDialog();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showCallShowDialog();
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreated service gets onStartCommand again, which runs the gate once more.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("android.alarm.autoshow.action");
        filter.addAction("android.alarm.getcode.action");
        // From API 26 the flags overload is used so that the receiver is registered as not
        // exported to other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(alarmReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, filter);
        }
        // Both alarms use the current time as the first trigger, so each creation fires both
        // actions at once and then repeats them.
        scheduleShowAlarm();
        scheduleGetCodeAlarm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(alarmReceiver);
    }

    /**
     * Launches only when every check passes: config present, hour in window, non-empty ad-count
     * list, interval elapsed, app in background, screen on, no dialog showing, and show count
     * within the limit. The list is indexed by install days and clamped to its last entry, so with
     * three entries and 5 install days index 2 is used. Only the show count is written back here.
     */
    private void showCallShowDialog() {
        int hour = AdCounters.getCurrentHour();
        if (CallShowApplication.getInstance().getCodeBean() != null) {
            int startHour = CallShowApplication.getInstance().getCodeBean().getStart_time();
            int endHour = CallShowApplication.getInstance().getCodeBean().getEnd_time();
            // Both bounds are inclusive, so with start 8 and end 22 an hour of 22 passes; if start
            // is greater than end no hour passes.
            if (hour >= startHour && hour <= endHour) {
                int index = AdCounters.getInstallDays();
                List<AdCountBean> adCountBeanList = CallShowApplication.getInstance().getAdCountList();
                if (adCountBeanList != null && adCountBeanList.size() >= 1) {
                    if (index >= adCountBeanList.size()) {
                        index = adCountBeanList.size() - 1;
                    }
                    int autoShowCount = AppPrefs.getAutodialogShowCount();
                    int adShowCount = adCountBeanList.get(index).getTheme_();
                    int interval = adCountBeanList.get(index).getDialog_time_();
                    boolean isAd = adCountBeanList.get(index).isDialog_need_ad();
                    long lastautoshowtime = AppPrefs.getLastAutoshowDialogTime();
                    // The interval is in minutes, so an interval of 30 requires 30 * 60 * 1000 =
                    // 1,800,000 ms since the stored last-show time.
                    if (System.currentTimeMillis() - lastautoshowtime >= interval * 60 * 1000
                            && !CallShowApplication.isAppForeground && !CallShowScreenStateReceiver.isScreenOff && !AppPrefs.isAutodialogShowing()) {
                        // The check uses <= on the count read before incrementing, so a limit of 3
                        // allows launches at counts 0, 1, 2 and 3, four in all.
                        if (autoShowCount <= adShowCount) {
                            Intent intent = new Intent(this, AutoShowActivity.class);
                            intent.putExtra("showAd", isAd);
                            // A Service is not an Activity context, so starting an activity from
                            // it needs FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppPrefs.setAutodialogShowCount(autoShowCount + 1);
                        }
                    }
                }
            }
        }
    }

    private void scheduleShowAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent("android.alarm.autoshow.action");
        // Both alarms use request code 0 but different actions, so their PendingIntents are
        // distinct; FLAG_CANCEL_CURRENT replaces any earlier one for the same action.
        PendingIntent operation = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            // RTC_WAKEUP wakes the device at wall-clock times; since Android 4.4 repeating alarms
            // are inexact and may be batched.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, operation);
        }
    }

    private void scheduleGetCodeAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent("android.alarm.getcode.action");
        PendingIntent operation = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, operation);
        }
    }

}
