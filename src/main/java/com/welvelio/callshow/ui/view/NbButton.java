/*
 * Turns a button into a loading indicator. startAnim saves the width param, animates the width
 * down to the height, and starts an endless rotation. onDraw uses that rotation's angle to paint a
 * 270-degree arc in the text colour. stopAnim cancels both animators and restores the saved width.
 * A non-null mSpin marks the busy state for all three methods.
 */
package com.welvelio.callshow.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

/**
 * Button that, while busy, shrinks to a circle with a spinning arc; stopAnim gives back its width.
 */
public class NbButton extends Button {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mShrink;
    private ValueAnimator mSpin;
    private float mAngle;
    /**
     * The layout width param as it was before shrinking, restored by stopAnim.
     */
    private int mWidthParam;

    public NbButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void settext(String text) {
        setText(text);
    }

    public void startAnim() {
        // A second start while spinning is ignored, so the saved width is not overwritten by the
        // shrunken one.
        if (mSpin != null) {
            return;
        }
        // The param is saved rather than getWidth, so a WRAP_CONTENT or MATCH_PARENT setting comes
        // back unchanged.
        mWidthParam = getLayoutParams().width;
        // For example, a 600 by 120 px button animates its width from 600 to 120 over 300 ms.
        mShrink = ValueAnimator.ofInt(getWidth(), getHeight());
        mShrink.setDuration(300);
        mShrink.addUpdateListener(animation -> setWidthParam((int) animation.getAnimatedValue()));
        mShrink.start();
        mSpin = ValueAnimator.ofFloat(0, 360);
        mSpin.setDuration(800);
        // One full turn every 800 ms at constant speed, repeating until cancelled.
        mSpin.setRepeatCount(ValueAnimator.INFINITE);
        mSpin.setInterpolator(new LinearInterpolator());
        mSpin.addUpdateListener(animation -> {
            mAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSpin.start();
    }

    public void stopAnim() {
        if (mSpin == null) {
            return;
        }
        // The shrink is cancelled too, so a stop during its first 300 ms gets no further width
        // updates after the restore.
        mShrink.cancel();
        mSpin.cancel();
        // Clearing mSpin before invalidate makes the next onDraw skip the arc.
        mSpin = null;
        setWidthParam(mWidthParam);
        invalidate();
    }

    private void setWidthParam(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSpin != null) {
            // The radius is a quarter of the shorter side, so the arc spans half the button's
            // height; a 120 px tall button gets radius 30.
            float radius = Math.min(getWidth(), getHeight()) / 4f;
            mRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
            mPaint.setColor(getCurrentTextColor());
            canvas.drawArc(mRect, mAngle, 270, false, mPaint);
        }
    }
}
