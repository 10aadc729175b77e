/*
 * Fills three fields of a CallLogFragment, each from its own Dagger provider. create and the
 * constructor take the same three providers in the same order and build identical injectors.
 * injectMembers delegates to injectFragment, which rejects a null fragment and then calls get on
 * each provider once.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallLogFragmentInjector implements MembersInjector<CallLogFragment> {
  private final Provider<CallLogStore> callLogStoreProvider;

  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  private final Provider<CallBlockStore> callBlockStoreProvider;

  public CallLogFragmentInjector(
          Provider<CallLogStore> callLogStoreProvider,
          Provider<CallBlockerManager> callBlockerManagerProvider,
          Provider<CallBlockStore> callBlockStoreProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider is kept and fails
    // as a NullPointerException at its get call during injection.
    assert callLogStoreProvider != null;
    this.callLogStoreProvider = callLogStoreProvider;
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
    assert callBlockStoreProvider != null;
    this.callBlockStoreProvider = callBlockStoreProvider;
  }

  public static MembersInjector<CallLogFragment> create(
          Provider<CallLogStore> callLogStoreProvider,
          Provider<CallBlockerManager> callBlockerManagerProvider,
          Provider<CallBlockStore> callBlockStoreProvider) {
    return new CallLogFragmentInjector(
            callLogStoreProvider, callBlockerManagerProvider, callBlockStoreProvider);
  }

  @Override
  public void injectMembers(CallLogFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(CallLogFragment fragment) {
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in the order shown. CallLogStore fills callLogPresenter and
    // CallBlockStore fills blackListPresenter. All three fields must stay public, because they are
    // written from this other package.
    fragment.callLogPresenter = callLogStoreProvider.get();
    fragment.mCallBlockerManager = callBlockerManagerProvider.get();
    fragment.blackListPresenter = callBlockStoreProvider.get();
  }
}
