/*
 * Dagger members injector for the unhook-call activity, keeping one CallBlockerManager provider
 * and writing its value into mCallBlockerManager every time injectMembers gets a non-null
 * activity.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnHookCallActivityInjector implements MembersInjector<UnHookCallActivity> {
  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  public UnHookCallActivityInjector(Provider<CallBlockerManager> callBlockerManagerProvider) {
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
  }

  /**
   * Static factory that wraps the constructor, so callers receive the injector only through the
   * MembersInjector interface.
   */
  public static MembersInjector<UnHookCallActivity> create(Provider<CallBlockerManager> callBlockerManagerProvider) {
    return new UnHookCallActivityInjector(callBlockerManagerProvider);
  }

  @Override
  public void injectMembers(UnHookCallActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCallBlockerManager = callBlockerManagerProvider.get();
  }
}
