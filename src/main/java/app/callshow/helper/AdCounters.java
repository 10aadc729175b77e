package app.callshow.helper;

import android.text.TextUtils;

import com.welvelio.callshow.bean.AlarmRingItem;

import java.util.Calendar;

/**
 * Day and time helpers: the day tier (days since install) that indexes the ad count list, the
 * current hour, and whether an alarm still rings today.
 */
public class AdCounters {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Whole days since the first call on this install, which records the install time. */
    public static int getInstallDays() {
        if (TextUtils.isEmpty(AppPrefs.getFirstInstallTime())) {
            AppPrefs.setFirstInstallTime(String.valueOf(System.currentTimeMillis()));
        }
        return (int) ((System.currentTimeMillis() - Long.parseLong(AppPrefs.getFirstInstallTime())) / DAY_MS);
    }

    /** Today as an alarm repeat day: "0" Sunday to "6" Saturday. */
    public static String getTodayWeekIndex() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** Whether the alarm's hour and minute are still ahead today. */
    public static boolean isTimeAhead(AlarmRingItem item) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, item.getHour());
        time.set(Calendar.MINUTE, item.getMin());
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis() > System.currentTimeMillis();
    }

    /** Whether the alarm still rings today: its time is ahead and today is one of its days. */
    public static boolean isAlarmToday(AlarmRingItem item) {
        return isTimeAhead(item) && (!item.getRepeatSelect() || item.getRepeat().contains(getTodayWeekIndex()));
    }
}
