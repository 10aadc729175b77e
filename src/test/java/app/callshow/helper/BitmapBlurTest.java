/*
 * Checks the blur helper on a one-row bitmap and on a recycled bitmap.
 */
package app.callshow.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapBlurTest {
    @Test
    public void averagesNeighboursWithinRadiusAndKeepsEdgesInside() {
        Bitmap bitmap = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(2, 0, Color.WHITE);
        bitmap.setPixel(3, 0, Color.WHITE);
        // Radius 1 averages each pixel with its in-bounds neighbours. Pixel 1 sees black, black
        // and white, giving 0x55 per channel; pixel 2 sees black, white and white, giving 0xAA.
        // Pixels 0 and 3 are averaged only with same-coloured pixels, so they keep black and
        // white.
        Bitmap blurred = BitmapBlur.blurBitmap(bitmap, 1f);
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        assertEquals(0xFF555555, blurred.getPixel(1, 0));
        assertEquals(0xFFAAAAAA, blurred.getPixel(2, 0));
        assertEquals(Color.WHITE, blurred.getPixel(3, 0));
    }

    @Test
    public void recycledBitmapGivesNull() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.recycle();
        // A recycled input yields null instead of a blurred copy.
        assertNull(BitmapBlur.blurBitmap(bitmap, 10f));
    }
}
