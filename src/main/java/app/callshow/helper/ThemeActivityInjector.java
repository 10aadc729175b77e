/*
 * Dagger members injector for the theme activity, supplying the event bus, a ThemeManager and the
 * GreenDaoHelper. The three providers are fixed at construction; each injectMembers call passes
 * the bus provider to ToolsBarActivity_MembersInjector first, then assigns mThemeManager and
 * mGreenDaoHelper from new get() calls.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.ThemeActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeActivityInjector implements MembersInjector<ThemeActivity> {
  private final Provider<RxBus> eventBusProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  /**
   * Each provider must be non-null; the asserts check this only when assertions are enabled.
   */
  public ThemeActivityInjector(Provider<RxBus> eventBusProvider, Provider<ThemeManager> themeManagerProvider, Provider<GreenDaoHelper> greenDaoHelperProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<ThemeActivity> create(Provider<RxBus> eventBusProvider, Provider<ThemeManager> themeManagerProvider, Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new ThemeActivityInjector(eventBusProvider, themeManagerProvider, greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(ThemeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ToolsBarActivity_MembersInjector.injectRxBus(instance, eventBusProvider);
    // These fields are written after the bus, and each gets whatever its provider returns at this
    // moment.
    instance.mThemeManager = themeManagerProvider.get();
    instance.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
