/*
 * Draws a countdown ring: a grey circle under a coloured arc that starts full. startAnim runs a
 * linear animator from 360 to 0 degrees over the given milliseconds. Each step writes mSweep and
 * redraws, and when the animator ends it calls the listener if one is set.
 */
package com.welvelio.callshow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Countdown ring: startAnim(ms) empties the ring over that time, then tells the listener.
 */
public class RoundProgress extends View {

    public interface OnEndAnimListener {
        void endAnim();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Starts at 360, so the ring shows full before startAnim.
     */
    private float mSweep = 360;
    private OnEndAnimListener mListener;

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setEndAnimListener(OnEndAnimListener listener) {
        mListener = listener;
    }

    public void startAnim(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(360, 0);
        animator.setDuration(duration);
        // A linear interpolator makes the arc shrink at a constant rate; over 5000 ms it loses 72
        // degrees per second.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            mSweep = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the animation ends, so one set after startAnim is
                // still called.
                if (mListener != null) {
                    mListener.endAnim();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by one stroke width keeps the stroke inside the view's bounds.
        float inset = mPaint.getStrokeWidth();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        // The arc runs clockwise from the top; halfway through a run the sweep is 180, half a
        // ring.
        canvas.drawArc(mRect, -90, mSweep, false, mPaint);
    }
}
