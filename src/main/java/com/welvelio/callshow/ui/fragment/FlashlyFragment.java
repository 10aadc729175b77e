/*
 * Hosts four FlashlyContentFragment pages in a ViewPager, with categories 1, 2, 3 and 0 in that
 * order. A ViewIndicator follows page changes and drives the indicator row. initViewPager builds
 * the page list once and is called from initViews after the views are bound.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.util.Firebase;

import app.callshow.helper.BaseFragment;
import app.callshow.helper.FragmentListAdapter;
import app.callshow.helper.ViewIndicator;

import java.util.ArrayList;
import java.util.List;

public class FlashlyFragment extends BaseFragment {
    @BindView(R.id.vp_callblocker)
    ViewPager mVpCallblocker;
    @BindView(R.id.ll_callblocker_indicator)
    LinearLayout mLlCallblockerIndicator;
    private List<BaseFragment> fragments;
    private FragmentListAdapter pagerAdapter;
    private ViewIndicator pageChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flashly;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logEvent("flashly界面", "显示");
        initViewPager();
    }

    @Override
    public void initializeInjector() {

    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(FlashlyContentFragment.newInstance(1));
        fragments.add(FlashlyContentFragment.newInstance(2));
        fragments.add(FlashlyContentFragment.newInstance(3));
        fragments.add(FlashlyContentFragment.newInstance(0));
        // The child fragment manager is tried first. On NoSuchMethodError the activity's manager
        // is used, and with no activity the adapter stays null.
        try {
            pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        } catch (NoSuchMethodError e) {
            if (getActivity() != null) {
                pagerAdapter = new FragmentListAdapter(getActivity().getSupportFragmentManager(), fragments);
            }
            e.printStackTrace();
        }
        mVpCallblocker.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive. From the first page, the fourth
        // page still lies outside that range.
        mVpCallblocker.setOffscreenPageLimit(2);
        pageChangeListener = new ViewIndicator(getActivity(), mVpCallblocker, mLlCallblockerIndicator,1);
        mVpCallblocker.addOnPageChangeListener(pageChangeListener);
    }
}
