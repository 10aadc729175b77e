/*
 * Sets the GreenDaoHelper field of a CallBolockFragment from a Dagger provider. create and the
 * constructor build identical injectors, and injectMembers delegates to injectFragment.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallBlockFragmentInjector implements MembersInjector<CallBolockFragment> {
  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public CallBlockFragmentInjector(
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    // This assert checks only when assertions are enabled, so a null provider otherwise shows up
    // later as a NullPointerException inside injectFragment.
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<CallBolockFragment> create(
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new CallBlockFragmentInjector(greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(CallBolockFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(CallBolockFragment fragment) {
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly from another package, so it must remain public.
    fragment.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
