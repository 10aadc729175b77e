/*
 * Base fragment that inflates the subclass layout, binds views with ButterKnife, then runs the
 * subclass injector and initViews, in that order. It collects Rx subscriptions in a lazily made
 * composite and releases them, along with the view bindings, in onDestroyView. isDataLoaded
 * reports whether the current view has finished initViews.
 */
package app.callshow.helper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvelio.callshow.CallShowApplication;

import app.core.ActivityComponent;
import app.core.ActivityComponentBuilder;
import app.core.ActivityModule;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for all fragments: inflates getLayoutId(), binds the views, runs the subclass's injector,
 * then initViews. Subscriptions and bindings are released when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    private CompositeSubscription mCompositeSubscription;
    private Unbinder mUnBinder;
    private boolean mDataLoaded;

    public abstract int getLayoutId();

    public abstract void initViews(View view, @Nullable Bundle savedInstanceState);

    public abstract void initializeInjector();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, which adds the returned
        // view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnBinder = ButterKnife.bind(this, view);
        // Injection runs after binding and before initViews, so both the views and the injected
        // fields are set when initViews uses them.
        initializeInjector();
        initViews(view, savedInstanceState);
        // This is set only after initViews returns and is cleared again in onDestroyView.
        mDataLoaded = true;
        return view;
    }

    /**
     * A new component on every call, like BaseActivity.getActivityComponent.
     */
    public ActivityComponent createActivityComponent() {
        return ActivityComponentBuilder.builder()
                .applicationComponent(CallShowApplication.getApplicationComponent())
                .activityModule(new ActivityModule(getActivity()))
                .build();
    }

    public boolean isDataLoaded() {
        return mDataLoaded;
    }

    public CompositeSubscription getCompositeSubscription() {
        // The composite is recreated after onDestroyView drops it, so a later view collects into a
        // fresh set.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    protected void addSubscribe(Subscription subscription) {
        getCompositeSubscription().add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDataLoaded = false;
        if (mCompositeSubscription != null) {
            // An unsubscribed RxJava CompositeSubscription immediately unsubscribes anything added
            // to it later, so it is dropped here rather than reused.
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        if (mUnBinder != null) {
            // Unbinding clears the bound view references, so they do not outlive the destroyed
            // view.
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }
}
