/*
 * Dagger members injector for the main activity, supplying the event bus, the main tab pager
 * adapter and a list of tab title strings. Providers are saved at construction; injectMembers
 * first hands the bus provider to ToolsBarActivity_MembersInjector, then assigns the adapter and
 * titles fields from their providers.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.activity.MainActivity;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
  private final Provider<RxBus> eventBusProvider;

  private final Provider<MainTabPagerAdapter> mainAdapterProvider;

  /**
   * Supplies the List<String> written to mTitles; which strings it holds is decided by the
   * provider's binding.
   */
  private final Provider<List<String>> titlesProvider;

  public MainActivityInjector(Provider<RxBus> eventBusProvider, Provider<MainTabPagerAdapter> mainAdapterProvider, Provider<List<String>> titlesProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert mainAdapterProvider != null;
    this.mainAdapterProvider = mainAdapterProvider;
    assert titlesProvider != null;
    this.titlesProvider = titlesProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<RxBus> eventBusProvider, Provider<MainTabPagerAdapter> mainAdapterProvider, Provider<List<String>> titlesProvider) {
    return new MainActivityInjector(eventBusProvider, mainAdapterProvider, titlesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ToolsBarActivity_MembersInjector.injectRxBus(instance, eventBusProvider);
    instance.mMainAdapter = mainAdapterProvider.get();
    instance.mTitles = titlesProvider.get();
  }
}
