/*
 * Base for screens with an optional toolbar. Its onCreate runs a fixed sequence: setContentView()
 * from the parent, then setupToolbar, setupView and initData. A subclass can receive EventMessage
 * objects from the injected RxBus by calling registerEvent() and overriding onRegisterEvent. The
 * subscription it keeps is released in onDestroy before the parent unbinds views.
 */
package com.welvelio.callshow.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.welvelio.callshow.R;

import app.callshow.helper.AdShowGate;
import app.callshow.helper.RxBus;
import app.callshow.helper.EventMessage;
import rx.Subscription;
import rx.functions.Action1;

import javax.inject.Inject;

abstract public class ToolsBarActivity extends BaseActivity implements AdShowGate {

    /**
     * Handle returned by registerEvent(); null until then and again after unRegisterEvent().
     */
    private Subscription mSubscription;
    @Inject
    public RxBus mRxBus;

    private Toolbar mToolbar;

    @Override
    public boolean allowShowAd() {
        return false;
    }

    /**
     * No-op hook that is called for each EventMessage delivered after registerEvent().
     */
    protected void onRegisterEvent(EventMessage eventMessage) {

    }

    /**
     * Dereferences mRxBus, so call it only after injection has filled that field, which is after
     * setContentView() in onCreate. Errors from the bus are only printed.
     */
    protected void registerEvent() {
        mSubscription = mRxBus
                .subscribe(EventMessage.class, eventMessage ->
                                onRegisterEvent(eventMessage),
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    private void unRegisterEvent() {
        // The isUnsubscribed check skips an already cancelled handle. Nulling the field makes
        // repeated calls no-ops.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is looked up in the layout set here, so this must come before setupToolbar.
        // setupView runs before initData so the data has views to fill.
        setContentView();
        setupToolbar();
        setupView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops events before super.onDestroy() unbinds the views the handler may touch.
        unRegisterEvent();
        super.onDestroy();
    }

    protected void setupToolbar() {
        // Looks up the toolbar only once it is found. A layout without R.id.toolbar leaves it
        // null, and no action bar is set.
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar != null) {
                // An empty title before attaching keeps the activity label from showing in the
                // toolbar.
                mToolbar.setTitle("");
                setSupportActionBar(mToolbar);
            }
        }
    }

    /**
     * Returns null when the layout has no toolbar or before setupToolbar has run.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }
}
