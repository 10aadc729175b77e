/*
 * Builds a new ThemeListAdapter each time get is called. It asks the providers for a context, a
 * ThemeManager and a ThemeVideoLoader, passes them to the constructor, and then runs the members
 * injector over the new adapter. Any sharing of adapters or their dependencies comes only from how
 * the providers are scoped.
 */
package app.callshow.helper;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ThemeListAdapterFactory implements Factory<ThemeListAdapter> {
  private final MembersInjector<ThemeListAdapter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<ThemeVideoLoader> downloaderProvider;

  public ThemeListAdapterFactory(
      MembersInjector<ThemeListAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeVideoLoader> downloaderProvider) {
    // Checked only when Java assertions are on. Otherwise a null provider is stored and fails
    // inside createInstance.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert downloaderProvider != null;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public ThemeListAdapter get() {
    return createInstance();
  }

  public ThemeListAdapter createInstance() {
    // The providers are read in the constructor's argument order, and injection runs only after
    // the constructor has returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ThemeListAdapter(
            contextProvider.get(), themeManagerProvider.get(), downloaderProvider.get()));
  }

  public static Factory<ThemeListAdapter> create(
      MembersInjector<ThemeListAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeVideoLoader> downloaderProvider) {
    return new ThemeListAdapterFactory(
        membersInjector, contextProvider, themeManagerProvider, downloaderProvider);
  }
}
