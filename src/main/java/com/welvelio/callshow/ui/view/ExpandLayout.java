/*
 * Keeps a panel's height at either 0 or its measured content height by rewriting its layout
 * params. initExpand must run first: it measures the content and records that height, which expand
 * later animates back to, while collapse animates to 0. Starting a new animation or calling
 * initExpand cancels any running animator, so two animators never write the height at once.
 */
package com.welvelio.callshow.ui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A panel that folds to height 0 and unfolds to the height of its content, animating the change.
 */
public class ExpandLayout extends LinearLayout {

    private int mContentHeight;
    private ValueAnimator mAnimator;

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the content against the activity's width and shows the panel open or folded at once.
     */
    public void initExpand(boolean expanded, Activity activity) {
        // The content is measured at most the screen width wide and with unbounded height, which
        // gives its full natural height even while the panel is folded.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // If initExpand has not run, this stays 0 and expand has nothing to open to.
        mContentHeight = getMeasuredHeight();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setPanelHeight(expanded ? mContentHeight : 0);
    }

    public void expand() {
        animateTo(mContentHeight);
    }

    public void collapse() {
        animateTo(0);
    }

    private void animateTo(int height) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // A negative params height means MATCH_PARENT or WRAP_CONTENT, so the animation then
        // starts from the current on-screen height instead.
        mAnimator = ValueAnimator.ofInt(getLayoutParams().height < 0 ? getHeight() : getLayoutParams().height, height);
        mAnimator.setDuration(300);
        // Each frame sets the layout height, so the parent lays the panel out again as it grows or
        // shrinks.
        mAnimator.addUpdateListener(animation -> setPanelHeight((int) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        // Writing the params back through setLayoutParams is what makes the new height take effect
        // in layout.
        setLayoutParams(params);
    }
}
