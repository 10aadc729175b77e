/*
 * Draws a round record button and turns touches into start and stop calls on an
 * OnRecordButtonListener. A press calls onRecordStart and, when a max time is set, starts a linear
 * ValueAnimator whose value from 0 to 1 is the share of time used. The animator's end and the
 * finger's release both lead to stop(), which calls onRecordStop once. Together, mRecording and
 * mStopped form three states: idle, recording and stopped. Only reset() goes back to idle.
 */
package com.welvelio.callshow.recordvideo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.callshow.helper.CameraUtils;

/**
 * Hold-to-record button: pressing starts, releasing or reaching the max time (ms) stops, and the
 * ring fills with the time used. After a stop it takes no press until reset().
 */
public class RecordStartView extends View {

    public interface OnRecordButtonListener {
        void onRecordStart();

        void onRecordStop();

        void onRecordPause();
    }

    private static final int COLOR = Color.rgb(0xE5, 0x39, 0x35);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRecordButtonListener mListener;
    private ValueAnimator mAnimator;
    private int mMaxTime;
    private float mProgress;
    private boolean mRecording;
    private boolean mStopped;

    public RecordStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnRecordButtonListener(OnRecordButtonListener listener) {
        mListener = listener;
    }

    public void setMaxTime(int maxTime) {
        mMaxTime = maxTime;
    }

    public void reset() {
        // Cleared before the animator is cancelled, so the end callback that cancel triggers
        // reports no stop.
        mRecording = false;
        mStopped = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mProgress = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Returning false refuses the gesture, so no later events of this touch arrive while
            // recording or after a stop.
            if (mRecording || mStopped) {
                return false;
            }
            mRecording = true;
            if (mListener != null) {
                mListener.onRecordStart();
            }
            // With a max time of 0 or less no animator runs: the ring stays empty and only lifting
            // the finger stops recording.
            if (mMaxTime > 0) {
                mAnimator = ValueAnimator.ofFloat(0, 1);
                // For example, with 15000 ms the value is 0.5 after 7500 ms and the ring covers
                // 180 degrees.
                mAnimator.setDuration(mMaxTime);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.addUpdateListener(animation -> {
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                });
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This also runs when the animator is cancelled, since cancel ends it; the
                        // guard in stop() makes that second call return at once.
                        stop();
                    }
                });
                mAnimator.start();
            }
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stop();
        }
        return true;
    }

    private void stop() {
        // Release, cancel and the animator's end can all lead here, but onRecordStop fires only
        // for the first of them.
        if (!mRecording) {
            return;
        }
        // Cleared before cancel, so the onAnimationEnd that cancel triggers finds nothing to stop.
        mRecording = false;
        mStopped = true;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        invalidate();
        if (mListener != null) {
            mListener.onRecordStop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = mPaint.getStrokeWidth();
        // Leaves room for the stroke, which is drawn centred on the circle. For example, an 80 by
        // 80 px view at density 2 has a stroke of 8, an outer radius of 32 and an inner fill
        // radius of 16.
        float radius = Math.min(cx, cy) - stroke;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mRecording ? CameraUtils.darkenColor(COLOR) : COLOR);
        canvas.drawCircle(cx, cy, radius - 2 * stroke, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(COLOR);
        // Starts at -90 degrees, the top, and sweeps clockwise by 360 times the progress; stop
        // does not reset mProgress, so the ring keeps showing the time reached.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90, 360 * mProgress, false, mPaint);
    }
}
