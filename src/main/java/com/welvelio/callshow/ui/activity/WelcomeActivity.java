/*
 * Shows a splash screen that resets the home entry ad flag, preloads full-screen ads according to
 * config, and displays a bundled HTML page once it has loaded. After a 2-second delay it fades in
 * the welcome layout; when the fade ends it opens the main screen and finishes. onDestroy removes
 * the pending delayed task and detaches the fade listener, so closing early does not start the
 * main screen.
 */
package com.welvelio.callshow.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.MyWebView;

import app.callshow.helper.AdManager;
import app.callshow.helper.AppPrefs;

public class WelcomeActivity extends AppCompatActivity {
    private LinearLayout welcomeLayout;
    private Handler mHandler;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each launch, so the home entry ad can be shown again during this session.
        AppPrefs.setHomeEnterAdShown(false);
        setContentView(R.layout.activity_welcome);
        initAd(WelcomeActivity.this);
        welcomeLayout = (LinearLayout) findViewById(R.id.ll_welcome);
        final MyWebView mWebView = (MyWebView) findViewById(R.id.webView_welcome);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.loadUrl("file:///android_asset/html/index.html");
        // The web view stays hidden until onPageFinished shows it, so it never appears empty while
        // the page loads.
        mWebView.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setFocusable(false);
        // The handler is built on the main looper so the delayed task runs on the UI thread, where
        // it may start animations.
        if(mHandler==null) {
            mHandler = new Handler( getMainLooper() );
        }
        // After 2000 ms the welcome layout fades in; the splash lasts this delay plus the length
        // of R.anim.alpha.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final AlphaAnimation alphaAnimation = (AlphaAnimation)AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.alpha);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The layout is made visible as the fade starts, so the animation is not
                        // applied to a hidden view.
                        welcomeLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The main screen opens only after the fade ends, and finish removes the
                        // splash from the back stack.
                        MainActivity.start(WelcomeActivity.this);
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                welcomeLayout.startAnimation(alphaAnimation);
            }
        }, 2000);
    }

    private void initAd(Context context) {
        // Each config key set to "1" triggers its own preload, so with both keys set,
        // loadFullScreenAd is called twice.
        if("1".equals(AdManager.getInstance(context).getConfigValue("home_enter_ad", "0"))) {
            AdManager.getInstance(context).loadFullScreenAd();
        }

        if("1".equals(AdManager.getInstance(context).getConfigValue("home_exit_ad", "0"))) {
            AdManager.getInstance(context).loadFullScreenAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler!=null) {
            // Drops the pending 2-second task so no fade starts after the screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Clearing a fade still running calls its end callback, so its listener is dropped first
        // and the main screen is not opened from a closed splash.
        Animation fade = welcomeLayout.getAnimation();
        if (fade != null) fade.setAnimationListener(null);
        welcomeLayout.clearAnimation();
    }
}
