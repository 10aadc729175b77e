/*
 * Dagger members injector for PlayVideoFragment, filling its @Inject mGreenDaoHelper field from
 * the stored provider; the fragment uses that field for its theme-id lookup and video save.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayVideoFragmentInjector implements MembersInjector<PlayVideoFragment> {
  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public PlayVideoFragmentInjector(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<PlayVideoFragment> create(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new PlayVideoFragmentInjector(greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(PlayVideoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A second call overwrites the field with the provider's next value.
    instance.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
