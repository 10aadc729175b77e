/*
 * A frame layout that, once started, keeps adding copies of one image and animates each from the
 * top down its full height until a total time has elapsed. startSnowing records the start time and
 * posts a single runnable. On each run that runnable either notifies the end listener and stops,
 * or adds a flake and reposts itself after the generate timing. The setters have to be called
 * before startSnowing, because the runnable and addFlake read those fields on every tick. init
 * cancels pending ticks and removes every child view.
 */
package com.welvelio.callshow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Drops copies of an image from the top edge: a new flake every generate timing, each falling for
 * the animate duration, until the whole timing has passed; then the end listener is told once.
 */
public class SnowFlakesLayout extends FrameLayout {

    public interface FlakesEndListener {
        void onFlakesEnd();
    }

    /**
     * Created on the constructing thread's looper. It schedules the generation ticks and also
     * defers each flake's removal.
     */
    private final Handler mHandler = new Handler();
    private final Random mRandom = new Random();
    private int mWholeAnimateTiming;
    private int mAnimateDuration;
    private int mGenerateSnowTiming;
    private int mImageResourceID;
    private boolean mEnableRandomCurving;
    private boolean mEnableAlphaFade;
    private FlakesEndListener mFlakesEndListener;
    /**
     * Uptime in milliseconds taken at startSnowing. Each tick compares the elapsed uptime against
     * mWholeAnimateTiming.
     */
    private long mStartTime;

    private final Runnable mGenerate = new Runnable() {
        @Override
        public void run() {
            // Example: a whole timing of 3000 and a generate timing of 500 give flakes at about 0,
            // 500, …, 2500 ms, and the tick near 3000 ms ends the run. Flakes added before then
            // still finish falling. Nothing is reposted after the listener call, so one chain
            // notifies once.
            if (SystemClock.uptimeMillis() - mStartTime >= mWholeAnimateTiming) {
                if (mFlakesEndListener != null) {
                    mFlakesEndListener.onFlakesEnd();
                }
                return;
            }
            addFlake();
            mHandler.postDelayed(this, mGenerateSnowTiming);
        }
    };

    public SnowFlakesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops a run in progress and removes its flakes.
     */
    public void init() {
        // Cancels the queued tick, so the earlier run adds no further flakes and never reaches its
        // end callback.
        mHandler.removeCallbacks(mGenerate);
        removeAllViews();
    }

    public void setWholeAnimateTiming(int wholeAnimateTiming) {
        mWholeAnimateTiming = wholeAnimateTiming;
    }

    public void setAnimateDuration(int animateDuration) {
        mAnimateDuration = animateDuration;
    }

    public void setGenerateSnowTiming(int generateSnowTiming) {
        mGenerateSnowTiming = generateSnowTiming;
    }

    public void setImageResourceID(int imageResourceID) {
        mImageResourceID = imageResourceID;
    }

    public void setEnableRandomCurving(boolean enableRandomCurving) {
        mEnableRandomCurving = enableRandomCurving;
    }

    public void setEnableAlphaFade(boolean enableAlphaFade) {
        mEnableAlphaFade = enableAlphaFade;
    }

    public void setFlakesEndListener(FlakesEndListener flakesEndListener) {
        mFlakesEndListener = flakesEndListener;
    }

    /**
     * from tells who started the snow (0 entering, 1 leaving); the flakes are the same for both.
     */
    public void startSnowing(int from) {
        // Calling this again without init starts a second chain of ticks next to the first.
        // Posting, rather than running the runnable here, means getWidth and getHeight are read
        // when the handler reaches it.
        mStartTime = SystemClock.uptimeMillis();
        mHandler.post(mGenerate);
    }

    private void addFlake() {
        final ImageView flake = new ImageView(getContext());
        flake.setImageResource(mImageResourceID);
        addView(flake, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The start x is uniform over the current width. With a width of 0 (before layout), every
        // flake starts at x 0.
        float startX = mRandom.nextFloat() * getWidth();
        List<Animator> animators = new ArrayList<>();
        // Moves down by exactly the layout height, so the flake ends with its top at the bottom
        // edge.
        ObjectAnimator fall = ObjectAnimator.ofFloat(flake, "translationY", 0, getHeight());
        fall.setInterpolator(new LinearInterpolator());
        animators.add(fall);
        if (mEnableRandomCurving) {
            // The drift ends within a quarter width either side of the start. With width 800 and a
            // random 0.9, the end is startX + 0.4 × 400 = startX + 160.
            ObjectAnimator drift = ObjectAnimator.ofFloat(flake, "translationX", startX,
                    startX + (mRandom.nextFloat() - 0.5f) * getWidth() / 2);
            drift.setInterpolator(new AccelerateDecelerateInterpolator());
            animators.add(drift);
        } else {
            // Without curving no animator owns translationX, so the start x is set directly and
            // stays fixed.
            flake.setTranslationX(startX);
        }
        if (mEnableAlphaFade) {
            animators.add(ObjectAnimator.ofFloat(flake, "alpha", 1, 0));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // One duration applies to every part, so the fall, drift and fade start and end together.
        set.setDuration(mAnimateDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal goes through the handler, so the view is detached after the animator's
                // end callback has returned.
                mHandler.post(() -> removeView(flake));
            }
        });
        set.start();
    }
}
