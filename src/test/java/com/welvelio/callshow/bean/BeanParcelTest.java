/*
 * Round-trips a ThemeBean stored in a Bundle through a Parcel and checks that playVideo, themeId
 * and count come back unchanged.
 */
package com.welvelio.callshow.bean;

import static org.junit.Assert.assertEquals;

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
        // Rewinds to the start; without this the Bundle would be read from the end of the written
        // data.
        parcel.setDataPosition(0);
        Bundle out = Bundle.CREATOR.createFromParcel(parcel);
        // Gives the rebuilt Bundle a class loader that can create the ThemeBean when get reads it
        // below.
        out.setClassLoader(BeanParcelTest.class.getClassLoader());
        parcel.recycle();
        return out;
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
