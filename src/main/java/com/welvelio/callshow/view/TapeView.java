/*
 * A view that draws ticks for the values 1 to 30, spaced 12 dp apart, scrolled by a pixel offset
 * under a fixed marker at the horizontal centre. Dragging changes the offset, from which the value
 * is derived; the listener hears of each change. setValue works the other way, setting the offset
 * from a value, and release calls it so the offset snaps to a whole tick. onDraw places every tick
 * from that same offset.
 */
package com.welvelio.callshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler for picking snooze minutes (1 to 30): dragging moves the ticks under the centre
 * line, and each change of the minute under it is reported. Releasing snaps to that minute.
 */
public class TapeView extends View {

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }

    private static final int MIN = 1;
    private static final int MAX = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels between neighbouring ticks, equal to 12 dp scaled by the display density.
     */
    private final float mSpacing;
    /**
     * Scroll distance in pixels, kept between 0 (value 1 at the centre) and 29 spacings (value
     * 30).
     */
    private float mOffset;
    private float mLastX;
    private int mValue = MIN;
    private OnValueChangeListener mListener;

    public TapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpacing = 12 * density;
        mPaint.setStrokeWidth(density);
        mPaint.setTextSize(12 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * Out-of-range input is clamped, so setValue(0) shows 1 and setValue(40) shows 30. The
     * listener is not notified.
     */
    public void setValue(int value) {
        mValue = Math.max(MIN, Math.min(MAX, value));
        mOffset = (mValue - MIN) * mSpacing;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the gesture, so the move and up events are
                // delivered to this view.
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the offset: a finger moving from x 300 to x 276 adds 24 px.
                // The result is clamped to between 0 and 29 spacings.
                mOffset = Math.max(0, Math.min((MAX - MIN) * mSpacing, mOffset + mLastX - event.getX()));
                mLastX = event.getX();
                // The value is the nearest tick. With density 2 the spacing is 24, so an offset of
                // 30 gives round(1.25) = 1, which is value 2.
                int value = MIN + Math.round(mOffset / mSpacing);
                if (value != mValue) {
                    mValue = value;
                    if (mListener != null) {
                        mListener.onValueChange(value);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Re-applies the value chosen while dragging, which moves the offset onto a
                // multiple of the spacing so that tick rests exactly under the centre line.
                setValue(mValue);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        int height = getHeight();
        mPaint.setColor(Color.GRAY);
        for (int value = MIN; value <= MAX; value++) {
            // The tick for mValue lands on the centre when the offset equals (value − 1) ×
            // spacing.
            float x = center + (value - MIN) * mSpacing - mOffset;
            // Value 1 and every multiple of 5 get a half-height tick and a label; all other values
            // get a quarter-height tick.
            boolean major = value % 5 == 0 || value == MIN;
            canvas.drawLine(x, 0, x, major ? height / 2f : height / 4f, mPaint);
            if (major) {
                canvas.drawText(String.valueOf(value), x, height - mPaint.getTextSize() / 2, mPaint);
            }
        }
        mPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        // The marker is drawn after the ticks, so it sits over them. It reaches 60% of the height.
        canvas.drawLine(center, 0, center, height * 0.6f, mPaint);
    }
}
