/*
 * Checks which colour ColorArt picks as the background of a bitmap whose edges and centre differ.
 */
package com.welvelio.adsplugin.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorArtTest {
    @Test
    public void backgroundIsMostCommonEdgeColourNotTheCentre() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The top, bottom and left edges become red, while the right edge stays blue apart from
        // one green pixel. Red is therefore the most frequent edge colour, and the centre stays
        // blue.
        for (int i = 0; i < 10; i++) {
            bitmap.setPixel(i, 0, Color.RED);
            bitmap.setPixel(i, 9, Color.RED);
            bitmap.setPixel(0, i, Color.RED);
        }
        bitmap.setPixel(9, 5, Color.GREEN);
        assertEquals(0xFFF80808, new ColorArt(bitmap).getBackgroundColor());
    }
}
