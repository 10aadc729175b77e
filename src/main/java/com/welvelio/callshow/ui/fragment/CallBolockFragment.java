/*
 * Builds a two-page pager inside this fragment's child fragment manager: blacklist at index 0,
 * call history at index 1. Page changes drive a ViewIndicator over two labels. The history page is
 * selected in two ways: by the "from_unhook" extra on the activity's intent when the page is
 * created, or by event 19 on the bus while this page is alive.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.welvelio.callshow.R;
import com.welvelio.callshow.db.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.callshow.helper.BaseFragment;
import app.callshow.helper.EventMessage;
import app.callshow.helper.FragmentListAdapter;
import app.callshow.helper.RxBus;
import app.callshow.helper.ViewIndicator;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Call-block tab: the blacklist and the call history in a pager under a two-label indicator.
 * Event 19 (MainActivity opened from the after-call screen) selects the history page.
 */
public class CallBolockFragment extends BaseFragment {
    @Inject
    public GreenDaoHelper mGreenDaoHelper;

    private ViewPager mVpCallblocker;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flashly;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        mVpCallblocker = view.findViewById(R.id.vp_callblocker);
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new BlackNameFragment());
        fragments.add(new CallLogFragment());
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mVpCallblocker.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));
        ViewIndicator indicator = new ViewIndicator(getActivity(), mVpCallblocker,
                (LinearLayout) view.findViewById(R.id.ll_callblocker_indicator), 0);
        mVpCallblocker.addOnPageChangeListener(indicator);
        // Called by hand because the listener fires only on later page changes, so otherwise the
        // indicator would not mark the first page at start.
        indicator.onPageSelected(0);
        // A first start from the after-call screen comes before this page exists to hear event 19.
        if (getActivity().getIntent().getBooleanExtra("from_unhook", false)) {
            // Index 1 is the CallLogFragment added above; reordering that list changes which page
            // these jumps open.
            mVpCallblocker.setCurrentItem(1);
        }
        addSubscribe(RxBus.getInstance().toObservable(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventMessage>() {
                    @Override
                    public void call(EventMessage event) {
                        // Only code 19 is handled here; other events on the shared bus pass
                        // through.
                        if (event.what == 19 && mVpCallblocker != null) {
                            mVpCallblocker.setCurrentItem(1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void initializeInjector() {
        this.createActivityComponent().inject(this);
    }
}
