/*
 * Sets the callBlockStore and mCallBlockerManager fields of an existing BlackNameFragment from two
 * Dagger providers that are kept since construction. Each injection asks both providers for a
 * value, in that order. The fragment's fields must be public because the fragment lives in another
 * package.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackNameFragmentMembersInjector implements MembersInjector<BlackNameFragment> {
  private final Provider<CallBlockStore> callBlockStoreProvider;

  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  public BlackNameFragmentMembersInjector(
      Provider<CallBlockStore> callBlockStoreProvider,
      Provider<CallBlockerManager> callBlockerManagerProvider) {
    // Checked only when Java assertions are enabled. Otherwise a null provider shows up as a
    // NullPointerException on the first injection.
    assert callBlockStoreProvider != null;
    this.callBlockStoreProvider = callBlockStoreProvider;
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
  }

  public static MembersInjector<BlackNameFragment> create(
      Provider<CallBlockStore> callBlockStoreProvider,
      Provider<CallBlockerManager> callBlockerManagerProvider) {
    return new BlackNameFragmentMembersInjector(callBlockStoreProvider, callBlockerManagerProvider);
  }

  @Override
  public void injectMembers(BlackNameFragment instance) {
    injectFragment(instance);
  }

  /**
   * Injects members into {@link com.welvelio.callshow.ui.fragment.BlackNameFragment}
   */
  public void injectFragment(BlackNameFragment instance) {
    // A null fragment is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.callBlockStore = callBlockStoreProvider.get();
    instance.mCallBlockerManager = callBlockerManagerProvider.get();
  }
}
