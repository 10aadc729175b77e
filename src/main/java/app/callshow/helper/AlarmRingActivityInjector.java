/*
 * Dagger members injector for the alarm ring activity, copying a GreenDaoHelper from its provider
 * into the activity's field on each injectMembers call.
 */
package app.callshow.helper;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.AlarmRingActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmRingActivityInjector implements MembersInjector<AlarmRingActivity> {
  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public AlarmRingActivityInjector(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  public static MembersInjector<AlarmRingActivity> create(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new AlarmRingActivityInjector(greenDaoHelperProvider);
  }

  @Override
  public void injectMembers(AlarmRingActivity instance) {
    // A null target is rejected before the provider is touched, so get() is never called for a
    // missing activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mGreenDaoHelper = greenDaoHelperProvider.get();
  }
}
