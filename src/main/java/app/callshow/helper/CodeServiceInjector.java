/*
 * Dagger members injector for the code service, assigning a GreenDaoHelper from its provider to
 * the service's mGreenDaoHelper whenever injectMembers is called with a non-null service.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.service.CodeService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CodeServiceInjector implements MembersInjector<CodeService> {
  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public CodeServiceInjector(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<CodeService> create(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new CodeServiceInjector(greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(CodeService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injecting the same service again replaces the field with whatever the provider returns next.
    instance.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
