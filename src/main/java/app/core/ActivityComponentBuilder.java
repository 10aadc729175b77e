/*
 * Produces the ActivityComponent used to inject screens: callers set an application component and
 * an activity module, then call build(), which fails with IllegalStateException if either is
 * missing. The anonymous component it returns builds a new injector inside each inject call. Each
 * injector is wired with providers that pull objects from the application component, the single
 * RxBus or the module, or that construct a new presenter or store on each get().
 */
package app.core;

import com.welvelio.callshow.ui.activity.AutoShowActivity;
import com.welvelio.callshow.ui.activity.ApplyThemeByPersonActivity;
import com.welvelio.callshow.ui.activity.CloudDialogActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.MissCallActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.ui.fragment.FlashlyContentFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.callshow.ui.fragment.ThemeFragment;
import com.welvelio.callshow.ui.activity.AddAlarmActivity;
import com.welvelio.callshow.ui.activity.AlarmRingActivity;
import com.welvelio.callshow.ui.fragment.AlarmFragment;
import com.welvelio.callshow.ui.fragment.DiyFragment;

import app.callshow.helper.AddAlarmActivityInjector;
import app.callshow.helper.AlarmFragmentMembersInjector;
import app.callshow.helper.AlarmPresenter;
import app.callshow.helper.AlarmRingActivityInjector;
import app.callshow.helper.ApplicationComponent;
import app.callshow.helper.AutoShowActivityInjector;
import app.callshow.helper.ApplyThemeByPersonActivityInjector;
import app.callshow.helper.ApplyThemePresenter;
import app.callshow.helper.BlackNameFragmentMembersInjector;
import app.callshow.helper.CallBlockFragmentInjector;
import app.callshow.helper.CallBlockStore;
import app.callshow.helper.CallLogFragmentInjector;
import app.callshow.helper.CallLogStore;
import app.callshow.helper.CloudDialogActivityInjector;
import app.callshow.helper.ContentStore;
import app.callshow.helper.FlashlyContentFragmentInjector;
import app.callshow.helper.MainActivityInjector;
import app.callshow.helper.MainShowFragmentInjector;
import app.callshow.helper.MainTabPagerAdapterFactory;
import app.callshow.helper.MissCallActivityInjector;
import app.callshow.helper.DiyFragmentInjector;
import app.callshow.helper.PlayVideoFragment;
import app.callshow.helper.PlayVideoFragmentInjector;
import app.callshow.helper.RxBus;
import app.callshow.helper.SettingsActivityInjector;
import app.callshow.helper.ThemeActivityInjector;
import app.callshow.helper.ThemeFragmentInjector;
import app.callshow.helper.UnHookCallActivityInjector;
import app.callshow.helper.ThemeRepository;
import dagger.internal.MembersInjectors;

/**
 * Builds an ActivityComponent from the application component and the screen's module.
 */
public final class ActivityComponentBuilder {
    /**
     * Both fields must be non-null when build() runs, and the setters accept null without any
     * check.
     */
    private ApplicationComponent applicationComponent;
    private ActivityModule activityModule;

    public static ActivityComponentBuilder builder() {
        return new ActivityComponentBuilder();
    }

    public ActivityComponentBuilder applicationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
        return this;
    }

    public ActivityComponentBuilder activityModule(ActivityModule activityModule) {
        this.activityModule = activityModule;
        return this;
    }

    public ActivityComponent build() {
        if (applicationComponent == null || activityModule == null) {
            throw new IllegalStateException("applicationComponent and activityModule must be set");
        }
        // The module is copied into a local when build() runs, so a later activityModule call on
        // this builder does not reach this component. applicationComponent, by contrast, is read
        // from the builder field inside every inject call.
        final ActivityModule module = activityModule;
        return new ActivityComponent() {
            @Override
            public void inject(MainActivity activity) {
                // The pager adapter factory gets a no-op members injector, so nothing is injected
                // into the adapter itself. Its fragment manager, fragments and titles come from
                // the module, and the same titles provider is also given to the activity.
                MainActivityInjector.create(RxBus::getInstance,
                        MainTabPagerAdapterFactory.create(MembersInjectors.noOp(), module::provideFragmentManager,
                                module::provideMainFragments, module::provideMainTitles),
                        module::provideMainTitles).injectMembers(activity);
            }

            @Override
            public void inject(SettingsActivity activity) {
                SettingsActivityInjector.create(RxBus::getInstance).injectMembers(activity);
            }

            @Override
            public void inject(FlashlyContentFragment fragment) {
                // A new ContentStore over the application component's ApiService is built on each
                // provider read.
                FlashlyContentFragmentInjector.create(() -> new ContentStore(applicationComponent.getApiService()))
                        .injectMembers(fragment);
            }

            @Override
            public void inject(AutoShowActivity activity) {
                // Each method reference here is bound to the application component when inject
                // runs, and its getter is called on every read.
                AutoShowActivityInjector.create(applicationComponent::getThemeManager).injectMembers(activity);
            }

            @Override
            public void inject(MainShowFragment fragment) {
                // Five providers, all from the application component, passed in the parameter
                // order of MainShowFragmentInjector.create.
                MainShowFragmentInjector.create(applicationComponent::getApiService, applicationComponent::getThemeManager,
                        applicationComponent::getThemeListAdapter, applicationComponent::getThemeListPresenter,
                        applicationComponent::getGreenDaoHelper).injectMembers(fragment);
            }

            @Override
            public void inject(ThemeActivity activity) {
                // ThemeActivity gets the single bus, then ThemeManager and GreenDaoHelper from the
                // application component.
                ThemeActivityInjector.create(RxBus::getInstance, applicationComponent::getThemeManager,
                        applicationComponent::getGreenDaoHelper).injectMembers(activity);
            }

            @Override
            public void inject(ThemeFragment fragment) {
                ThemeFragmentInjector.create(applicationComponent::getThemeManager).injectMembers(fragment);
            }

            @Override
            public void inject(ApplyThemeByPersonActivity activity) {
                // The presenter provider builds a new ApplyThemePresenter from the application
                // context on each read, and the bus is the single RxBus instance.
                ApplyThemeByPersonActivityInjector.create(RxBus::getInstance, applicationComponent::getCallBlockerManager,
                        () -> new ApplyThemePresenter(applicationComponent.getAppContext()),
                        applicationComponent::getGreenDaoHelper).injectMembers(activity);
            }

            @Override
            public void inject(UnHookCallActivity activity) {
                // UnHookCallActivity and MissCallActivity each take only the call blocker manager.
                UnHookCallActivityInjector.create(applicationComponent::getCallBlockerManager).injectMembers(activity);
            }

            @Override
            public void inject(MissCallActivity activity) {
                MissCallActivityInjector.create(applicationComponent::getCallBlockerManager).injectMembers(activity);
            }

            @Override
            public void inject(CloudDialogActivity activity) {
                CloudDialogActivityInjector.create(applicationComponent::getThemeManager).injectMembers(activity);
            }

            @Override
            public void inject(DiyFragment fragment) {
                // The DIY fragment gets a new ThemeRepository on each provider read, built over
                // the GreenDaoHelper and ThemeManager that the application component returns at
                // that moment.
                DiyFragmentInjector.create(applicationComponent::getThemeManager,
                        () -> new ThemeRepository(applicationComponent.getGreenDaoHelper(), applicationComponent.getThemeManager()),
                        applicationComponent::getThemeListAdapter).injectMembers(fragment);
            }

            @Override
            public void inject(PlayVideoFragment fragment) {
                PlayVideoFragmentInjector.create(applicationComponent::getGreenDaoHelper).injectMembers(fragment);
            }

            @Override
            public void inject(CallBolockFragment fragment) {
                CallBlockFragmentInjector.create(applicationComponent::getGreenDaoHelper).injectMembers(fragment);
            }

            @Override
            public void inject(BlackNameFragment fragment) {
                // A new CallBlockStore over the GreenDaoHelper is built on each read, and the call
                // blocker manager comes from the application component.
                BlackNameFragmentMembersInjector.create(() -> new CallBlockStore(applicationComponent.getGreenDaoHelper()),
                        applicationComponent::getCallBlockerManager).injectMembers(fragment);
            }

            @Override
            public void inject(CallLogFragment fragment) {
                // Two of the three providers build new stores on each read: CallLogStore from the
                // application context and CallBlockStore from the GreenDaoHelper.
                CallLogFragmentInjector.create(() -> new CallLogStore(applicationComponent.getAppContext()),
                        applicationComponent::getCallBlockerManager, () -> new CallBlockStore(applicationComponent.getGreenDaoHelper())).injectMembers(fragment);
            }

            @Override
            public void inject(AlarmFragment fragment) {
                // A new AlarmPresenter over the GreenDaoHelper is built on each read, and the
                // fragment also receives that helper directly through the second provider.
                AlarmFragmentMembersInjector.create(() -> new AlarmPresenter(applicationComponent.getGreenDaoHelper()),
                        applicationComponent::getGreenDaoHelper).injectMembers(fragment);
            }

            @Override
            public void inject(AddAlarmActivity activity) {
                // Both alarm screens take only the GreenDaoHelper provider.
                AddAlarmActivityInjector.create(applicationComponent::getGreenDaoHelper).injectMembers(activity);
            }

            @Override
            public void inject(AlarmRingActivity activity) {
                AlarmRingActivityInjector.create(applicationComponent::getGreenDaoHelper).injectMembers(activity);
            }
        };
    }
}
