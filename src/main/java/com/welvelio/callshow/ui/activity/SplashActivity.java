/*
 * Runs a splash screen as a chain of animations: the background fades in, the logo spins, the app
 * name and the detail text slide up, then everything moves together toward the round progress
 * view, which is then started. Each step starts the next from its end callback. A missing bound
 * view, or AdManager's shouldSkipSplash check at three points, cuts the chain short by opening
 * MainActivity and finishing. While this runs, full-screen ads are preloaded according to remote
 * config flags. When the progress view ends, endAnim either opens the main screen at once or waits
 * two more seconds through initData.
 */
package com.welvelio.callshow.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.util.Firebase;
import com.welvelio.callshow.view.RoundProgress;

import app.callshow.helper.AdManager;
import app.callshow.helper.AdShowGate;
import app.callshow.helper.AppPrefs;
import app.callshow.helper.DimenUtils;
import rx.Observable;
import rx.functions.Action1;
import app.callshow.helper.Rotate3DAnimation;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * As the progress view's end listener, this receives endAnim; as an AdShowGate, it answers that
 * ads are not allowed.
 */
public class SplashActivity extends BaseActivity implements RoundProgress.OnEndAnimListener, AdShowGate {

    /**
     * Bound views are checked for null before most steps, and a null view usually sends the user
     * straight to MainActivity.
     */
    @BindView(R.id.fl_bg)
    FrameLayout mFlBg;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.rp_close)
    RoundProgress mRpClose;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setupView() {

    }

    @Override
    public void initializeInjector() {
        getApplicationComponent().inject(this);
    }

    private Rotate3DAnimation mRotateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(this).logEvent("欢迎页", "显示");
        // The no-title feature has to be requested before content is set, or Android throws, so
        // this call stays above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the stored home-enter-ad-shown flag at the start of each splash.
        AppPrefs.setHomeEnterAdShown(false);

        setContentView();
        // Ads are requested before the animations start, so they can load while the animations
        // play.
        initAd(this);
        // Registered before the chain starts, so the progress view's end always reaches endAnim.
        mRpClose.setEndAnimListener(this);
        startSplashAnim();
    }


    /*
     * 背景底色的透明动画
     */
    private void startSplashAnim() {
        if (mFlBg == null) {
            MainActivity.start(mBaseActivity);
            finish();
            return;
        }
        // Fades the background from fully transparent to opaque over 1.5 s.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mFlBg, "alpha", 0, 1).setDuration(1500);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mFlBg != null) {
                    mFlBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFlBg != null) {
                    mFlBg.setVisibility(View.VISIBLE);
                }
                // Android also calls onAnimationEnd after a cancel, so the chain moves on even if
                // the fade is cancelled.
                startLogo3D();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnim.start();
    }


    /*
     * Logo的3D旋转动画
     */
    private void startLogo3D() {
        if (mIvLogo == null) {
            MainActivity.start(mBaseActivity);
            finish();
            return;
        }

        // Rotates around the logo's centre, for example at 60, 60 for a 120 px square. Before
        // layout the size is 0, so the centre falls back to 45 dp on each axis.
        float centerX = mIvLogo.getWidth() / 2f;
        float centerY = mIvLogo.getHeight() / 2f;
        if (centerX == 0f || centerY == 0f) {
            centerX = DimenUtils.dpToPx(this, 45f);
            centerY = DimenUtils.dpToPx(this, 45f);
        }
        mRotateAnimation = new Rotate3DAnimation(getApplicationContext()
                , 0, 360, centerX, centerY, 0, true);
        mRotateAnimation.setDuration(1500);
        // A repeat count of 1 plays the spin twice, so onAnimationEnd fires after about 3000 ms.
        mRotateAnimation.setRepeatCount(1);
        mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAppNameTopAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mIvLogo.startAnimation(mRotateAnimation);
    }

    /*
    * AppName top动画
    * */
    private void startAppNameTopAnim() {
        // Starts one screen height below the text's layout position and eases it back to 0 over 1
        // s.
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(mTvAppName, "translationY"
                , DimenUtils.getScreenHeight(this), 0).setDuration(1000);
        topAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        topAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mTvAppName != null) {
                    mTvAppName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTvAppName != null) {
                    mTvAppName.setVisibility(View.VISIBLE);
                }
                startDetailTopAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        topAnim.start();
    }


    /*
    * AppDetail top 动画
    */
    private void startDetailTopAnim() {
        if (mTvDetail == null) {
            MainActivity.start(mBaseActivity);
            finish();
            return;
        }
        // Uses the same slide as the app name, but over 800 ms.
        ObjectAnimator detailTopAnim = ObjectAnimator.ofFloat(mTvDetail, "translationY", DimenUtils.getScreenHeight(this), 0).setDuration(800);
        detailTopAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        detailTopAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mTvDetail != null) {
                    mTvDetail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTvDetail != null) {
                    mTvDetail.setVisibility(View.VISIBLE);
                }

                // The remaining animation reads mRpClose positions, so a missing progress view
                // also ends the splash here.
                if (AdManager.getInstance(SplashActivity.this).shouldSkipSplash()) {
                    MainActivity.start(mBaseActivity);
                    finish();
                } else if (mRpClose != null) {
                    startAllTopAnim();
                } else {
                    MainActivity.start(mBaseActivity);
                    finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        detailTopAnim.start();
    }

    /*
    * 全部top 动画
    * */
    private void startAllTopAnim() {
        // Moves the background left by half the screen width minus 75 dp; for example, a 1080 px
        // screen at density 3 gives 225 − 540 = −315 px. Its vertical offset brings its top to the
        // progress view's top.
        ObjectAnimator bgTranslationX = ObjectAnimator.ofFloat(mFlBg, "translationX", 0, DimenUtils.dpToPx(this, 75f) - DimenUtils.getScreenWidth(this) / 2f);
        ObjectAnimator bgTranslationY = ObjectAnimator.ofFloat(mFlBg, "translationY", 0, mRpClose.getY() - mFlBg.getY());

        // Both translationY values are 0 after their slides, so getY is the layout top; the name
        // lands 18 dp and the detail 48 dp below the progress view's top.
        ObjectAnimator appNameTranslationY = ObjectAnimator.ofFloat(mTvAppName, "translationY", 0, mRpClose.getY() - mTvAppName.getY() + DimenUtils.dpToPx(this, 18f));
        ObjectAnimator appNameTranslationX = ObjectAnimator.ofFloat(mTvAppName, "translationX", 0, DimenUtils.dpToPx(this, 20f));

        ObjectAnimator detailTranslationY = ObjectAnimator.ofFloat(mTvDetail, "translationY", 0, mRpClose.getY() - mTvDetail.getY() + DimenUtils.dpToPx(this, 48f));
        ObjectAnimator detailTranslationX = ObjectAnimator.ofFloat(mTvDetail, "translationX", 0, DimenUtils.dpToPx(this, 25f));

        // The background shrinks to 70% at the same time, around its own centre by default.
        ObjectAnimator bgScaleX = ObjectAnimator.ofFloat(mFlBg, "scaleX", 1, 0.7f);
        ObjectAnimator bgScaleY = ObjectAnimator.ofFloat(mFlBg, "scaleY", 1, 0.7f);

        // All eight animators share one 1 s duration and easing, so they start and end together.
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(bgTranslationX, appNameTranslationX, detailTranslationX
                , bgTranslationY, appNameTranslationY, detailTranslationY, bgScaleX, bgScaleY);
        set.setDuration(1000);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // This is the second skip check, made after the grouped move has finished.
                if (AdManager.getInstance(SplashActivity.this).shouldSkipSplash()) {
                    MainActivity.start(mBaseActivity);
                    finish();
                } else {
                    startLastAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }


    /**
     * The progress view stays hidden until the grouped move finishes; its end is delivered to
     * endAnim.
     */
    private void startLastAnim() {
        if (mRpClose != null) {
            mRpClose.setVisibility(View.VISIBLE);
            mRpClose.startAnim(5000);
        }
    }

    private void initAd(Context context) {
        // Each remote flag equal to "1" requests one full-screen ad load, so when both flags are
        // on, loadFullScreenAd is called twice; a missing key defaults to "0".
        String home_enter_ad = AdManager.getInstance(context).getConfigValue("home_enter_ad", "0");
        if ("1".equals(home_enter_ad)) {
            AdManager.getInstance(context).loadFullScreenAd();
        }
        String home_exit_ad = AdManager.getInstance(context).getConfigValue("home_exit_ad", "0");
        if ("1".equals(home_exit_ad)) {
            AdManager.getInstance(context).loadFullScreenAd();
        }
    }

    /**
     * Reached from endAnim when the splash is not skipped, so the main screen opens two seconds
     * after the progress view ends.
     */
    @Override
    protected void initData() {
        // Opens the main screen after a 2 second delay
        Observable.timer(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1() {

            @Override
            public void call(Object o) {
                // Observable.timer emits a single Long of 0; the raw Action1 receives it as
                // Object, hence the cast, and openMain does not use the value.
                openMain((Long) o);
            }

            public void openMain(Long tick) {
                MainActivity.start(SplashActivity.this);
                SplashActivity.this.finish();
            }
        });


    }

    /**
     * Returns false unconditionally.
     */
    @Override
    public boolean allowShowAd() {
        return false;
    }

    /**
     * Called when the progress view's animation ends; this is the third skip check, and without a
     * skip it waits two more seconds before opening the main screen.
     */
    @Override
    public void endAnim() {
        if ( AdManager.getInstance(this).shouldSkipSplash() ) {
            MainActivity.start(this);
            finish();
        }else {
            initData();
        }
    }


}
