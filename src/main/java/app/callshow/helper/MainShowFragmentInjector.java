/*
 * Fills five fields of a MainShowFragment, each from its own Dagger provider. create and the
 * public constructor take the same five providers in the same order and build identical injectors.
 * injectMembers hands off to injectFragment, which throws NullPointerException for a null fragment
 * and otherwise calls get on each provider once per injection.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.fragment.MainShowFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainShowFragmentInjector implements MembersInjector<MainShowFragment> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<ThemeListAdapter> themeListAdapterProvider;

  private final Provider<ThemeListPresenter> themeListPresenterProvider;

  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public MainShowFragmentInjector(
          Provider<ApiService> apiServiceProvider,
          Provider<ThemeManager> themeManagerProvider,
          Provider<ThemeListAdapter> themeListAdapterProvider,
          Provider<ThemeListPresenter> themeListPresenterProvider,
          Provider<GreenDaoHelper> greenDaoHelperProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails as a NullPointerException when injectFragment reaches it.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert themeListAdapterProvider != null;
    this.themeListAdapterProvider = themeListAdapterProvider;
    assert themeListPresenterProvider != null;
    this.themeListPresenterProvider = themeListPresenterProvider;
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<MainShowFragment> create(
          Provider<ApiService> apiServiceProvider,
          Provider<ThemeManager> themeManagerProvider,
          Provider<ThemeListAdapter> themeListAdapterProvider,
          Provider<ThemeListPresenter> themeListPresenterProvider,
          Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new MainShowFragmentInjector(
            apiServiceProvider,
            themeManagerProvider,
            themeListAdapterProvider,
            themeListPresenterProvider,
            greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(MainShowFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(MainShowFragment fragment) {
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in the order the providers are declared, and a failing get leaves
    // the later fields unset. They are written from another package, so they must stay public.
    fragment.apiService = apiServiceProvider.get();
    fragment.mThemeManager = themeManagerProvider.get();
    fragment.themeAdapter = themeListAdapterProvider.get();
    // The ThemeListPresenter provider fills themeListPresenter, separate from the ThemeListAdapter
    // that went into themeAdapter.
    fragment.themeListPresenter = themeListPresenterProvider.get();
    fragment.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
