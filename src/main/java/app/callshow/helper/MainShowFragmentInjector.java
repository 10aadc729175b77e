package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.fragment.MainShowFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills five fields of MainShowFragment. Each target field must be public because the fragment
 * lives in another package.
 */
public final class MainShowFragmentInjector implements MembersInjector<MainShowFragment> {
  /**
   * Provider names differ from the fields they feed: showStoreProvider fills apiService,
   * settingsStoreProvider fills adapter, and wallpaperStoreProvider fills themeListPresenter.
   */
  private final Provider<ApiService> showStoreProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<ThemeListAdapter> settingsStoreProvider;

  private final Provider<ThemeListPresenter> wallpaperStoreProvider;

  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public MainShowFragmentInjector(
          Provider<ApiService> showStoreProvider,
          Provider<ThemeManager> themeManagerProvider,
          Provider<ThemeListAdapter> settingsStoreProvider,
          Provider<ThemeListPresenter> wallpaperStoreProvider,
          Provider<GreenDaoHelper> greenDaoHelperProvider) {
    assert showStoreProvider != null;
    this.showStoreProvider = showStoreProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert settingsStoreProvider != null;
    this.settingsStoreProvider = settingsStoreProvider;
    assert wallpaperStoreProvider != null;
    this.wallpaperStoreProvider = wallpaperStoreProvider;
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<MainShowFragment> create(
          Provider<ApiService> showStoreProvider,
          Provider<ThemeManager> themeManagerProvider,
          Provider<ThemeListAdapter> settingsStoreProvider,
          Provider<ThemeListPresenter> wallpaperStoreProvider,
          Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new MainShowFragmentInjector(
            showStoreProvider,
            themeManagerProvider,
            settingsStoreProvider,
            wallpaperStoreProvider,
            greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(MainShowFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(MainShowFragment fragment) {
    // Null is rejected before any provider is queried, so a failed call leaves every provider
    // untouched.
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    fragment.apiService = showStoreProvider.get();
    fragment.mThemeManager = themeManagerProvider.get();
    fragment.themeAdapter = settingsStoreProvider.get();
    fragment.themeListPresenter = wallpaperStoreProvider.get();
    fragment.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
