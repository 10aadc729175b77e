/*
 * Draws a rounded grey track with a coloured bar over it, filled from the left by the share
 * currentCount / maxCount. Each setter asks for a redraw.
 */
package com.welvelio.callshow.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled in proportion to currentCount / maxCount.
 */
public class ProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaxCount = 100;
    private float mCurrentCount;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        mCurrentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives fully round ends.
        float radius = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, mPaint);
        // The share is capped at 1 and is 0 when maxCount is 0 or less, which avoids dividing by
        // zero; 30 of 120 fills a quarter, and 150 of 120 fills the whole bar.
        float fraction = mMaxCount > 0 ? Math.min(1f, mCurrentCount / mMaxCount) : 0;
        mPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        canvas.drawRoundRect(0, 0, getWidth() * fraction, getHeight(), radius, radius, mPaint);
    }
}
