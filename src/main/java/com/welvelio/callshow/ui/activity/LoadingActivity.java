/*
 * Shows one full-screen web view that loads an HTML page from the app's assets with JavaScript on.
 * ButterKnife binds the view in onCreate, and onDestroy releases it through the Unbinder, so the
 * view field can be used only between those two calls.
 */
package com.welvelio.callshow.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.MyWebView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Opened by the default ad listener after a full-screen ad closes; shows the bundled web page.
 */
public class LoadingActivity extends AppCompatActivity {
    MyWebView webView_welcome;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Binding has to come after setContentView, because the views it looks up exist only once
        // the layout is inflated.
        mUnbinder = ButterKnife.bind(this);
        webView_welcome.getSettings().setJavaScriptEnabled(true);
        webView_welcome.loadUrl("file:///android_asset/html/index.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }
}
