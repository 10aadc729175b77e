package com.welvelio.callshow.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeanParcelTest {

    private static Bundle throughParcel(Bundle in) {
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle out = Bundle.CREATOR.createFromParcel(parcel);
        out.setClassLoader(BeanParcelTest.class.getClassLoader());
        parcel.recycle();
        return out;
    }

    @Test
    public void alarmSurvivesTheSchedulerBundle() {
        AlarmRingItem item = new AlarmRingItem();
        item.setId(3L);
        item.setHour(7);
        item.setMin(30);
        item.setRemindme(true);
        item.setLabel("work");
        Bundle bundle = new Bundle();
        bundle.putParcelable("alarmclock", item);

        AlarmRingItem read = (AlarmRingItem) throughParcel(bundle).get("alarmclock");

        assertEquals(Long.valueOf(3), read.getId());
        assertEquals(7, read.getHour());
        assertEquals(30, read.getMin());
        assertTrue(read.getRemindme());
        assertEquals("", read.getRepeat());
        assertEquals("work", read.getLabel());
    }

    @Test
    public void themeKeepsPlayVideoThroughParcel() {
        ThemeBean theme = new ThemeBean();
        theme.setThemeId(9);
        theme.setPlayVideo(0);
        theme.setCount(4);
        Bundle bundle = new Bundle();
        bundle.putParcelable("theme", theme);

        ThemeBean read = (ThemeBean) throughParcel(bundle).get("theme");

        assertEquals(0, read.getPlayVideo());
        assertEquals(9, read.getThemeId());
        assertEquals(4, read.getCount());
    }
}
