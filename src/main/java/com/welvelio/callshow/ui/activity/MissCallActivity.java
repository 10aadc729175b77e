/*
 * Puts the number from the "number" extra on screen at once, then asks CallBlockerManager for the
 * matching contact name. When a non-empty name comes back on the main thread, it replaces the
 * number. The lookup's subscription is handed to addSubscribe.
 */
package com.welvelio.callshow.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.util.CallBlockerManager;

import app.callshow.helper.RxTransformers;

import javax.inject.Inject;

/**
 * Shown after a missed call: the caller's contact name, or the number when there is none.
 */
public class MissCallActivity extends BaseActivity {

    @Inject
    public CallBlockerManager mCallBlockerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData looks up views, so the layout has to be set before it runs.
        setContentView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_miss_call;
    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initData() {
        final String number = getIntent().getStringExtra("number");
        final TextView name = (TextView) findViewById(R.id.tv_phone_name);
        // The number shows first, so the screen has text while the name lookup is still running.
        name.setText(number);
        // applySchedulers decides the threads; the result is used only in the callback below. A
        // lookup error is only printed, and the number stays on screen.
        addSubscribe(mCallBlockerManager.getContactName(number, this)
                .compose(RxTransformers.<String>applySchedulers())
                .subscribe(displayName -> {
                    // A null or empty name leaves the number in place.
                    if (!TextUtils.isEmpty(displayName)) {
                        name.setText(displayName);
                    }
                }, Throwable::printStackTrace));
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void setupView() {
    }
}
