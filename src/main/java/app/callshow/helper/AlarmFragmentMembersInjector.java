/*
 * Sets the presenter and mGreenDaoHelper fields of an AlarmFragment that already exists, using two
 * Dagger providers that are stored once when the injector is built. Each injection asks both
 * providers for a value. Whether fragments share an instance therefore depends on how the
 * providers are scoped.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.fragment.AlarmFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmFragmentMembersInjector implements MembersInjector<AlarmFragment> {
  private final Provider<AlarmPresenter> presenterProvider;

  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public AlarmFragmentMembersInjector(
      Provider<AlarmPresenter> presenterProvider,
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails at the first injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<AlarmFragment> create(
      Provider<AlarmPresenter> presenterProvider,
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new AlarmFragmentMembersInjector(presenterProvider, greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(AlarmFragment instance) {
    injectFragment(instance);
  }

  /**
   * Injects members into {@link com.welvelio.callshow.ui.fragment.AlarmFragment}
   */
  public void injectFragment(AlarmFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly from this package, and AlarmFragment lives in another
    // package, so both fields must stay public.
    instance.presenter = presenterProvider.get();
    instance.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
