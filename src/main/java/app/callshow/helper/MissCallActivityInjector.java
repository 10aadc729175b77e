/*
 * Dagger members injector for the missed-call activity, with a single CallBlockerManager provider
 * whose value is written into the activity's mCallBlockerManager field each time injectMembers
 * runs.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.activity.MissCallActivity;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MissCallActivityInjector implements MembersInjector<MissCallActivity> {
  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  public MissCallActivityInjector(Provider<CallBlockerManager> callBlockerManagerProvider) {
    // A Java assert only fires with assertions enabled, so a null provider may pass here and only
    // fail on the first injection.
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
  }

  public static MembersInjector<MissCallActivity> create(Provider<CallBlockerManager> callBlockerManagerProvider) {
    return new MissCallActivityInjector(callBlockerManagerProvider);
  }

  @Override
  public void injectMembers(MissCallActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCallBlockerManager = callBlockerManagerProvider.get();
  }
}
