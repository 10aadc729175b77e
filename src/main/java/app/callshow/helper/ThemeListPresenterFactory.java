/*
 * Implements Dagger's Factory for ThemeListPresenter. Each get() call builds a new presenter from
 * the current ApiService and ThemeManager provider values, then passes it through the members
 * injector and returns it. create is a static shorthand for the constructor.
 */
package app.callshow.helper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ThemeListPresenterFactory implements Factory<ThemeListPresenter> {
  private final MembersInjector<ThemeListPresenter> membersInjector;
  private final Provider<ApiService> themeServiceProvider;
  private final Provider<ThemeManager> themeManagerProvider;

  public ThemeListPresenterFactory(
      MembersInjector<ThemeListPresenter> membersInjector,
      Provider<ApiService> themeServiceProvider,
      Provider<ThemeManager> themeManagerProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert themeServiceProvider != null;
    this.themeServiceProvider = themeServiceProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public ThemeListPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new ThemeListPresenter(themeServiceProvider.get(), themeManagerProvider.get()));
  }

  public static Factory<ThemeListPresenter> create(
      MembersInjector<ThemeListPresenter> membersInjector,
      Provider<ApiService> themeServiceProvider,
      Provider<ThemeManager> themeManagerProvider) {
    return new ThemeListPresenterFactory(membersInjector, themeServiceProvider, themeManagerProvider);
  }
}
