/*
 * Builds a new MainTabPagerAdapter on every get call. It asks the three providers for the fragment
 * manager, fragment list and title list, passes them to the constructor, and then runs the members
 * injector over the new object. Nothing is cached, so any sharing comes only from the providers.
 */
package app.callshow.helper;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

public final class MainTabPagerAdapterFactory implements Factory<MainTabPagerAdapter> {
  private final MembersInjector<MainTabPagerAdapter> membersInjector;

  private final Provider<FragmentManager> fmProvider;

  private final Provider<List<BaseFragment>> fragmentListProvider;

  private final Provider<List<String>> titlesProvider;

  public MainTabPagerAdapterFactory(
      MembersInjector<MainTabPagerAdapter> membersInjector,
      Provider<FragmentManager> fmProvider,
      Provider<List<BaseFragment>> fragmentListProvider,
      Provider<List<String>> titlesProvider) {
    // Active only when Java assertions are enabled. Otherwise a null provider is stored and fails
    // when createInstance runs.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert fmProvider != null;
    this.fmProvider = fmProvider;
    assert fragmentListProvider != null;
    this.fragmentListProvider = fragmentListProvider;
    assert titlesProvider != null;
    this.titlesProvider = titlesProvider;
  }

  @Override
  public MainTabPagerAdapter get() {
    return createInstance();
  }

  public MainTabPagerAdapter createInstance() {
    // Construction happens first and member injection second, so injected fields are not yet set
    // while the constructor runs.
    return MembersInjectors.injectMembers(
        membersInjector,
        new MainTabPagerAdapter(
            fmProvider.get(), fragmentListProvider.get(), titlesProvider.get()));
  }

  public static Factory<MainTabPagerAdapter> create(
      MembersInjector<MainTabPagerAdapter> membersInjector,
      Provider<FragmentManager> fmProvider,
      Provider<List<BaseFragment>> fragmentListProvider,
      Provider<List<String>> titlesProvider) {
    return new MainTabPagerAdapterFactory(
        membersInjector, fmProvider, fragmentListProvider, titlesProvider);
  }
}
