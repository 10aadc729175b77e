/*
 * Dagger members injector for the per-person theme activity, filling four dependencies: the event
 * bus, a call blocker manager, an apply-theme presenter and the GreenDaoHelper. Each provider is
 * kept from construction, and every injectMembers call pulls values from them in a fixed order,
 * beginning with the bus, which goes through ToolsBarActivity_MembersInjector rather than a direct
 * field write.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.ApplyThemeByPersonActivity;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplyThemeByPersonActivityInjector implements MembersInjector<ApplyThemeByPersonActivity> {
  private final Provider<RxBus> eventBusProvider;

  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  private final Provider<ApplyThemePresenter> presenterProvider;

  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  /**
   * All four providers are required; the asserts check this only when assertions are enabled.
   */
  public ApplyThemeByPersonActivityInjector(Provider<RxBus> eventBusProvider, Provider<CallBlockerManager> callBlockerManagerProvider, Provider<ApplyThemePresenter> presenterProvider, Provider<GreenDaoHelper> greenDaoHelperProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<ApplyThemeByPersonActivity> create(Provider<RxBus> eventBusProvider, Provider<CallBlockerManager> callBlockerManagerProvider, Provider<ApplyThemePresenter> presenterProvider, Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new ApplyThemeByPersonActivityInjector(eventBusProvider, callBlockerManagerProvider, presenterProvider, greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(ApplyThemeByPersonActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The bus is passed on as a provider, not as a value, so that helper decides when get() is
    // called; the remaining three fields are then set directly.
    ToolsBarActivity_MembersInjector.injectRxBus(instance, eventBusProvider);
    instance.mCallBlockerManager = callBlockerManagerProvider.get();
    instance.mPresenter = presenterProvider.get();
    instance.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
