package com.welvelio.adsplugin.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a background colour for an image: the most common colour along its four edges, with
 * near colours (same top 4 bits per channel) counted together.
 */
public class ColorArt {
    private int backgroundColor = 0xFFFFFFFF;

    public ColorArt(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Map<Integer, Integer> counts = new HashMap<>();
        int best = 0;
        for (int i = 0; i < 2 * (w + h); i++) {
            int x = i < 2 * w ? i / 2 : (i % 2) * (w - 1);
            int y = i < 2 * w ? (i % 2) * (h - 1) : (i - 2 * w) / 2;
            int bucket = bitmap.getPixel(x, y) & 0xF0F0F0;
            int count = counts.containsKey(bucket) ? counts.get(bucket) + 1 : 1;
            counts.put(bucket, count);
            if (count > best) {
                best = count;
                backgroundColor = 0xFF080808 | bucket;
            }
        }
    }

    /** Opaque ARGB. */
    public int getBackgroundColor() {
        return backgroundColor;
    }
}
