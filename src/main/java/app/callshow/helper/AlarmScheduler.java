/*
 * Schedules an exact wake-up broadcast to AlarmClockReceiver for an alarm item, and cancels it
 * again. scheduleAlarm packs the item into the intent and gets the trigger time from
 * computeNextAlarmTime. It schedules only when that time is still in the future. cancelAlarm looks
 * up the same PendingIntent by the alarm's id. The time chosen is later today, a snooze delay, or
 * the nearest selected weekday.
 */
package app.callshow.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.ui.receiver.AlarmClockReceiver;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class AlarmScheduler {

    public static void scheduleAlarm(Context ctx, AlarmRingItem alarm, boolean userWantToEnableIt) {
        Intent alarmIntent = new Intent(ctx, AlarmClockReceiver.class);
        Bundle bd = new Bundle();
        bd.putParcelable("alarmclock", alarm);
        alarmIntent.putExtra("alarmclock_bundle", bd);

        // The id narrowed to int is the request code; FLAG_UPDATE_CURRENT replaces the extras of
        // an existing entry with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, (int) (long) alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Context appCtx = ctx.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) appCtx.getSystemService(Context.ALARM_SERVICE);
        long alarmTime = computeNextAlarmTime(alarm.getHour(), alarm.getMin(), alarm.getRepeat(), alarm.getSnooze(), userWantToEnableIt, alarm.getRepeatSelect());
        // A time at or before now is skipped; this includes the empty-repeat case, which returns
        // the current time.
        if (alarmTime > System.currentTimeMillis()) {
            // From M, setExactAndAllowWhileIdle also fires in Doze; from KitKat, plain set is
            // inexact, so setExact is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }

        }
    }

    /**
     * Cancels the alarm's pending ring, if one is scheduled.
     */
    public static void cancelAlarm(Context ctx, AlarmRingItem alarm) {
        // FLAG_NO_CREATE yields null when nothing is scheduled for this id; Intent matching
        // ignores extras, so this bare intent still finds the one scheduleAlarm made.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, (int) (long) alarm.getId(), new Intent(ctx, AlarmClockReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            ((AlarmManager) ctx.getApplicationContext().getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public static long computeNextAlarmTime(int hour, int minute, String repeat, int snooze, boolean userWantToEnableIt, boolean repeatSelect) {
        Locale.setDefault(Locale.ENGLISH);
        long alarmTime = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(alarmTime);
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, minute);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        //最后弹出的时间
        boolean isAfterTime = (System.currentTimeMillis() - (now.getTimeInMillis() + snooze * 4 * 60 * 1000)) < 0;
        // && binds tighter than ||, so today's time is used when it is still ahead and either
        // today's week index is in repeat or repeatSelect is false.
        if ((System.currentTimeMillis() - now.getTimeInMillis()) < 0 && (!TextUtils.isEmpty(repeat) && repeat.contains(AdCounters.getTodayWeekIndex()) || !repeatSelect)) {
            return now.getTimeInMillis();
        } else if (isAfterTime && !userWantToEnableIt) {
            // Inside the window and not being switched on by the user, the alarm moves to snooze
            // minutes from now.
            return System.currentTimeMillis() + snooze * 60 * 1000;
        } else {
            if (TextUtils.isEmpty(repeat)) {
                return System.currentTimeMillis();
            } else {
                long min = 0;
                String[] days = repeat.split(",");
                Arrays.sort(days);
                for (String day : days) {
                    int d = Integer.parseInt(day);
                    // Maps stored indices 0 to 6 onto Calendar.SUNDAY (1) through
                    // Calendar.SATURDAY (7); other values pass through unchanged.
                    switch (d) {
                        case 0:
                            d = 1;
                            break;
                        case 1:
                            d = 2;
                            break;
                        case 2:
                            d = 3;
                            break;
                        case 3:
                            d = 4;
                            break;
                        case 4:
                            d = 5;
                            break;
                        case 5:
                            d = 6;
                            break;
                        case 6:
                            d = 7;
                            break;
                        default:
                            break;
                    }
                    now.set(Calendar.DAY_OF_WEEK, d);
                    long dayTime = now.getTimeInMillis();
                    // A day at or before now moves one week ahead.
                    if (dayTime <= alarmTime) {
                        dayTime += DateUtils.WEEK_IN_MILLIS;
                    }
                    // Keeps the earliest candidate; the first day only seeds min. Example: repeat
                    // "1,3", alarm 08:00, now Wednesday 10:00: Monday and Wednesday 08:00 are both
                    // past and move a week on, so next Monday is returned.
                    if (min != 0) {
                        dayTime = Math.min(dayTime, min);
                    }
                    min = dayTime;
                }
                return min;
            }
        }
    }
}
