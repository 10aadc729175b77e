/*
 * Small camera helpers: reading a camera's supported preview sizes, darkening a colour, and a
 * comparator that sorts preview sizes by height and then width.
 */
package app.callshow.helper;

import android.graphics.Color;
import android.hardware.Camera;
import android.support.annotation.ColorInt;

import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    public static List<Camera.Size> getSupportedPreviewSizes(Camera camera) {
        return camera.getParameters().getSupportedPreviewSizes();
    }

    @ColorInt
    public static int darkenColor(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scaling only the HSV value darkens without changing hue: a value of 1.0 becomes 0.8.
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    public static class SizeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
        }

        public int compareSizes(Camera.Size size1, Camera.Size size2) {
            if (size1.height != size2.height) {
                // Ascending order: 640x480 against 1280x720 gives 480 minus 720, -240, so the
                // smaller size sorts first; equal heights fall back to width.
                return size1.height - size2.height;
            } else {
                return size1.width - size2.width;
            }
        }
    }
}
