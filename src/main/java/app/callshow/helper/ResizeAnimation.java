/*
 * Resizes a view's layout params from its size at construction to a target width and height.
 */
package app.callshow.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ResizeAnimation extends Animation {
    private View view;
    private float originHeight, originWidth, targetHeight, targetWidth;

    ResizeAnimation(View v, float toWidth, float toHeight) {
        targetHeight = toHeight;
        targetWidth = toWidth;
        // The start size is read here, not when the animation begins, so a view that has not been
        // laid out yet starts from 0 by 0.
        originHeight = v.getHeight();
        originWidth = v.getWidth();
        view = v;
        // A default length that callers may replace with setDuration.
        setDuration(250);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolate linearly from the original size to the target size
        float height = (targetHeight - originHeight) * interpolatedTime + originHeight;
        float width = (targetWidth - originWidth) * interpolatedTime + originWidth;
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Going from 100 to 300 px, an interpolatedTime of 0.5 gives 200; the casts drop
        // fractions. requestLayout applies the new params.
        p.height = (int) height;
        p.width = (int) width;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that this animation changes the view's bounds.
        return true;
    }
}
