/*
 * Draws a progress ring: a light grey full circle with a coloured arc over it, whose length
 * follows the value last given to setProgress. Each setProgress call asks for a redraw.
 */
package com.welvelio.callshow.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that draws its arc for a progress of 0 to 100.
 */
public class CircleProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, turned into pixels by the screen density.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by one stroke width keeps the stroke from being cut at the view's
        // edges.
        float inset = mPaint.getStrokeWidth();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        // The arc starts at the top (-90 degrees) and runs clockwise; progress 25 gives 360 * 25 /
        // 100 = 90 degrees, a quarter ring, and the value is used as given.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mPaint);
    }
}
