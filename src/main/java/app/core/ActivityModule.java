/*
 * A Dagger module that hands out objects tied to one FragmentActivity: that activity's support
 * FragmentManager, and the main screen's five tab fragments with their five titles, both qualified
 * as "main". The two "main" lists are built in the same order, so the title at index i labels the
 * fragment at index i. No scope annotation is shown, so Dagger calls these providers again on each
 * injection and each call builds new fragment instances.
 */
package app.core;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.AlarmFragment;
import com.welvelio.callshow.ui.fragment.FlashlyFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.callshow.ui.fragment.DiyFragment;

import app.callshow.helper.BaseFragment;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;

/**
 * Provides the objects that belong to one screen.
 */
@Module
public class ActivityModule {
    /**
     * Every provider reads through this activity, so the module must be built with it before
     * anything is injected.
     */
    private final FragmentActivity mActivity;

    public ActivityModule(FragmentActivity activity) {
        mActivity = activity;
    }

    @Provides
    public FragmentManager provideFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    /** The main screen's tabs; tab 1 is the call-block page. */
    @Provides
    @Named("main")
    public List<BaseFragment> provideMainFragments() {
        // The order must match provideMainTitles; for example, index 4 pairs DiyFragment with
        // R.string.bigdiy. Reordering one list without the other mislabels the tabs.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new MainShowFragment());
        fragments.add(new CallBolockFragment());
        fragments.add(new FlashlyFragment());
        fragments.add(new AlarmFragment());
        fragments.add(new DiyFragment());
        return fragments;
    }

    @Provides
    @Named("main")
    public List<String> provideMainTitles() {
        List<String> titles = new ArrayList<>();
        // Strings are resolved through the activity's resources each time this runs, not cached.
        titles.add(mActivity.getString(R.string.tab_theme));
        titles.add(mActivity.getString(R.string.tab_call_block));
        titles.add(mActivity.getString(R.string.tab_flash));
        titles.add(mActivity.getString(R.string.tab_alarm));
        titles.add(mActivity.getString(R.string.bigdiy));
        return titles;
    }
}
