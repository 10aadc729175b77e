/*
 * Dagger members injector for the settings activity whose only job is to hand the RxBus provider
 * to ToolsBarActivity_MembersInjector.injectRxBus on each injectMembers call.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.activity.SettingsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivityInjector implements MembersInjector<SettingsActivity> {
  private final Provider<RxBus> eventBusProvider;

  public SettingsActivityInjector(Provider<RxBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<RxBus> eventBusProvider) {
    return new SettingsActivityInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // No field of its own is set here; all injection for this activity goes through that helper.
    ToolsBarActivity_MembersInjector.injectRxBus(instance, eventBusProvider);
  }
}
