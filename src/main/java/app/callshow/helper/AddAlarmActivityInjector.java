/*
 * Dagger members injector for the add-alarm activity: it holds one GreenDaoHelper provider and
 * writes the provider's value into the activity's mGreenDaoHelper field whenever injectMembers
 * runs.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.AddAlarmActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddAlarmActivityInjector implements MembersInjector<AddAlarmActivity> {
  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public AddAlarmActivityInjector(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    // The assert is only checked when Java assertions are enabled; otherwise a null provider is
    // kept and throws later, at get().
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<AddAlarmActivity> create(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new AddAlarmActivityInjector(greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(AddAlarmActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
