/*
 * Sets the presenter field of a FlashlyContentFragment from a Dagger provider of ContentStore.
 * create and the constructor build identical injectors, and injectMembers delegates to
 * injectFragment.
 */
package app.callshow.helper;

import com.welvelio.callshow.ui.fragment.FlashlyContentFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlashlyContentFragmentInjector implements MembersInjector<FlashlyContentFragment> {
    private final Provider<ContentStore> contentStoreProvider;

    public FlashlyContentFragmentInjector(Provider<ContentStore> contentStoreProvider) {
        // This assert is checked only when assertions are enabled; a null provider otherwise fails
        // inside injectFragment.
        assert contentStoreProvider != null;
        this.contentStoreProvider = contentStoreProvider;
    }

    public static MembersInjector<FlashlyContentFragment> create(
            Provider<ContentStore> contentStoreProvider) {
        return new FlashlyContentFragmentInjector(contentStoreProvider);
    }

    @Override
    public void injectMembers(FlashlyContentFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(FlashlyContentFragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // presenter is written from another package, so it must stay public.
        fragment.presenter = contentStoreProvider.get();
    }
}
