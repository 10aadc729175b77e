/*
 * Abstract activity that, once a subclass calls setContentView(), sets the layout from
 * getLayoutId(), binds views with ButterKnife, injects through the application component and then
 * runs the subclass's own initializeInjector(). It keeps two resources across the activity's life.
 * The view binding is released in onDestroy. Subscriptions go into a CompositeSubscription that
 * addSubscribe creates lazily and unSubscribe disposes.
 */
package com.welvelio.callshow.base;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvelio.callshow.CallShowApplication;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import app.core.ActivityComponent;
import app.core.ActivityComponentBuilder;
import app.core.ActivityModule;
import app.callshow.helper.ApplicationComponent;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Stays null until setContentView() runs, and is then set to this activity.
     */
    protected BaseActivity mBaseActivity;

    private CompositeSubscription mCompositeSubscription;
    private Unbinder mUnBinder;

    /**
     * The steps run in this order: set the layout, bind views, apply application injection, then
     * run the subclass injector. ButterKnife can only find views after the layout is set.
     */
    public void setContentView() {
        super.setContentView(getLayoutId());
        mBaseActivity = this;
        mUnBinder = ButterKnife.bind(this);
        ApplicationComponent appComponent = getApplicationComponent();
        // When the application component is not available, field injection is skipped and only
        // initializeInjector() runs.
        if (null != appComponent) {
            appComponent.inject(this);
        }
        initializeInjector();
    }

    protected abstract int getLayoutId();

    public abstract void initializeInjector();

    protected abstract void initData();

    protected abstract void setupView();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception thrown while unbinding is caught here, so super.onDestroy() has already
        // run and destruction goes on.
        try {
            if (mUnBinder != null) {
                mUnBinder.unbind();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public ApplicationComponent getApplicationComponent() {
        return CallShowApplication.getApplicationComponent();
    }

    /**
     * Builds a new ActivityComponent on every call; nothing is cached.
     */
    public ActivityComponent getActivityComponent() {
        return ActivityComponentBuilder.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    protected void addSubscribe(Subscription subscription) {
        // Created on first use. After unSubscribe() nulls it, the next call makes a fresh one,
        // because an unsubscribed CompositeSubscription would cancel anything added to it at once.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    protected void unSubscribe() {
        if (null != mCompositeSubscription) {
            mCompositeSubscription.unsubscribe();
            // Clearing the field lets later addSubscribe calls start a new group.
            mCompositeSubscription = null;
        }
    }
}
