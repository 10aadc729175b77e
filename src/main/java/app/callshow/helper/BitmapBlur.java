/*
 * Blurs a bitmap with a separable box filter. Each pass replaces every pixel with the average of
 * each ARGB channel over the pixels within r along one axis, first across and then down. At the
 * edges only in-bounds pixels are averaged.
 */
package app.callshow.helper;

import android.graphics.Bitmap;

public class BitmapBlur {
    /**
     * A new bitmap blurred by a box of the given radius (at least 1 px), run across then down;
     * null when there is nothing to blur or no memory for it.
     */
    public static Bitmap blurBitmap(Bitmap source, float radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            int w = source.getWidth();
            int h = source.getHeight();
            // Rounding keeps the window at least three pixels wide; for example, 0.3 rounds to 0
            // and is raised to 1.
            int r = Math.max(1, Math.round(radius));
            // A 1080 by 1920 image needs 2,073,600 ints here, and each pass allocates another
            // array of that size, which is why running out of memory is caught.
            int[] pixels = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            // The inner call, with dx 1 and dy 0, blurs across; its output is then blurred down.
            pixels = boxPass(boxPass(pixels, w, h, r, 1, 0), w, h, r, 0, 1);
            Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            blurred.setPixels(pixels, 0, w, 0, 0, w, h);
            return blurred;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static int[] boxPass(int[] in, int w, int h, int r, int dx, int dy) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = -r; k <= r; k++) {
                    int px = x + k * dx;
                    int py = y + k * dy;
                    // Skipped neighbours are not counted, so n is the number of in-bounds pixels;
                    // k equals 0 always counts, so n is never zero.
                    if (px < 0 || py < 0 || px >= w || py >= h) {
                        continue;
                    }
                    int c = in[py * w + px];
                    // The unsigned shift keeps alpha in 0 to 255 even when the top bit of c is
                    // set.
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    green += (c >> 8) & 0xFF;
                    blue += c & 0xFF;
                    n++;
                }
                // Integer division truncates; for example, reds of 10, 20 and 31 give 61 / 3 = 20.
                out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
        return out;
    }
}
